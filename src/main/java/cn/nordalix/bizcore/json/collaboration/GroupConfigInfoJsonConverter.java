/*
 * Turns one GroupConfigInfo object into a JSON string and back with the Gson supplied by
 * JsonUtils.
 */
package cn.nordalix.bizcore.json.collaboration;

import cn.nordalix.bizbase.util.JsonUtils;
import cn.nordalix.bizcore.db.dataobject.collaboration.GroupConfigInfo;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GroupConfigInfoJsonConverter {

    /**
     * The type is not generic, so this token gives Gson the same information as
     * GroupConfigInfo.class.
     */
    private static Type type = new TypeToken<GroupConfigInfo>() {
    }.getType();

    public GroupConfigInfo fromJson(String jsonValue) {
        return JsonUtils.getGson().fromJson(jsonValue, type);
    }

    public String toJson(GroupConfigInfo groupConfigInfo) {
        return JsonUtils.getGson().toJson(groupConfigInfo, type);
    }
}
