/*
 * Serializes lists of CollaborationJobClsFunctionConfig to a JSON array string and parses them
 * back, using the Gson from JsonUtils and a single cached generic type.
 */
package cn.nordalix.bizcore.json.collaboration;

import cn.nordalix.bizbase.util.JsonUtils;
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationJobClsFunctionConfig;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class CollaborationJobClsFunctionConfigListJsonConverter {
    /**
     * Gson needs this full parameterized type; a plain List.class would leave elements as generic
     * maps instead of config objects.
     */
    private static Type listType = new TypeToken<List<CollaborationJobClsFunctionConfig>>(){}.getType();

    public List<CollaborationJobClsFunctionConfig> fromJson(String jsonValue) {
        return JsonUtils.getGson().fromJson(jsonValue, listType);
    }

    public String toJson(List<CollaborationJobClsFunctionConfig> list) {
        return JsonUtils.getGson().toJson(list, listType);
    }
}
