/*
 * Renders a check item's title, main description and list of description-and-photo entries through
 * one fixed Mustache asset template. It returns null if reading or rendering fails.
 */
package cn.nordalix.publicui.util;

import android.content.Context;

import cn.nordalix.bizbase.entity.ShowDescAndPhotoInfo;
import cn.nordalix.util.common.FileUtils;

import java.util.HashMap;
import java.util.List;

public class CheckItemAttachmentRenderer {
    /**
     * Renders the attachment list of a check item with the mustache template.
     */
    public static String renderAttachment(Context context, String title, String mainDesc, List<ShowDescAndPhotoInfo> descAndPhotoList) {
        // One fixed asset name is used, so unlike the about-us template this output does not
        // depend on the language.
        String templateFile = "CheckItemAttachmentTemplate.mustache";
        HashMap<String, Object> data = buildAttachmentParams(title, mainDesc, descAndPhotoList);
        // Stays null if reading, compiling or executing the template throws; the exception is only
        // printed.
        String result = null;
        try {
            result = com.samskivert.mustache.Mustache.compiler().compile(FileUtils.readAssetFile(context, templateFile)).execute(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static HashMap<String, Object> buildAttachmentParams(String title, String mainDesc, List<ShowDescAndPhotoInfo> descAndPhotoList) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("title", title);
        params.put("mainDesc", mainDesc);
        // The list goes under "data" so the template can iterate it as a section, rendering its
        // body once per entry.
        params.put("data", descAndPhotoList);
        return params;
    }
}
