/*
 * Turns a list of strings into a JSON array string, such as ["a","b"], and parses such text back
 * into a List<String> with the shared Gson.
 */
package cn.nordalix.bizcore.db.converter;

import cn.nordalix.bizbase.util.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class StringListJsonConverter {
    private static Type listType = new TypeToken<List<String>>(){}.getType();

    public List<String> fromJson(String jsonValue) {
        return JsonUtils.getGson().fromJson(jsonValue, listType);
    }

    public String toJson(List<String> list) {
        return JsonUtils.getGson().toJson(list, listType);
    }
}
