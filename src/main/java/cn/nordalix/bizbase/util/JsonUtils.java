package cn.nordalix.bizbase.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * One shared Gson and JsonParser, built once when the class loads.
 */
public class JsonUtils {
    private static Gson gson = null;
    private static JsonParser jsonParser = null;

    static {
        if (gson == null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.c();
            gson = gsonBuilder.create();
        }

        if (jsonParser == null) {
            jsonParser = new JsonParser();
        }
    }

    public static Gson getGson() {
        return gson;
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * Malformed JSON makes the parser throw, and JsBridgeUtils catches that.
     */
    public static JsonObject parseJsonObject(String json) {
        return jsonParser.parse(json).getAsJsonObject();
    }
}
