// Part of the stand-in for the app's server (see StandInServer): the endpoints of the standard patrol
// (cn.nordalix.polling, PollingApi): task groups and tasks of the user, the task's staff and users, its top categories
// and their assignment, the leaf results, issues and their logs, score rules, and the measure zones, rules and results
// of measure-type items. Records are kept as the response classes read them (polling_* collections, seed/polling.json).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Polling {
    private static final String TASKS = "/oapi/v3/xunjian/task/";
    private static final String MEASURE = "/oapi/v3/xunjian/measure_app/";

    private Polling() {
    }

    static void install(StandInServer server) {
        Store store = server.store();
        server.on(TASKS + "task_group_list/", req -> {
            List<JsonObject> tasks = tasksOf(store, req.num("user_id", -1));
            return Json.obj("task_group_list", store.where("polling_task_groups",
                    group -> tasks.stream().anyMatch(task -> task.get("task_group_id").equals(group.get("id")))));
        });
        server.on(TASKS + "all_task_list/", req -> Json.obj("task_list", tasksOf(store, req.num("user_id", -1))));
        server.on(TASKS + "get_task_staff/", req -> Json.obj("staff_list", store.find("polling_staff", req, "task_id")));
        server.on(MEASURE + "user_in_task/", req -> {
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject staff : store.find("polling_staff", req, "task_id")) {
                JsonObject user = store.one("users", "id", staff.get("user_id").getAsLong());
                if (user != null && users.stream().noneMatch(u -> u.get("id").equals(user.get("id")))) {
                    JsonObject shown = user.deepCopy();
                    shown.remove("password");
                    users.add(shown);
                }
            }
            return Json.obj("items", users);
        });
        server.on(TASKS + "top_check_item_list/", req -> Json.obj("item", store.find("polling_top_categories", req, "task_id")));
        server.on(TASKS + "task_check_item_edit/", req -> {
            for (JsonElement sent : req.list("task_check_item_data")) {
                JsonObject item = sent.getAsJsonObject();
                for (JsonObject top : store.find("polling_top_categories", req, "task_id")) {
                    if (top.get("key").getAsString().equals(item.get("task_check_item_key").getAsString())) {
                        top.add("status", item.get("status"));
                        top.add("checker", item.get("juries"));
                        req.note("assigned " + top.get("key").getAsString() + " to [" + item.get("juries").getAsString() + "]");
                    }
                }
            }
            return null;
        });
        // all the results under the top category, whatever the timestamp: the app replaces its own with them
        server.on(TASKS + "check_item_detail_list/", req ->
                Json.obj("items", underKey(store.find("polling_check_results", req, "task_id"), req.str("key"))));
        server.on(TASKS + "pass_check_item_list/", req -> {
            for (JsonElement sent : req.list("data")) {
                JsonObject item = sent.getAsJsonObject();
                String key = item.get("category_key").getAsString();
                JsonObject result = null;
                for (JsonObject stored : store.find("polling_check_results", req, "task_id")) {
                    if (stored.get("category_key").getAsString().equals(key)) {
                        result = stored;
                    }
                }
                if (result == null) {
                    result = store.insert("polling_check_results", Json.obj("id", item.get("id"), "category_key", key,
                            "category_path_and_key", categoryPath(store, key), "task_id", req.num("task_id", 0),
                            "project_id", req.num("project_id", 0)), req);
                }
                result.add("status", item.get("status"));
                result.add("pass_desc", item.get("desc"));
                result.add("pass_attachment_md5_list", item.get("attachment_md5_list"));
                result.add("client_create_at", item.get("client_create_at"));
                result.add("last_update_user_id", item.get("checker_id"));
                result.addProperty("update_at", store.now());
                req.note("result " + key + "=" + item.get("status"));
            }
            return null;
        });
        server.on(TASKS + "get_item_score_rule/", req -> Json.obj("items", store.find("polling_score_rules", req, "key")));
        server.on(TASKS + "issue_list/", req -> Json.obj("issue_list",
                Store.since(underKey(store.find("polling_issues", req, "task_id"), req.str("key")), req, "timestamp", "update_at"), "last_id", 0));
        server.on(TASKS + "issue_log_list/", req -> {
            List<JsonObject> logs = new ArrayList<>();
            for (JsonObject issue : underKey(store.find("polling_issues", req, "task_id"), req.str("key"))) {
                logs.addAll(store.where("polling_issue_logs", log -> log.get("issue_uuid").equals(issue.get("uuid"))));
            }
            return Json.obj("issue_log_list", Store.since(logs, req, "timestamp", "update_at"), "last_id", 0);
        });
        server.on(TASKS + "report_issue/", req -> {
            JsonObject task = store.get("polling_tasks", "task_id", req.num("task_id", 0), "No such task");
            for (JsonElement sent : req.list("data")) {
                reportIssueLog(store, req, task, sent.getAsJsonObject());
            }
            return null;
        });
        server.on(MEASURE + "fetch_measure_rules/", req -> Json.obj("measure_rule_items",
                store.where("polling_zone_rules", rule -> rule.get("root_category_key").getAsString().equals(req.str("category_key")))));
        server.on(MEASURE + "fetch_measure_zones/", req -> Json.obj("measure_zone_items",
                Store.since(underKey(store.find("polling_zones", req, "task_id"), req.str("category_key")), req, "timestamp", "update_at")));
        server.on(MEASURE + "upload_measure_zones/", req -> {
            for (JsonElement sent : req.list("measure_zone_items")) {
                JsonObject zone = sent.getAsJsonObject();
                JsonObject stored = located(store, zone, Json.obj("uuid", zone.get("uuid"), "proj_id", zone.get("proj_id"),
                        "task_id", zone.get("task_id"), "client_create_at", zone.get("client_create_at"), "delete_time", 0));
                store.insert("polling_zones", stored, req);
            }
            return null;
        });
        server.on(MEASURE + "fetch_measure_zone_results/", req -> Json.obj("measure_zone_result_items",
                Store.since(underKey(store.find("polling_zone_results", req, "task_id"), req.str("category_key")), req, "timestamp", "update_at")));
        server.on(MEASURE + "upload_measure_zone_results/", req -> {
            for (JsonElement sent : req.list("measure_zone_result_items")) {
                JsonObject result = sent.getAsJsonObject();
                store.all("polling_zone_results").removeIf(old -> old.get("uuid").equals(result.get("uuid")));
                JsonArray groups = new JsonArray();
                for (JsonElement group : result.getAsJsonArray("measure_group_data")) {
                    groups.add(Json.obj("texture", group.getAsJsonObject().get("texture"),
                            "measure_point_data", group.getAsJsonObject().get("measure_point_data")));
                }
                store.insert("polling_zone_results", located(store, result, Json.obj("uuid", result.get("uuid"),
                        "project_id", result.get("proj_id"), "task_id", result.get("task_id"), "zone_uuid", result.get("zone_uuid"),
                        "data", groups, "sender_id", result.get("sender_id"), "client_create_at", result.get("client_create_at"),
                        "delete_at", 0)), req);
            }
            return null;
        });
    }

    /** The tasks in which the user has a role. */
    private static List<JsonObject> tasksOf(Store store, long userId) {
        return store.where("polling_tasks", task -> !store.where("polling_staff", staff -> staff.get("task_id").equals(task.get("task_id"))
                && staff.get("user_id").getAsLong() == userId).isEmpty());
    }

    /** The records under the top category (its key in their category path). */
    private static List<JsonObject> underKey(List<JsonObject> records, String key) {
        List<JsonObject> under = new ArrayList<>();
        for (JsonObject record : records) {
            if (key.isEmpty() || record.get("category_path_and_key").getAsString().contains("/" + key + "/")) {
                under.add(record);
            }
        }
        return under;
    }

    /** The category's path with its own key ("/top/leaf/"), as the records carry it. */
    static String categoryPath(Store store, String key) {
        JsonObject category = store.one("categories", "key", key);
        return (category == null ? "/" : category.get("path").getAsString()) + key + "/";
    }

    /** The area's path with its own id ("/1/2/"), as the records carry it. */
    static String areaPath(Store store, long areaId) {
        JsonObject area = store.one("areas", "id", areaId);
        return (area == null ? "/" : area.get("path").getAsString()) + areaId + "/";
    }

    /** The record with the sent area and category, and their paths. */
    private static JsonObject located(Store store, JsonObject sent, JsonObject record) {
        long areaId = sent.has("area_id") && !sent.get("area_id").isJsonNull() ? sent.get("area_id").getAsLong() : 0;
        record.addProperty("area_id", areaId);
        record.addProperty("area_path_and_id", areaPath(store, areaId));
        record.add("category_key", sent.get("category_key"));
        record.addProperty("category_path_and_key", categoryPath(store, sent.get("category_key").getAsString()));
        record.addProperty("update_at", store.now());
        return record;
    }

    /**
     * One description of an issue: kept as the issue's log, and its fields taken by the issue (a new issue is made from
     * the first); a field the app sends as -1 is one that did not change.
     */
    private static void reportIssueLog(Store store, Req req, JsonObject task, JsonObject log) {
        String issueUuid = log.get("issue_uuid").getAsString();
        JsonObject issue = store.one("polling_issues", "uuid", issueUuid);
        boolean created = issue == null;
        if (created) {
            issue = store.insert("polling_issues", Json.obj("uuid", issueUuid, "project_id", task.get("project_id"),
                    "task_id", task.get("task_id"), "category_key", log.get("check_item_key"),
                    "category_path_and_key", categoryPath(store, log.get("check_item_key").getAsString()),
                    "zone_uuid", log.get("measure_zone_uuid"), "zone_result_uuid", log.get("measure_zone_result_uuid"),
                    "sender_id", log.get("sender_id"), "create_time", log.get("create_time"), "end_on", 0, "delete_at", 0), req);
        }
        String[][] fields = {{"status", "status"}, {"area_id", "area_id"}, {"drawing_md5", "drawing_md5"}, {"pos_x", "pos_x"},
                {"pos_y", "pos_y"}, {"extent", "condition"}, {"responsible_id", "repairer_id"}, {"fixer_ids", "repairer_follower_ids"},
                {"plan_end_on", "plan_end_on"}, {"desc", "desc"}, {"attachment_md5_list", "attachment_md5_list"},
                {"audio_md5_list", "audio_md5_list"}};
        JsonObject kept = Json.obj("uuid", log.get("uuid"), "project_id", task.get("project_id"), "task_id", task.get("task_id"),
                "issue_uuid", issueUuid, "sender_id", log.get("sender_id"), "create_time", log.get("create_time"),
                "end_on", -1, "delete_at", 0, "update_at", store.now());
        for (int i = 0; i < fields.length; i++) {
            JsonElement value = log.get(fields[i][0]);
            kept.add(fields[i][1], value);
            // the description and files are the issue's own only in its first log; later ones describe a step
            if (value != null && !value.isJsonNull() && (created || i < 9 && !value.getAsString().equals("-1"))) {
                issue.add(fields[i][1], value);
            }
        }
        issue.addProperty("area_path_and_id", areaPath(store, issue.has("area_id") ? issue.get("area_id").getAsLong() : 0));
        issue.addProperty("update_at", store.now());
        store.all("polling_issue_logs").removeIf(old -> old.get("uuid").equals(kept.get("uuid")));
        store.insert("polling_issue_logs", kept, req);
    }
}
