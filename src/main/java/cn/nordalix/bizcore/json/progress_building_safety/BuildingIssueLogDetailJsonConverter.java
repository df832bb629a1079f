/*
 * Converts one BuildingIssueLogDetail object to and from a JSON string through the Gson provided
 * by JsonUtils.
 */
package cn.nordalix.bizcore.json.progress_building_safety;

import cn.nordalix.bizbase.util.JsonUtils;
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssueLogDetail;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class BuildingIssueLogDetailJsonConverter {

    /**
     * Holding the Type statically avoids building a new TypeToken on each call; it is equivalent
     * to BuildingIssueLogDetail.class.
     */
    private static Type type = new TypeToken<BuildingIssueLogDetail>() {}.getType();

    public BuildingIssueLogDetail fromJson(String jsonValue) {
        return JsonUtils.getGson().fromJson(jsonValue, type);
    }

    public String toJson(BuildingIssueLogDetail buildingIssueLogDetail) {
        return JsonUtils.getGson().toJson(buildingIssueLogDetail, type);
    }
}
