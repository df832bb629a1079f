/*
 * Serializes the nested FigureProjectSetting.LastCheckItem type as JSON and parses it back, going
 * through the shared Gson from JsonUtils.
 */
package cn.nordalix.bizcore.json.progress_building_safety;

import cn.nordalix.bizbase.util.JsonUtils;
import cn.nordalix.bizcore.db.dataobject.figureprogress.FigureProjectSetting;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class FigureProjectSettingLastCheckItemJsonConverter {

    /**
     * The token names the nested class through its outer class, so Gson sets the LastCheckItem
     * fields when parsing.
     */
    private static Type type = new TypeToken<FigureProjectSetting.LastCheckItem>() {
    }.getType();

    public FigureProjectSetting.LastCheckItem fromJson(String jsonValue) {
        return JsonUtils.getGson().fromJson(jsonValue, type);
    }

    public String toJson(FigureProjectSetting.LastCheckItem lastCheckItem) {
        return JsonUtils.getGson().toJson(lastCheckItem, type);
    }
}
