/*
 * Converts a list of MeasurePointRule objects to a JSON string and back using the Gson from
 * JsonUtils. The static token names ArrayList, so parsing yields an ArrayList of MeasurePointRule
 * objects.
 */
package cn.nordalix.bizcore.converter.measure;

import cn.nordalix.bizbase.util.JsonUtils;
import cn.nordalix.bizcore.db.dataobject.measure.MeasurePointRule;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MeasurePointRuleListConverter {

    private static Type elementType = new TypeToken<ArrayList<MeasurePointRule>>() {
    }.getType();

    public List<MeasurePointRule> convertToEntityProperty(String databaseValue) {
        return JsonUtils.getGson().fromJson(databaseValue, elementType);
    }

    public String convertToDatabaseValue(List<MeasurePointRule> entityProperty) {
        return JsonUtils.getGson().toJson(entityProperty, elementType);
    }
}
