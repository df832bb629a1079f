/*
 * Converts a single MediaMd5 object to and from JSON with the shared Gson.
 * MediaMd5ListJsonConverter handles whole lists.
 */
package cn.nordalix.bizcore.db.converter;

import cn.nordalix.bizbase.util.JsonUtils;
import cn.nordalix.bizcore.db.dataobject.common.MediaMd5;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class MediaMd5JsonConverter {

    /**
     * MediaMd5 is not generic, so this token is equivalent to MediaMd5.class.
     */
    private static Type type = new TypeToken<MediaMd5>(){}.getType();

    public MediaMd5 fromJson(String jsonValue) {
        return JsonUtils.getGson().fromJson(jsonValue, type);
    }

    public String toJson(MediaMd5 object) {
        return JsonUtils.getGson().toJson(object, type);
    }
}
