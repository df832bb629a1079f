/*
 * Converts a single ProjectJobClsConfigInfo to and from a JSON string with the shared Gson from
 * JsonUtils.
 */
package cn.nordalix.bizcore.json.collaboration;

import cn.nordalix.bizbase.util.JsonUtils;
import cn.nordalix.bizcore.db.dataobject.collaboration.ProjectJobClsConfigInfo;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ProjectJobClsConfigInfoJsonConverter {

    /**
     * For a non-generic class this token equals ProjectJobClsConfigInfo.class. Passing a null
     * object to toJson makes Gson write the literal text null.
     */
    private static Type type = new TypeToken<ProjectJobClsConfigInfo>() {
    }.getType();

    public ProjectJobClsConfigInfo fromJson(String jsonValue) {
        return JsonUtils.getGson().fromJson(jsonValue, type);
    }

    public String toJson(ProjectJobClsConfigInfo projectJobClsConfigInfo) {
        return JsonUtils.getGson().toJson(projectJobClsConfigInfo, type);
    }
}
