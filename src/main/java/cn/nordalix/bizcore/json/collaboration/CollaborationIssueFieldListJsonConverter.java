/*
 * Converts lists of CollaborationIssueField to and from JSON with the shared Gson, declaring
 * ArrayList, not List, as the target collection type.
 */
package cn.nordalix.bizcore.json.collaboration;

import cn.nordalix.bizbase.util.JsonUtils;
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CollaborationIssueFieldListJsonConverter {

    /**
     * Because the token names ArrayList, Gson creates ArrayList instances when parsing, and
     * fromJson returns one through its List signature.
     */
    private static Type listType = new TypeToken<ArrayList<CollaborationIssueField>>(){}.getType();

    public List<CollaborationIssueField> fromJson(String jsonValue) {
        return JsonUtils.getGson().fromJson(jsonValue, listType);
    }

    public String toJson(List<CollaborationIssueField> list) {
        return JsonUtils.getGson().toJson(list, listType);
    }
}
