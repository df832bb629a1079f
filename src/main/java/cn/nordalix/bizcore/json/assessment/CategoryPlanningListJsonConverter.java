/*
 * Serializes a list of CategoryPlanning entries from the assessment data objects into a JSON
 * string and parses it back, always with the Gson from JsonUtils.
 */
package cn.nordalix.bizcore.json.assessment;

import cn.nordalix.bizbase.util.JsonUtils;
import cn.nordalix.bizcore.db.dataobject.assessment.CategoryPlanning;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class CategoryPlanningListJsonConverter {

    /**
     * The captured generic type is what lets Gson rebuild CategoryPlanning objects from each array
     * element.
     */
    private static Type listType = new TypeToken<List<CategoryPlanning>>(){}.getType();

    public List<CategoryPlanning> fromJson(String jsonValue) {
        return JsonUtils.getGson().fromJson(jsonValue, listType);
    }

    public String toJson(List<CategoryPlanning> categoryPlanningList) {
        return JsonUtils.getGson().toJson(categoryPlanningList, listType);
    }
}
