/*
 * Serializes a list of MapInfo objects to a JSON string and parses it back, going through the Gson
 * instance that JsonUtils supplies.
 */
package cn.nordalix.bizcore.db.converter;

import cn.nordalix.bizbase.util.JsonUtils;
import cn.nordalix.bizcore.db.dataobject.common.MapInfo;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class MapInfoListJsonConverter {

    /**
     * Without this TypeToken, Gson could not see the MapInfo element type at runtime because of
     * erasure.
     */
    private static Type listType = new TypeToken<List<MapInfo>>(){}.getType();

    public List<MapInfo> fromJson(String jsonValue) {
        return JsonUtils.getGson().fromJson(jsonValue, listType);
    }

    public String toJson(List<MapInfo> mapInfoList) {
        return JsonUtils.getGson().toJson(mapInfoList, listType);
    }
}
