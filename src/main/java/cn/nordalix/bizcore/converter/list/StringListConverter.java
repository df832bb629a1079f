/*
 * Converts a list of String values to a JSON array string and back using the Gson from JsonUtils.
 * One static generic type token drives both directions.
 */
package cn.nordalix.bizcore.converter.list;

import cn.nordalix.bizbase.util.JsonUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class StringListConverter {

    private static Type elementType = new TypeToken<List<String>>() {
    }.getType();

    public List<String> convertToEntityProperty(String databaseValue) {
        return JsonUtils.getGson().fromJson(databaseValue, elementType);
    }

    public String convertToDatabaseValue(List<String> entityProperty) {
        return JsonUtils.getGson().toJson(entityProperty, elementType);
    }

}
