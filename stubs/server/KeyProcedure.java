// Part of the stand-in for the app's server (see StandInServer): the endpoints of key procedures
// (cn.nordalix.keyprocedure, KeyProcedureApi): the project's big tasks, inspection lots, role groups and the user's
// tasks; the issues, records, work records, completion records and check records with their logs (downloads paged by
// last_id and changed since the time sent, reports stored and the task's status moved as the report says); the
// category and check-item properties; the statistics and the board counted from the records (kp_* collections,
// seed/keyprocedure.json).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class KeyProcedure {
    private static final String API = "/v3/api/key_procedure/";
    /** Records a download page holds. */
    private static final int PAGE = 50;

    private KeyProcedure() {
    }

    static void install(StandInServer server) {
        Store store = server.store();
        server.page("/public/app3/key_procedure/proj/stat.html", "Key procedure statistics of the project");
        server.page("/public/app3/key_procedure/group/stat.html", "Key procedure statistics of the group");
        server.on("/v3/api/info/inspection_lot/", req -> Json.obj("inspection_lot", store.find("kp_inspection_lots", req, "project_id")));
        server.on(API + "data_big_task_list/", req ->
                Json.obj("big_task_list", Store.since(store.find("kp_big_tasks", req, "project_id"), req, "timestamp", "update_at")));
        server.on(API + "category_property/", req -> Json.obj("items",
                Store.since(store.find("kp_category_properties", req, "root_category_key"), req, "timestamp", "update_at")));
        server.on(API + "check_item_property/", req -> Json.obj("items",
                Store.since(store.find("kp_check_item_properties", req, "root_category_key"), req, "timestamp", "update_at")));
        server.on(API + "data_task_role_group_list/", req -> Json.obj(
                "task_role_group", Store.since(store.find("kp_role_groups", req, "project_id", "big_task_id"), req, "timestamp", "update_at"),
                "user_in_role_group", Store.since(store.find("kp_role_users", req, "project_id", "big_task_id"), req, "timestamp", "update_at")));
        server.on(API + "data_my_task_list/", req -> {
            List<Long> groups = new ArrayList<>();
            for (JsonObject member : store.where("kp_role_users", member -> member.get("user_id").getAsLong() == req.userId())) {
                groups.add(member.get("group_id").getAsLong());
            }
            return paged(store.where("kp_tasks", task -> groups.contains(task.get("worker_group_id").getAsLong())
                    || groups.contains(task.get("checker_group_id").getAsLong())
                    || groups.contains(task.get("spot_checker_group_id").getAsLong())), req, "task_list");
        });
        String[][] downloads = {{"issue_list", "kp_issues", "issue_list"}, {"issue_list_log", "kp_issue_logs", "issue_log_list"},
                {"record_list", "kp_records", "record_list"}, {"record_log_list", "kp_record_logs", "record_log_list"},
                {"work_task_list", "kp_work_tasks", "work_task_list"}, {"work_task_log_list", "kp_work_task_logs", "work_task_log_list"},
                {"complete_record_list", "kp_complete_records", "complete_record_list"},
                {"complete_record_log_list", "kp_complete_record_logs", "complete_record_log_list"},
                {"check_record_log_list", "kp_check_record_logs", "check_record_list"}};
        for (String[] download : downloads) {
            server.on(API + "data_" + download[0] + "/", req -> paged(store.all(download[1]), req, download[2]));
        }
        server.on(API + "report_issue/", req -> report(store, req, "kp_issues", "issue_uuid", "kp_issue_logs",
                new String[]{"typ", "status", "plan_end_on", "end_on", "repairer_id", "condition", "check_item_code", "drawing_md5",
                        "pos_x", "pos_y", "area_id"}));
        server.on(API + "report_record/", req -> report(store, req, "kp_records", "record_uuid", "kp_record_logs",
                new String[]{"typ", "check_item_code", "drawing_md5", "pos_x", "pos_y", "area_id"}));
        server.on(API + "report_complete_record/", req -> report(store, req, "kp_complete_records", "parent_uuid",
                "kp_complete_record_logs", new String[]{"category_key", "check_item_code", "role_type"}));
        server.on(API + "report_worktask/", req -> {
            report(store, req, "kp_work_tasks", "parent_uuid", "kp_work_task_logs", new String[]{"status"});
            for (JsonElement sent : req.list("data")) {
                JsonObject log = sent.getAsJsonObject();
                JsonObject task = store.get("kp_tasks", "id", log.get("task_id").getAsLong(), "No such task");
                // 2: the work started, 3: it is finished and the check asked for
                int status = log.get("status").getAsInt();
                if (status == 2 || status == 3) {
                    setTask(store, req, task, "work_status", status);
                }
            }
            return null;
        });
        server.on(API + "report_check/", req -> {
            for (JsonElement sent : req.list("data")) {
                JsonObject log = sent.getAsJsonObject();
                store.all("kp_check_record_logs").removeIf(old -> old.get("uuid").equals(log.get("uuid")));
                JsonObject kept = log.deepCopy();
                kept.remove("id");
                kept.addProperty("create_at", store.now());
                kept.addProperty("update_at", store.now());
                kept.addProperty("delete_at", 0);
                store.insert("kp_check_record_logs", kept, req);
                checked(store, req, store.get("kp_tasks", "id", log.get("task_id").getAsLong(), "No such task"),
                        log.get("role_type").getAsInt(), log.get("log_type").getAsInt(), log.get("check_result").getAsInt());
            }
            return null;
        });
        server.on("/gapi/v3/stat_key_procedure/area", req -> {
            long projectId = arg(req, "projId", 0);
            long fatherId = arg(req, "fatherId", 0);
            List<JsonObject> areas = new ArrayList<>();
            for (JsonObject area : children(store, projectId, fatherId)) {
                List<JsonObject> subs = new ArrayList<>();
                for (JsonObject sub : children(store, projectId, area.get("id").getAsLong())) {
                    subs.add(statArea(sub));
                }
                areas.add(statArea(area).deepCopy());
                areas.get(areas.size() - 1).add("subs", Json.tree(subs));
            }
            return Json.obj("areas", areas);
        });
        server.on("/gapi/v3/stat_key_procedure/stat/process", req -> {
            long projectId = arg(req, "projId", 0);
            String categoryKey = text(req, "categoryKey");
            List<JsonObject> details = new ArrayList<>();
            for (JsonObject area : children(store, projectId, 0)) {
                JsonObject detail = procedureDetail(store, projectId, area, categoryKey);
                JsonArray subs = new JsonArray();
                for (JsonObject sub : children(store, projectId, area.get("id").getAsLong())) {
                    subs.add(procedureDetail(store, projectId, sub, categoryKey));
                }
                detail.add("subs", subs);
                details.add(detail);
            }
            return Json.obj("areaProcedureDetailList", details);
        });
        server.on("/gapi/v3/stat_key_procedure/stat/quality", req -> {
            long projectId = arg(req, "projectId", 0);
            List<JsonObject> tasks = tasksUnder(store, projectId, text(req, "categoryKey"), null);
            JsonObject stat = counts(tasks);
            List<JsonObject> issues = store.where("kp_issues", issue -> issue.get("project_id").getAsLong() == projectId);
            long repaired = issues.stream().filter(issue -> issue.get("status").getAsInt() >= 30).count();
            stat.addProperty("taskOnePassRate", rate(store.where("kp_check_record_logs", log -> log.get("project_id").getAsLong() == projectId
                    && log.get("role_type").getAsInt() == 20 && log.get("check_result").getAsInt() == 1
                    && log.get("check_times").getAsInt() == 1).size(), tasks.size()));
            stat.addProperty("issueCount", issues.size());
            stat.addProperty("issueRepairedRate", rate(repaired, issues.size()));
            stat.addProperty("issueRepairedOntimeRate", rate(repaired, issues.size()));
            return Json.obj("item", stat);
        });
        server.on(API + "stat_category_area_situation/", req -> {
            long projectId = req.num("project_id", 0);
            int areaType = (int) req.num("area_type", 0);
            List<JsonObject> situations = new ArrayList<>();
            for (JsonObject area : store.where("areas", area -> area.get("project_id").getAsLong() == projectId
                    && area.get("type").getAsInt() == areaType && area.get("path").getAsString().contains("/" + req.str("area_id") + "/"))) {
                int status = 0;
                for (JsonObject task : tasksUnder(store, projectId, req.str("category_key"), area)) {
                    status = Math.max(status, task.get("work_status").getAsInt());
                }
                if (status > 0) {
                    situations.add(Json.obj("area_id", area.get("id"), "situation", 10 * status));
                }
            }
            return Json.obj("area_siteuation_list", situations);
        });
        server.on("/op_stat_buildingqm/v1/papi/graphqls/key_procedure_stat", req -> {
            long projectId = arg(req, "projectId", 0);
            long start = arg(req, "startTime", 0);
            long end = arg(req, "endTime", 0);
            List<JsonObject> checks = store.where("kp_check_record_logs", log -> (projectId == 0 || log.get("project_id").getAsLong() == projectId)
                    && log.get("role_type").getAsInt() == 20 && log.get("log_type").getAsInt() != 3
                    && log.get("client_create_at").getAsLong() >= start && (end <= 0 || log.get("client_create_at").getAsLong() <= end));
            long passed = checks.stream().filter(log -> log.get("check_result").getAsInt() == 1).count();
            long once = checks.stream().filter(log -> log.get("check_result").getAsInt() == 1 && log.get("check_times").getAsInt() == 1).count();
            JsonObject overview = Json.obj("statTimestamp", store.now(), "passCnt", passed, "reportCnt", checks.size(),
                    "oncePassRate", rate(once, checks.size()));
            return Json.obj(projectId == 0 ? "summaryTeam" : "summaryProject", overview);
        });
    }

    /** One page of the project's and big task's records changed since the time sent, after the last id sent (0 ends). */
    private static JsonObject paged(List<JsonObject> records, Req req, String name) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : Store.since(records, req, "timestamp", "update_at")) {
            if (Store.matches(record.get("project_id"), req.str("project_id")) && Store.matches(record.get("big_task_id"), req.str("big_task_id"))
                    && record.get("id").getAsLong() > req.num("last_id", 0)) {
                found.add(record);
            }
        }
        found.sort(Comparator.comparingLong(record -> record.get("id").getAsLong()));
        List<JsonObject> page = Store.page(found, 0, 0, PAGE);
        return Json.obj("last_id", found.size() > PAGE ? page.get(PAGE - 1).get("id").getAsLong() : 0, name, page);
    }

    /**
     * Reports of one kind: each sent entry is kept as a log, and the record it belongs to (its uuid under the parent
     * field) is made from the first and takes the fields of the later ones that changed (-1 or "-1" is unchanged).
     */
    private static Object report(Store store, Req req, String records, String parentField, String logs, String[] fields) {
        for (JsonElement sent : req.list("data")) {
            JsonObject log = sent.getAsJsonObject();
            String parentUuid = log.get(parentField).getAsString();
            JsonObject record = store.one(records, "uuid", parentUuid);
            if (record == null) {
                JsonObject task = store.get("kp_tasks", "id", log.get("task_id").getAsLong(), "No such task");
                record = log.deepCopy();
                record.remove(parentField);
                record.addProperty("uuid", parentUuid);
                record.add("category_key", log.has("category_key") ? log.get("category_key") : task.get("category_key"));
                record.add("category_path_and_key", task.get("category_path_and_key"));
                if (log.has("area_id") && log.get("area_id").getAsLong() > 0) {
                    record.addProperty("area_path_and_id", Polling.areaPath(store, log.get("area_id").getAsLong()));
                }
                if (log.has("check_item_code")) {
                    JsonObject item = store.one("check_items", "key", log.get("check_item_code").getAsString());
                    record.addProperty("check_item_path_and_code", (item == null ? "/" : item.get("path").getAsString())
                            + log.get("check_item_code").getAsString() + "/");
                }
                record.add("inspection_lot_id", task.get("inspection_lot_id"));
                record.addProperty("create_at", store.now());
                record.addProperty("delete_at", 0);
                store.insert(records, record, req);
            } else {
                for (String field : fields) {
                    JsonElement value = log.get(field);
                    if (value != null && !value.isJsonNull() && !value.getAsString().equals("-1")) {
                        record.add(field, value);
                    }
                }
            }
            record.addProperty("update_at", store.now());
            JsonObject kept = log.deepCopy();
            kept.addProperty("create_at", store.now());
            kept.addProperty("update_at", store.now());
            kept.addProperty("delete_at", 0);
            store.all(logs).removeIf(old -> old.get("uuid").equals(kept.get("uuid")));
            store.insert(logs, kept, req);
        }
        return null;
    }

    /** A check of the task: its start, or the checker's (20) or spot checker's (30) pass (1) or rejection (2). */
    private static void checked(Store store, Req req, JsonObject task, int role, int logType, int result) {
        if (logType == 3) {
            setTask(store, req, task, "check_status", 2);
        } else if (role == 20 && result == 1) {
            setTask(store, req, task, "check_status", 3);
            setTask(store, req, task, "work_status", 4);
        } else if (role == 20) {
            setTask(store, req, task, "check_status", 2);
            setTask(store, req, task, "work_status", 2);
            setTask(store, req, task, "check_reject_count", task.get("check_reject_count").getAsInt() + 1);
        } else if (role == 30 && result == 1) {
            setTask(store, req, task, "spot_check_status", 3);
        } else if (role == 30) {
            setTask(store, req, task, "spot_check_status", 1);
            setTask(store, req, task, "work_status", 2);
            setTask(store, req, task, "check_status", 2);
            setTask(store, req, task, "spot_check_reject_count", task.get("spot_check_reject_count").getAsInt() + 1);
        }
    }

    private static void setTask(Store store, Req req, JsonObject task, String field, int value) {
        task.addProperty(field, value);
        task.addProperty("update_at", store.now());
        req.note("task " + task.get("id") + " " + field + "=" + value);
    }

    /** A number argument of the query ("projId:7"), or the default. */
    private static long arg(Req req, String name, long absent) {
        Matcher matcher = Pattern.compile("[(,\\s]\\$?" + name + "\\s*:\\s*(?:Int\\s*=\\s*)?(-?\\d+)").matcher(req.str("query"));
        return matcher.find() ? Long.parseLong(matcher.group(1)) : absent;
    }

    /** A text argument of the query (categoryKey:"k"), or null. */
    private static String text(Req req, String name) {
        Matcher matcher = Pattern.compile("[(,\\s]\\$?" + name + "\\s*:\\s*(?:String\\s*=\\s*)?\"([^\"]*)\"").matcher(req.str("query"));
        return matcher.find() ? matcher.group(1) : null;
    }

    private static List<JsonObject> children(Store store, long projectId, long fatherId) {
        return store.where("areas", area -> area.get("project_id").getAsLong() == projectId && area.get("father_id").getAsLong() == fatherId
                && area.get("delete_at").getAsLong() == 0);
    }

    private static JsonObject statArea(JsonObject area) {
        return Json.obj("id", area.get("id"), "projId", area.get("project_id"), "name", area.get("name"), "typ", area.get("type"),
                "orderBy", area.get("order_by"), "fatherId", area.get("father_id"));
    }

    /** The project's tasks of the category (any, when null) whose inspection lot covers the area (any, when null). */
    private static List<JsonObject> tasksUnder(Store store, long projectId, String categoryKey, JsonObject area) {
        return store.where("kp_tasks", task -> {
            if (task.get("project_id").getAsLong() != projectId || task.get("delete_at").getAsLong() != 0
                    || categoryKey != null && !task.get("category_path_and_key").getAsString().contains("/" + categoryKey + "/")) {
                return false;
            }
            if (area == null) {
                return true;
            }
            JsonObject lot = store.one("kp_inspection_lots", "id", task.get("inspection_lot_id").getAsLong());
            String lotPaths = lot == null ? "" : lot.get("area_path_and_ids").getAsString();
            return lotPaths.contains("/" + area.get("id").getAsString() + "/")
                    || lotPaths.contains(area.get("path").getAsString() + area.get("id").getAsString() + "/");
        });
    }

    private static JsonObject procedureDetail(Store store, long projectId, JsonObject area, String categoryKey) {
        JsonObject detail = counts(tasksUnder(store, projectId, categoryKey, area));
        detail.add("areaId", area.get("id"));
        detail.add("areaName", area.get("name"));
        detail.add("areaFatherId", area.get("father_id"));
        return detail;
    }

    /** The tasks counted by their work status (1 not started, 2 under way, 3 done, 4 checked). */
    private static JsonObject counts(List<JsonObject> tasks) {
        int[] byStatus = new int[6];
        for (JsonObject task : tasks) {
            byStatus[Math.min(5, task.get("work_status").getAsInt())]++;
        }
        return Json.obj("taskUnconstructCount", byStatus[1], "taskConstructingCount", byStatus[2], "taskConstructedCount", byStatus[3],
                "taskCheckedCount", byStatus[4], "taskSpotCheckedCount", byStatus[5]);
    }

    private static double rate(long part, long whole) {
        return whole == 0 ? 0 : Math.round(part * 10000.0 / whole) / 100.0;
    }
}
