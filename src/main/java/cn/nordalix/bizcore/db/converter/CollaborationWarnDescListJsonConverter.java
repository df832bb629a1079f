/*
 * Maps a list of CollaborationWarnDesc to a JSON string and back, with both directions sharing the
 * statically held generic type and the Gson from JsonUtils.
 */
package cn.nordalix.bizcore.db.converter;

import cn.nordalix.bizbase.util.JsonUtils;
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationWarnDesc;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class CollaborationWarnDescListJsonConverter {

    /**
     * The TypeToken subclass records the generic argument, so parsed elements come back as
     * CollaborationWarnDesc instances.
     */
    private static Type listType = new TypeToken<List<CollaborationWarnDesc>>() {
    }.getType();

    public List<CollaborationWarnDesc> fromJson(String jsonValue) {
        return JsonUtils.getGson().fromJson(jsonValue, listType);
    }

    public String toJson(List<CollaborationWarnDesc> collaborationWarnDescList) {
        return JsonUtils.getGson().toJson(collaborationWarnDescList, listType);
    }
}
