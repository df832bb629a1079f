/*
 * Stores a Gson JsonElement as text, parsing with JsonUtils.parseJsonObject and writing it back
 * with the element's own toString.
 */
package cn.nordalix.bizcore.db.converter;

import cn.nordalix.bizbase.util.JsonUtils;

public class JsonElementConverter {

    public com.google.gson.JsonElement fromJson(String jsonValue) {
        return JsonUtils.parseJsonObject(jsonValue);
    }

    public String toJson(com.google.gson.JsonElement jsonElement) {
        // A Gson JsonElement's toString emits compact JSON; a null element throws
        // NullPointerException here.
        return jsonElement.toString();
    }
}
