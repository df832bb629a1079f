/*
 * Converts a list of MeasureZoneGroupResult objects to a JSON string and back using the Gson from
 * JsonUtils. The static token names ArrayList, so parsing builds an ArrayList whose elements are
 * MeasureZoneGroupResult objects.
 */
package cn.nordalix.bizcore.converter.measure;

import cn.nordalix.bizbase.util.JsonUtils;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureZoneGroupResult;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MeasureZoneGroupResultListConverter {

    private static Type elementType = new TypeToken<ArrayList<MeasureZoneGroupResult>>() {
    }.getType();

    public List<MeasureZoneGroupResult> convertToEntityProperty(String databaseValue) {
        return JsonUtils.getGson().fromJson(databaseValue, elementType);
    }

    public String convertToDatabaseValue(List<MeasureZoneGroupResult> entityProperty) {
        return JsonUtils.getGson().toJson(entityProperty, elementType);
    }
}
