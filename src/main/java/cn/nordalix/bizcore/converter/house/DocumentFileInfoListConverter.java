/*
 * Converts a list of DocumentFileInfo objects to a JSON string and back using the Gson from
 * JsonUtils. One static type token serves both directions, so parsed elements are real
 * DocumentFileInfo objects.
 */
package cn.nordalix.bizcore.converter.house;

import cn.nordalix.bizbase.util.JsonUtils;
import cn.nordalix.bizcore.db.dataobject.common.DocumentFileInfo;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class DocumentFileInfoListConverter {

    private static Type elementType = new TypeToken<List<DocumentFileInfo>>() {
    }.getType();

    public List<DocumentFileInfo> fromJson(String databaseValue) {
        return JsonUtils.getGson().fromJson(databaseValue, elementType);
    }

    public String toJson(List<DocumentFileInfo> entityProperty) {
        return JsonUtils.getGson().toJson(entityProperty, elementType);
    }
}
