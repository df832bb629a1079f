// Part of the stand-in for the app's server (see StandInServer): answers built as JSON.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Json {
    private static final Gson GSON = new Gson();

    private Json() {
    }

    /** An object of the names and values given in turn ("items", list, "total", 3). */
    public static JsonObject obj(Object... namesAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            object.add(String.valueOf(namesAndValues[i]), tree(namesAndValues[i + 1]));
        }
        return object;
    }

    /** The value as JSON (records and lists of them as they are). */
    public static JsonElement tree(Object value) {
        if (value instanceof JsonElement) {
            return (JsonElement) value;
        }
        if (value instanceof java.util.List) {
            com.google.gson.JsonArray array = new com.google.gson.JsonArray();
            for (Object item : (java.util.List<?>) value) {
                array.add(tree(item));
            }
            return array;
        }
        return GSON.toJsonTree(value);
    }
}
