/*
 * Round-trips a list of FigureRecipients through a JSON array string, with both directions using
 * the Gson from JsonUtils and one cached generic type.
 */
package cn.nordalix.bizcore.json.progress_building_safety;

import cn.nordalix.bizbase.util.JsonUtils;
import cn.nordalix.bizcore.db.dataobject.figureprogress.FigureRecipients;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class FigureRecipientsListJsonConverter {

    /**
     * Without this parameterized type, Gson would return untyped maps rather than FigureRecipients
     * objects for each array element.
     */
    private static Type listType = new TypeToken<List<FigureRecipients>>() {
    }.getType();

    public List<FigureRecipients> fromJson(String jsonValue) {
        return JsonUtils.getGson().fromJson(jsonValue, listType);
    }

    public String toJson(List<FigureRecipients> figureRecipientsList) {
        return JsonUtils.getGson().toJson(figureRecipientsList, listType);
    }
}
