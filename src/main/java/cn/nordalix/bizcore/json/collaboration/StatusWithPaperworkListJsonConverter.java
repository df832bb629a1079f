/*
 * Serializes lists of StatusWithPaperwork into a JSON array string and parses that text back, with
 * the Gson from JsonUtils for both directions.
 */
package cn.nordalix.bizcore.json.collaboration;

import cn.nordalix.bizbase.util.JsonUtils;
import cn.nordalix.bizcore.db.dataobject.collaboration.StatusWithPaperwork;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class StatusWithPaperworkListJsonConverter {

    /**
     * The parameterized type kept here lets Gson instantiate StatusWithPaperwork for each element
     * instead of a generic map.
     */
    private static Type listType = new TypeToken<List<StatusWithPaperwork>>(){}.getType();

    public List<StatusWithPaperwork> fromJson(String jsonValue) {
        return JsonUtils.getGson().fromJson(jsonValue, listType);
    }

    public String toJson(List<StatusWithPaperwork> userInfoList) {
        return JsonUtils.getGson().toJson(userInfoList, listType);
    }
}
