/*
 * Converts a single HouseIssueLogDetail to a JSON string and back using the Gson from JsonUtils.
 * One static type token, built once, tells Gson the target type in both directions.
 */
package cn.nordalix.bizcore.converter.house;

import cn.nordalix.bizbase.util.JsonUtils;
import cn.nordalix.bizcore.db.dataobject.house.HouseIssueLogDetail;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class HouseIssueLogDetailConverter {
    private static Type elementType = new TypeToken<HouseIssueLogDetail>() {
    }.getType();

    public HouseIssueLogDetail fromJson(String databaseValue) {
        return JsonUtils.getGson().fromJson(databaseValue, elementType);
    }

    public String toJson(HouseIssueLogDetail entityProperty) {
        return JsonUtils.getGson().toJson(entityProperty, elementType);
    }
}
