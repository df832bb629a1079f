/*
 * Writes a List<Long> as a JSON array string and reads it back through the shared Gson, unlike
 * LongListJsonAdapter, which uses SqlUtils.
 */
package cn.nordalix.bizcore.db.converter;

import cn.nordalix.bizbase.util.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class LongListJsonConverter {
    /**
     * The captured List<Long> type makes Gson produce Long elements.
     */
    private static Type listType = new TypeToken<List<Long>>(){}.getType();

    public List<Long> fromJson(String jsonValue) {
        return JsonUtils.getGson().fromJson(jsonValue, listType);
    }

    public String toJson(List<Long> list) {
        return JsonUtils.getGson().toJson(list, listType);
    }
}
