/*
 * Converts lists of UserInfo to and from JSON text through the Gson instance that JsonUtils
 * provides, using one statically cached list type.
 */
package cn.nordalix.bizcore.db.converter;

import cn.nordalix.bizbase.util.JsonUtils;
import cn.nordalix.bizcore.db.dataobject.common.UserInfo;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class UserInfoListJsonConverter {

    /**
     * The TypeToken keeps UserInfo as the element type, so parsing does not fall back to untyped
     * maps.
     */
    private static Type listType = new TypeToken<List<UserInfo>>(){}.getType();

    public List<UserInfo> fromJson(String jsonValue) {
        return JsonUtils.getGson().fromJson(jsonValue, listType);
    }

    public String toJson(List<UserInfo> userInfoList) {
        return JsonUtils.getGson().toJson(userInfoList, listType);
    }
}
