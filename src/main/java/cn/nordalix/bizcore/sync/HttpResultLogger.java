/*
 * Builds one info log line per finished HTTP call. The two convenience methods wrap a single model
 * name and count, or a list's size, into a map and hand it to logMapResult, which formats the
 * method, an optional target and every map entry.
 */
package cn.nordalix.bizcore.sync;

import android.text.TextUtils;

import cn.nordalix.util.common.ListUtils;
import common.base.util.log.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpResultLogger {

    public static void logResult(String method, String type, String name, String model,
                                 int count) {
        HashMap<String, Integer> map = new HashMap<>();
        map.put(model, count);
        logMapResult(method, type, name, map);
    }

    public static void logListResult(String method, String type, String name, String model,
                                     List list) {
        HashMap<String, Integer> map = new HashMap<>();
        // A null or empty list is logged as count 0 instead of failing on size().
        int count = ListUtils.isEmpty(list) ? 0 : list.size();
        map.put(model, count);
        logMapResult(method, type, name, map);
    }

    public static void logMapResult(String method, String type, String name,
                                    HashMap<String, Integer> map) {
        StringBuilder msgBuilder = new StringBuilder();
        msgBuilder.append("http")
                .append(" ")
                .append(" [" + method + "] finished, ");

        // The target part is left out only when type is null or empty; name is printed as is, even
        // if null.
        if (!TextUtils.isEmpty(type)) {
            msgBuilder.append("target:" + type + "[" + name + "] ");
        }

        msgBuilder.append("result:");

        // HashMap order is unspecified, so entries may appear in any order; e.g. method "pull",
        // type "shop", name "A", map {order=3} gives "http  [pull] finished, target:shop[A]
        // result:order[3] ".
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            msgBuilder.append(entry.getKey() + "[" + entry.getValue() + "] ");
        }

        Logger.info(msgBuilder.toString());
    }
}
