/*
 * Turns a List<Long> into text and back by handing both directions to the SqlUtils id helpers
 * instead of Gson.
 */
package cn.nordalix.bizcore.db.converter;

import cn.nordalix.bizcore.db.session.SqlUtils;

import java.util.List;

public class LongListJsonAdapter {
    public List<Long> fromJson(String jsonValue) {
        return SqlUtils.parseLongIds(jsonValue);
    }

    public String toJson(List<Long> longList) {
        // The text is whatever joinLongIds writes, so it is meant to be read back only by
        // parseLongIds.
        return SqlUtils.joinLongIds(longList);
    }

}
