/*
 * Round-trips lists of the assessment IssueLogExtraInfo type through JSON. The collaboration
 * package has a same-named converter bound to a different IssueLogExtraInfo class.
 */
package cn.nordalix.bizcore.json.assessment;

import cn.nordalix.bizbase.util.JsonUtils;
import cn.nordalix.bizcore.db.dataobject.assessment.IssueLogExtraInfo;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class IssueLogExtraInfoListJsonConverter {

    /**
     * The element type is fixed here, so JSON written by the collaboration variant parses into
     * this class's fields.
     */
    private static Type listType = new TypeToken<List<IssueLogExtraInfo>>(){}.getType();

    public List<IssueLogExtraInfo> fromJson(String jsonValue) {
        return JsonUtils.getGson().fromJson(jsonValue, listType);
    }

    public String toJson(List<IssueLogExtraInfo> userInfoList) {
        return JsonUtils.getGson().toJson(userInfoList, listType);
    }
}
