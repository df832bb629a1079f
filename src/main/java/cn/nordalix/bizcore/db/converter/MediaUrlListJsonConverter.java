/*
 * Serializes lists of MediaUrl to a JSON string and parses them back, with the Gson from JsonUtils
 * in both directions.
 */
package cn.nordalix.bizcore.db.converter;

import cn.nordalix.bizbase.util.JsonUtils;
import cn.nordalix.bizcore.db.dataobject.common.MediaUrl;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class MediaUrlListJsonConverter {

    /**
     * The generic List<MediaUrl> type held here lets Gson instantiate MediaUrl elements when
     * parsing.
     */
    private static Type listType = new TypeToken<List<MediaUrl>>(){}.getType();

    public List<MediaUrl> fromJson(String jsonValue) {
        return JsonUtils.getGson().fromJson(jsonValue, listType);
    }

    public String toJson(List<MediaUrl> mediaUrlList) {
        return JsonUtils.getGson().toJson(mediaUrlList, listType);
    }
}
