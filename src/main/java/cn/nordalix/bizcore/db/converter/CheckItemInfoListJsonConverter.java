/*
 * Serializes and parses lists of CheckItemInfo as JSON through the Gson instance returned by
 * JsonUtils.getGson.
 */
package cn.nordalix.bizcore.db.converter;

import cn.nordalix.bizbase.util.JsonUtils;
import cn.nordalix.bizcore.db.dataobject.common.CheckItemInfo;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class CheckItemInfoListJsonConverter {

    /**
     * Built once per class, the full List<CheckItemInfo> type lets Gson create typed elements,
     * which a raw List class could not.
     */
    private static Type listType = new TypeToken<List<CheckItemInfo>>(){}.getType();

    public List<CheckItemInfo> fromJson(String jsonValue) {
        return JsonUtils.getGson().fromJson(jsonValue, listType);
    }

    public String toJson(List<CheckItemInfo> checkItemInfoList) {
        return JsonUtils.getGson().toJson(checkItemInfoList, listType);
    }

}
