/*
 * Renders a list of safety field records to text with a Mustache template read from the app's
 * assets.
 */
package cn.nordalix.building.biz.helper;

import android.content.Context;

import cn.nordalix.bizcore.db.dataobject.safety.SafetyFieldData;
import cn.nordalix.util.common.FileUtils;

import com.samskivert.mustache.Mustache;
import com.samskivert.mustache.Template;

import java.util.HashMap;
import java.util.List;

public class SafetyDetailRenderer {

    /**
     * Reads and compiles the template again on every call. If compiling or running it throws, the
     * exception is only printed and null is returned.
     */
    public static String renderDetail(Context context, List<SafetyFieldData> list) {
        HashMap<String, Object> data = buildTemplateData(list);
        String mustacheFileContent = FileUtils.readAssetFile(context, "record/safety_inspection_object_detail.mustache");
        String content = null;
        try {
            Template t = Mustache.compiler().compile(mustacheFileContent);
            content = t.execute(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return content;
    }

    private static HashMap<String, Object> buildTemplateData(List<SafetyFieldData> list) {
        HashMap<String, Object> ret = new HashMap<>();
        // The template sees the list under fieldData, and title is always an empty string.
        ret.put("fieldData", list);
        ret.put("title", "");
        return ret;
    }
}
