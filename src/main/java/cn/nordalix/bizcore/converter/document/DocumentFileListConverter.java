/*
 * Converts a list of DocumentFile objects to a JSON string and back using the Gson from JsonUtils.
 * Both directions share one static type token, so parsed elements come back as DocumentFile
 * objects.
 */
package cn.nordalix.bizcore.converter.document;

import cn.nordalix.bizbase.util.JsonUtils;
import cn.nordalix.bizcore.db.dataobject.document.DocumentFile;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class DocumentFileListConverter  {

    private static Type elementType = new TypeToken<List<DocumentFile>>() {
    }.getType();

    public List<DocumentFile> fromJson(String databaseValue) {
        return JsonUtils.getGson().fromJson(databaseValue, elementType);
    }

    public String toJson(List<DocumentFile> entityProperty) {
        return JsonUtils.getGson().toJson(entityProperty, elementType);
    }
}
