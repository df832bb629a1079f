/*
 * Serializes lists of SafetyFieldData into a JSON array string and parses them back with the
 * shared Gson and a statically cached list type.
 */
package cn.nordalix.bizcore.json.progress_building_safety;

import cn.nordalix.bizbase.util.JsonUtils;
import cn.nordalix.bizcore.db.dataobject.safety.SafetyFieldData;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class SafetyFieldDataListJsonConverter {

    /**
     * Gson relies on this token's generic argument to create SafetyFieldData instances instead of
     * generic maps.
     */
    private static Type listType = new TypeToken<List<SafetyFieldData>>() {
    }.getType();

    public List<SafetyFieldData> fromJson(String jsonValue) {
        return JsonUtils.getGson().fromJson(jsonValue, listType);
    }

    public String toJson(List<SafetyFieldData> safetyFieldDataList) {
        return JsonUtils.getGson().toJson(safetyFieldDataList, listType);
    }
}
