/*
 * Converts a list of PlanUserInfo objects to a JSON string and back using the Gson from JsonUtils.
 * One static type token lets parsed elements come back as PlanUserInfo objects.
 */
package cn.nordalix.bizcore.converter.plan;

import cn.nordalix.bizbase.util.JsonUtils;
import cn.nordalix.bizcore.db.dataobject.plan.PlanUserInfo;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class PlanUserInfoListConverter {

    private static Type elementType = new TypeToken<List<PlanUserInfo>>() {
    }.getType();

    public List<PlanUserInfo> fromJson(String databaseValue) {
        return JsonUtils.getGson().fromJson(databaseValue, elementType);
    }

    public String toJson(List<PlanUserInfo> entityProperty) {
        return JsonUtils.getGson().toJson(entityProperty, elementType);
    }
}
