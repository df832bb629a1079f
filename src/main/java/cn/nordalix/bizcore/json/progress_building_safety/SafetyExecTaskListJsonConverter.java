/*
 * Converts lists of SafetyExecTask to and from JSON text through the Gson instance supplied by
 * JsonUtils.
 */
package cn.nordalix.bizcore.json.progress_building_safety;

import cn.nordalix.bizbase.util.JsonUtils;
import cn.nordalix.bizcore.db.dataobject.safety.SafetyExecTask;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class SafetyExecTaskListJsonConverter {

    /**
     * The captured List<SafetyExecTask> type tells Gson which class to build for every element,
     * since erasure removes it at runtime.
     */
    private static Type listType = new TypeToken<List<SafetyExecTask>>() {
    }.getType();

    public List<SafetyExecTask> fromJson(String jsonValue) {
        return JsonUtils.getGson().fromJson(jsonValue, listType);
    }

    public String toJson(List<SafetyExecTask> safetyExecTaskList) {
        return JsonUtils.getGson().toJson(safetyExecTaskList, listType);
    }
}
