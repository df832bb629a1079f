/*
 * Converts a list of PollingZonePointRule objects to a JSON string and back using the Gson from
 * JsonUtils. The static token names ArrayList, so parsing builds an ArrayList whose elements are
 * PollingZonePointRule objects.
 */
package cn.nordalix.bizcore.converter.list;

import cn.nordalix.bizbase.util.JsonUtils;
import cn.nordalix.bizcore.db.dataobject.polling.PollingZonePointRule;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PollingZonePointRuleListConverter {

    private static Type elementType = new TypeToken<ArrayList<PollingZonePointRule>>() {
    }.getType();

    public List<PollingZonePointRule> convertToEntityProperty(String databaseValue) {
        return JsonUtils.getGson().fromJson(databaseValue, elementType);
    }

    public String convertToDatabaseValue(List<PollingZonePointRule> entityProperty) {
        return JsonUtils.getGson().toJson(entityProperty, elementType);
    }
}
