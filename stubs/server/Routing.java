// Part of the stand-in for the app's server (see StandInServer): the endpoints of patrol 4.0 (cn.nordalix.routing),
// written from RoutingApi and its response classes, over routing_task_groups, routing_tasks, routing_task_roles,
// routing_issues, routing_issue_logs and routing_pictures (seed/routing.json). Times are in seconds.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Routing {
    private static final String API = "/oapi/v1/inspection/app/";

    private Routing() {
    }

    static void install(StandInServer server) {
        Store store = server.store();
        server.on(API + "list_groups/", req -> {
            List<String> groups = new ArrayList<>();
            for (JsonObject task : tasksOf(store, req)) {
                groups.add(task.get("task_group_id").getAsString());
            }
            return Json.obj("task_groups", store.where("routing_task_groups", group -> groups.contains(group.get("id").getAsString())));
        });
        server.on(API + "list_tasks/", req -> Json.obj("tasks", tasksOf(store, req)));
        server.on(API + "get_user_roles/", req -> Json.obj("roles", store.find("routing_task_roles", req, "task_ids=task_id")));
        server.on(API + "list_issues/", req -> Json.obj("issues", hosted(server,
                Store.since(store.find("routing_issues", req, "task_id"), req, "timestamp", "update_at"), "attachment_url")));
        server.on(API + "issue_detail/", req -> Json.obj("detail", hosted(server,
                store.get("routing_issues", "uuid", req.str("uuid"), "No such issue"), "attachment_url")));
        server.on(API + "list_issue_logs/", req -> Json.obj("log_list", store.find("routing_issue_logs", req, "uuid=issue_uuid")));
        // a repair (or other progress) of issues: each log is kept, and its issue takes the log's status
        server.on(API + "issue_check/", req -> {
            for (JsonElement sent : req.list("issue_logs")) {
                JsonObject log = sent.getAsJsonObject();
                JsonObject issue = store.get("routing_issues", "uuid", log.get("issue_uuid").getAsString(), "No such issue");
                JsonObject sender = store.one("users", "id", log.get("sender_id").getAsLong());
                log.addProperty("sender_name", sender == null ? "" : sender.get("real_name").getAsString());
                if (store.one("routing_issue_logs", "uuid", log.get("uuid").getAsString()) == null) {
                    store.all("routing_issue_logs").add(log);
                    req.note("stored routing_issue_logs " + log.get("uuid").getAsString());
                }
                // a log with status -1 (a description added) changes no status: the issue keeps its own
                if (log.get("status").getAsInt() != -1) {
                    issue.add("status", log.get("status"));
                }
                issue.addProperty("update_at", store.now());
            }
            return null;
        });
        // the photos of the task's library, sent after their files were uploaded
        server.on(API + "save_pictures/", req -> {
            for (String md5 : req.str("file_md5s").split(",")) {
                if (!md5.isEmpty()) {
                    store.insert("routing_pictures", Json.obj("task_id", req.num("task_id", 0), "md5", md5,
                            "user_id", req.userId(), "create_at", store.now()), req);
                }
            }
            return null;
        });
    }

    /** Copies of the records whose urls of the served files ("/files/...") name this server. */
    static List<JsonObject> hosted(StandInServer server, List<JsonObject> records, String... urlFields) {
        List<JsonObject> copies = new ArrayList<>();
        for (JsonObject record : records) {
            copies.add(hosted(server, record, urlFields));
        }
        return copies;
    }

    static JsonObject hosted(StandInServer server, JsonObject record, String... urlFields) {
        JsonObject copy = record.deepCopy();
        for (String field : urlFields) {
            if (copy.has(field) && copy.get(field).isJsonArray()) {
                JsonArray urls = new JsonArray();
                for (JsonElement url : copy.getAsJsonArray(field)) {
                    urls.add(url.getAsString().startsWith("/") ? server.host() + url.getAsString() : url.getAsString());
                }
                copy.add(field, urls);
            }
        }
        return copy;
    }

    /** The tasks in which the user has a role. */
    private static List<JsonObject> tasksOf(Store store, Req req) {
        List<String> ids = new ArrayList<>();
        for (JsonObject role : store.where("routing_task_roles", role -> role.get("user_id").getAsLong() == req.userId())) {
            ids.add(role.get("task_id").getAsString());
        }
        return store.where("routing_tasks", task -> ids.contains(task.get("id").getAsString()));
    }
}
