/*
 * Converts a list of AreaInfo records to and from a JSON string, using the Gson instance from
 * JsonUtils and one cached generic type for both directions.
 */
package cn.nordalix.bizcore.db.converter;

import cn.nordalix.bizbase.util.JsonUtils;
import cn.nordalix.bizcore.db.dataobject.common.AreaInfo;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class AreaInfoListJsonConverter {

    /**
     * The anonymous TypeToken subclass keeps the element type past erasure, so Gson builds
     * AreaInfo objects rather than generic maps.
     */
    private static Type listType = new TypeToken<List<AreaInfo>>(){}.getType();

    public List<AreaInfo> fromJson(String jsonValue) {
        return JsonUtils.getGson().fromJson(jsonValue, listType);
    }

    public String toJson(List<AreaInfo> areaInfoList) {
        return JsonUtils.getGson().toJson(areaInfoList, listType);
    }
}
