/*
 * Maps a single BuildingIssueDetail object to a JSON string and back, using the Gson instance
 * returned by JsonUtils.getGson.
 */
package cn.nordalix.bizcore.json.progress_building_safety;

import cn.nordalix.bizbase.util.JsonUtils;
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssueDetail;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class BuildingIssueDetailJsonConverter {

    /**
     * The class is not generic, so this token carries the same type as BuildingIssueDetail.class.
     * Gson returns null when given null input.
     */
    private static Type type = new TypeToken<BuildingIssueDetail>() {}.getType();

    public BuildingIssueDetail fromJson(String jsonValue) {
        return JsonUtils.getGson().fromJson(jsonValue, type);
    }

    public String toJson(BuildingIssueDetail buildingIssueDetail) {
        return JsonUtils.getGson().toJson(buildingIssueDetail, type);
    }
}
