/*
 * Round-trips lists of the collaboration IssueLogExtraInfo type through JSON. The assessment
 * package holds a converter of the same name bound to a different IssueLogExtraInfo.
 */
package cn.nordalix.bizcore.json.collaboration;

import cn.nordalix.bizbase.util.JsonUtils;
import cn.nordalix.bizcore.db.dataobject.collaboration.IssueLogExtraInfo;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class IssueLogExtraInfoListJsonConverter {

    /**
     * This token binds parsing to the collaboration data object, so imports decide which
     * IssueLogExtraInfo callers receive.
     */
    private static Type listType = new TypeToken<List<IssueLogExtraInfo>>(){}.getType();

    public List<IssueLogExtraInfo> fromJson(String jsonValue) {
        return JsonUtils.getGson().fromJson(jsonValue, listType);
    }

    public String toJson(List<IssueLogExtraInfo> userInfoList) {
        return JsonUtils.getGson().toJson(userInfoList, listType);
    }
}
