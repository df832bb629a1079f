/*
 * Round-trips a list of MediaMd5 entries through a JSON array string using the Gson from JsonUtils
 * and one cached list type.
 */
package cn.nordalix.bizcore.db.converter;

import cn.nordalix.bizbase.util.JsonUtils;
import cn.nordalix.bizcore.db.dataobject.common.MediaMd5;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class MediaMd5ListJsonConverter {

    /**
     * Gson's fromJson returns null for null input, so a missing column value yields null rather
     * than an empty list.
     */
    private static Type listType = new TypeToken<List<MediaMd5>>(){}.getType();

    public List<MediaMd5> fromJson(String jsonValue) {
        return JsonUtils.getGson().fromJson(jsonValue, listType);
    }

    public String toJson(List<MediaMd5> mediaMd5List) {
        return JsonUtils.getGson().toJson(mediaMd5List, listType);
    }
}
