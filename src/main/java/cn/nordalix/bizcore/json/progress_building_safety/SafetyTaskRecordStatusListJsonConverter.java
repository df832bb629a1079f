/*
 * Converts lists of SafetyTaskRecordStatus to and from a JSON array string through the Gson from
 * JsonUtils, with one cached generic type for both directions.
 */
package cn.nordalix.bizcore.json.progress_building_safety;

import cn.nordalix.bizbase.util.JsonUtils;
import cn.nordalix.bizcore.db.dataobject.safety.SafetyTaskRecordStatus;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class SafetyTaskRecordStatusListJsonConverter {

    /**
     * The TypeToken subclass keeps SafetyTaskRecordStatus as the element type, so each parsed
     * element has that class.
     */
    private static Type listType = new TypeToken<List<SafetyTaskRecordStatus>>() {
    }.getType();

    public List<SafetyTaskRecordStatus> fromJson(String jsonValue) {
        return JsonUtils.getGson().fromJson(jsonValue, listType);
    }

    public String toJson(List<SafetyTaskRecordStatus> userInfoList) {
        return JsonUtils.getGson().toJson(userInfoList, listType);
    }
}
