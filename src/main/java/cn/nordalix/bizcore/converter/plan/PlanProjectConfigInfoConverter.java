/*
 * Converts a single PlanProjectConfigInfo to a JSON string and back using the Gson from JsonUtils.
 * One static type token, built once, tells Gson the target type in both directions.
 */
package cn.nordalix.bizcore.converter.plan;

import cn.nordalix.bizbase.util.JsonUtils;
import cn.nordalix.bizcore.db.dataobject.plan.PlanProjectConfigInfo;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class PlanProjectConfigInfoConverter {
    private static Type elementType = new TypeToken<PlanProjectConfigInfo>() {
    }.getType();

    public PlanProjectConfigInfo fromJson(String databaseValue) {
        return JsonUtils.getGson().fromJson(databaseValue, elementType);
    }

    public String toJson(PlanProjectConfigInfo entityProperty) {
        return JsonUtils.getGson().toJson(entityProperty, elementType);
    }
}
