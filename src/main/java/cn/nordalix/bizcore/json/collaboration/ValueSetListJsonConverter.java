/*
 * Converts lists of the common ValueSet type to and from JSON text through the shared Gson and a
 * statically cached list type.
 */
package cn.nordalix.bizcore.json.collaboration;

import cn.nordalix.bizbase.util.JsonUtils;
import cn.nordalix.bizcore.db.dataobject.common.ValueSet;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class ValueSetListJsonConverter {
    /**
     * Erasure would hide ValueSet at runtime; the TypeToken subclass preserves it for Gson.
     */
    private static Type listType = new TypeToken<List<ValueSet>>(){}.getType();

    public List<ValueSet> fromJson(String jsonValue) {
        return JsonUtils.getGson().fromJson(jsonValue, listType);
    }

    public String toJson(List<ValueSet> valueSets) {
        return JsonUtils.getGson().toJson(valueSets, listType);
    }
}
