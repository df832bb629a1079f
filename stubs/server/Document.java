// Part of the stand-in for the app's server (see StandInServer): the endpoints of documents (cn.nordalix.document,
// DocumentApi), over the seed's "document_settings" (the service's configuration), "document_files" (a project's
// folders and files, each served from files/ under its "stored" name), "document_marks" (marks on drawings),
// "document_extend_resources" and "document_share_roots" (folders shared from a parent project). The update lists
// answer the records changed after the fetch_time sent, oldest first, a page of perpage at most, with the time of the
// last one as the next fetch_time.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Document {
    private Document() {
    }

    static void install(StandInServer server) {
        Store store = server.store();
        server.on("/op_docs/v1/papi/setting/list/", req -> store.all("document_settings").get(0));
        server.on("/op_docs/v1/papi/file/parent_share_root/", req -> Json.obj("share_files", store.find("document_share_roots", req, "project_id")));
        server.on("/op_docs/v1/papi/file/updates_v2/", req -> updates(store, req, "document_files", "file_detail_list"));
        server.on("/op_docs/v1/papi/mark/updates/", req -> updates(store, req, "document_marks", "mark_list"));
        server.on("/op_docs/v1/papi/file/extend_resource_updates/", req ->
                updates(store, req, "document_extend_resources", "extend_resource_list"));
        server.on("/op_docs/v1/papi/file/download/", req -> urls(server, file(store, req), "stored"));
        server.on("/op_docs/v1/papi/file/preview_url/", req -> urls(server, file(store, req), "stored"));
        server.on("/op_docs/v1/papi/file/extend_resource_download_url/", req -> urls(server, file(store, req), "offline_package"));
        server.on("/op_docs/v1/papi/mark/change/", req -> {
            for (JsonElement sent : req.list("mark_list")) {
                JsonObject mark = sent.getAsJsonObject();
                mark.remove("upload_flag");
                for (Map.Entry<String, JsonElement> field : mark.deepCopy().entrySet()) {
                    // the app keeps its times in milliseconds, the server in seconds
                    if (field.getKey().endsWith("_at") && field.getValue().isJsonPrimitive() && field.getValue().getAsLong() > 100000000000L) {
                        mark.addProperty(field.getKey(), field.getValue().getAsLong() / 1000);
                    }
                }
                JsonObject stored = store.one("document_marks", "uuid", mark.get("uuid").getAsString());
                mark.addProperty("updated_by", req.userId());
                mark.addProperty("update_at", store.now());
                if (mark.has("client_delete_at") && mark.get("client_delete_at").getAsLong() > 0) {
                    mark.addProperty("delete_at", store.now());
                }
                if (stored == null) {
                    mark.addProperty("create_at", store.now());
                    mark.remove("id");
                    store.insert("document_marks", mark, req);
                } else {
                    for (Map.Entry<String, JsonElement> field : mark.entrySet()) {
                        if (!field.getKey().equals("id")) {
                            stored.add(field.getKey(), field.getValue());
                        }
                    }
                    req.note("updated mark " + stored.get("uuid"));
                }
            }
            return null;
        });
    }

    private static JsonObject updates(Store store, Req req, String collection, String listName) {
        List<JsonObject> changed = Store.since(store.find(collection, req, "project_id"), req, "fetch_time", "update_at");
        changed.sort(Comparator.comparingLong(record -> record.get("update_at").getAsLong()));
        List<JsonObject> page = Store.page(changed, 1, 1, req.num("perpage", 300));
        long fetchTime = page.isEmpty() ? req.num("fetch_time", 0) : page.get(page.size() - 1).get("update_at").getAsLong();
        return Json.obj("fetch_time", fetchTime, "count", changed.size(), listName, page);
    }

    private static JsonObject file(Store store, Req req) {
        return store.get("document_files", "file_uuid", req.str("file_uuid"), "No such file");
    }

    /** The url that serves the file's field's stored file (files/), in a list; an empty list when it has none. */
    private static JsonObject urls(StandInServer server, JsonObject file, String field) {
        return Json.obj("url_list", file.has(field) ? Collections.singletonList(server.host() + "/files/" + file.get(field).getAsString())
                : new ArrayList<String>());
    }
}
