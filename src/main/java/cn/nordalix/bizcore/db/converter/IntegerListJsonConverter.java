/*
 * Turns a list of Integer values into a JSON array string and parses such a string back into a
 * List<Integer> with the shared Gson.
 */
package cn.nordalix.bizcore.db.converter;

import cn.nordalix.bizbase.util.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class IntegerListJsonConverter {
    /**
     * Passing this captured type, not List.class, tells Gson which element type to build.
     */
    private static Type listType = new TypeToken<List<Integer>>(){}.getType();

    public List<Integer> fromJson(String jsonValue) {
        return JsonUtils.getGson().fromJson(jsonValue, listType);
    }

    public String toJson(List<Integer> list) {
        return JsonUtils.getGson().toJson(list, listType);
    }
}
