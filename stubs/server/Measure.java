// Part of the stand-in for the app's server (see StandInServer): the endpoints of measured quantities
// (cn.nordalix.measure, MeasureApi): the user's measure tasks, the regions marked on the drawings, the measure zones and
// their results (a zone of a region and check item that another zone of the task already holds is dropped as a
// conflict), the rules, squads and repairers, the issues and their logs, the statistics issue list and the board
// (measure_* collections, seed/measure.json). Downloads are paged by last_id and changed since the time sent.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Measure {
    /** Records a download page holds. */
    private static final int PAGE = 50;
    /** The reason of a zone or result dropped because the task holds another one of its region and check item. */
    private static final int CONFLICT = 1;

    private Measure() {
    }

    static void install(StandInServer server) {
        Store store = server.store();
        server.page("/public/app3/measure/proj/stat.html", "Measured quantity statistics of the project");
        server.page("/public/app3/measure/group/stat.html", "Measured quantity statistics of the group");
        server.on("/measure/v1/papi/measure_list/my_tasks/", req -> {
            List<Long> tasks = tasksOf(store, req.userId());
            return Json.obj("measure_list", store.where("measure_tasks", task -> Store.matches(task.get("project_id"), req.str("project_id"))
                    && tasks.contains(task.get("id").getAsLong())));
        });
        server.on("/measure/v1/papi/staff/measure_squad_and_repairer/", req -> Json.obj(
                "squad_list", store.find("measure_squads", req, "list_id=task_id"),
                "squad_user_list", store.find("measure_squad_users", req, "list_id=task_id"),
                "repairer_list", store.find("measure_repairers", req, "list_id=task_id")));
        server.on("/v3/api/info/measure_rule/", req -> Json.obj("rule_list", store.find("measure_rules", req, "category_keys=category_key")));
        server.on("/v3/api/info/measure_region_v2/", req -> paged(store.find("measure_regions", req, "project_id"), req, "region_list"));
        server.on("/v3/api/info/measure_region_v2_total/", req -> total(store.find("measure_regions", req, "project_id"), req));
        server.on("/v3/api/info/measure_region_rel_v2/", req -> paged(store.find("measure_region_rels", req, "project_id"), req, "rel_list"));
        server.on("/v3/api/measure/measure_zone_v2/", req -> paged(store.find("measure_zones", req, "list_id=task_id"), req, "zone_list"));
        server.on("/v3/api/measure/measure_zone_v2_total/", req -> total(store.find("measure_zones", req, "list_id=task_id"), req));
        server.on("/v3/api/measure/measure_zone_result_v2/", req ->
                paged(store.find("measure_zone_results", req, "list_id=task_id"), req, "result_list"));
        server.on("/v3/api/measure/measure_zone_result_v2_total/", req -> total(store.find("measure_zone_results", req, "list_id=task_id"), req));
        server.on("/v3/api/measure/issue/", req -> paged(store.find("measure_issues", req, "list_id=task_id"), req, "issue_list"));
        server.on("/v3/api/measure/issue_log/", req -> paged(store.find("measure_issue_logs", req, "list_id=task_id"), req, "issue_log_list"));
        server.on("/v3/api/measure/report_region/", req -> {
            for (JsonElement sent : req.list("data")) {
                JsonObject region = sent.getAsJsonObject();
                store.all("measure_regions").removeIf(old -> old.get("uuid").equals(region.get("uuid")));
                List<JsonObject> ofArea = store.where("measure_regions", old -> old.get("area_id").equals(region.get("area_id")));
                JsonObject kept = region.deepCopy();
                kept.addProperty("region_index", ofArea.size() + 1);
                kept.addProperty("src_type", 1);
                kept.addProperty("update_at", store.now());
                kept.addProperty("delete_at", 0);
                store.insert("measure_regions", kept, req);
            }
            return Json.obj("dropped", new ArrayList<>());
        });
        server.on("/v3/api/measure/report_zone/", req -> {
            List<JsonObject> dropped = new ArrayList<>();
            for (JsonElement sent : req.list("data")) {
                JsonObject zone = sent.getAsJsonObject();
                JsonObject region = store.get("measure_regions", "uuid", zone.get("region_uuid").getAsString(), "No such region");
                if (!store.where("measure_zones", old -> old.get("task_id").equals(zone.get("list_id")) && !old.get("uuid").equals(zone.get("uuid"))
                        && old.get("region_uuid").equals(zone.get("region_uuid")) && old.get("category_key").equals(zone.get("category_key"))
                        && old.get("delete_at").getAsLong() == 0).isEmpty()) {
                    dropped.add(Json.obj("uuid", zone.get("uuid"), "reason_type", CONFLICT,
                            "reason", "This region was measured for this item by someone else"));
                    req.note("dropped zone " + zone.get("uuid").getAsString() + " (conflict)");
                    continue;
                }
                store.all("measure_zones").removeIf(old -> old.get("uuid").equals(zone.get("uuid")));
                long areaId = region.get("area_id").getAsLong();
                store.insert("measure_zones", Json.obj("uuid", zone.get("uuid"), "project_id", zone.get("project_id"),
                        "task_id", zone.get("list_id"), "region_uuid", zone.get("region_uuid"), "area_id", areaId,
                        "area_path_and_id", Polling.areaPath(store, areaId), "category_key", zone.get("category_key"),
                        "category_path_and_key", Polling.categoryPath(store, zone.get("category_key").getAsString()),
                        "finish_status", 0, "close_status", 0, "src_type", 1, "update_at", store.now(), "delete_at", 0), req);
            }
            return Json.obj("dropped", dropped);
        });
        server.on("/v3/api/measure/report_zone_result/", req -> {
            List<JsonObject> dropped = new ArrayList<>();
            for (JsonElement sent : req.list("data")) {
                JsonObject result = sent.getAsJsonObject();
                JsonObject zone = store.one("measure_zones", "uuid", result.get("zone_uuid").getAsString());
                if (zone == null) {
                    dropped.add(Json.obj("uuid", result.get("uuid"), "reason_type", CONFLICT, "reason", "The zone of this result is not kept"));
                    continue;
                }
                if (!store.where("measure_zone_results", old -> old.get("zone_uuid").equals(result.get("zone_uuid"))
                        && old.get("squad_id").equals(result.get("squad_id")) && !old.get("uuid").equals(result.get("uuid"))).isEmpty()) {
                    dropped.add(Json.obj("uuid", result.get("uuid"), "reason_type", CONFLICT,
                            "reason", "The squad measured this zone already"));
                    req.note("dropped result " + result.get("uuid").getAsString() + " (conflict)");
                    continue;
                }
                store.all("measure_zone_results").removeIf(old -> old.get("uuid").equals(result.get("uuid")));
                JsonObject kept = Json.obj("uuid", result.get("uuid"), "project_id", result.get("project_id"), "task_id", result.get("list_id"),
                        "zone_uuid", zone.get("uuid"), "region_uuid", zone.get("region_uuid"), "area_id", zone.get("area_id"),
                        "area_path_and_id", zone.get("area_path_and_id"), "category_key", zone.get("category_key"),
                        "category_path_and_key", zone.get("category_path_and_key"), "squad_id", result.get("squad_id"),
                        "rule_id", result.get("rule_id"), "data", result.get("data"), "update_at", store.now(), "delete_at", 0);
                store.insert("measure_zone_results", kept, req);
            }
            return Json.obj("dropped", dropped);
        });
        server.on("/measure/v1/papi/issue/report/", req -> {
            for (JsonElement sent : req.list("data")) {
                reportIssueLog(store, req, sent.getAsJsonObject());
            }
            return Json.obj("dropped", new ArrayList<>());
        });
        server.on("/gapi/v3/stat_measure/api_area", req -> {
            String query = req.str("query");
            long projectId = arg(query, "projId");
            List<String> areaIds = Arrays.asList(text(query, "areaIds").split(","));
            String status = text(query, "status");
            String categoryKey = text(query, "categoryKey");
            List<JsonObject> issues = new ArrayList<>();
            for (JsonObject issue : store.where("measure_issues", issue -> issue.get("project_id").getAsLong() == projectId
                    && (status == null || status.isEmpty() || Arrays.asList(status.split(",")).contains(issue.get("status").getAsString()))
                    && (categoryKey == null || issue.get("category_path_and_key").getAsString().contains("/" + categoryKey + "/"))
                    && areaIds.stream().anyMatch(id -> id.isEmpty() || id.equals("null")
                    || issue.get("area_path_and_id").getAsString().contains("/" + id.trim() + "/")))) {
                issues.add(statIssue(store, issue));
            }
            int offset = (int) Math.max(0, arg(query, "offset"));
            return Json.obj("issueList", issues.subList(Math.min(offset, issues.size()), issues.size()));
        });
        // the board's overview (its views: the break issue count, the measure pass rate, the finish repair rate): the
        // project's (or the organisation's) issues and results under the root category, made in the time span sent
        server.on("/op_stat_buildingqm/v1/papi/graphqls/measure_stat", req -> {
            String query = req.str("query");
            long projectId = arg(query, "projectId");
            String rootKey = text(query, "rootCategoryKey");
            long start = arg(query, "startTime");
            long end = arg(query, "endTime");
            List<JsonObject> issues = inStat(store, "measure_issues", "client_create_at", projectId, rootKey, start, end);
            long points = 0;
            long ok = 0;
            for (JsonObject result : inStat(store, "measure_zone_results", "update_at", projectId, rootKey, start, end)) {
                points += result.has("total") ? result.get("total").getAsLong() : 0;
                ok += result.has("ok_total") ? result.get("ok_total").getAsLong() : 0;
            }
            long repaired = issues.stream().filter(issue -> issue.get("status").getAsInt() == 4).count();
            JsonObject overview = Json.obj("statTimestamp", store.now(), "cnt", issues.size(),
                    "finishRate", points == 0 ? 0 : Math.round(ok * 10000.0 / points) / 100.0,
                    "okRate", issues.isEmpty() ? 0 : Math.round(repaired * 10000.0 / issues.size()) / 100.0);
            return Json.obj(projectId <= 0 ? "summaryTeam" : "summaryProject", overview);
        });
    }

    /** The records of the project (all when none is sent) under the root category, their time within the span (0: any). */
    private static List<JsonObject> inStat(Store store, String collection, String time, long projectId, String rootKey, long start, long end) {
        return store.where(collection, record -> (projectId <= 0 || record.get("project_id").getAsLong() == projectId)
                && (rootKey == null || rootKey.equals("null") || record.get("category_path_and_key").getAsString().contains("/" + rootKey + "/"))
                && (start <= 0 || record.get(time).getAsLong() >= start) && (end <= 0 || record.get(time).getAsLong() <= end));
    }

    /** The tasks in which the user measures in a squad or repairs. */
    private static List<Long> tasksOf(Store store, long userId) {
        List<Long> tasks = new ArrayList<>();
        for (String collection : new String[]{"measure_squad_users", "measure_repairers"}) {
            for (JsonObject member : store.where(collection, member -> member.get("user_id").getAsLong() == userId)) {
                tasks.add(member.get("task_id").getAsLong());
            }
        }
        return tasks;
    }

    private static JsonObject paged(List<JsonObject> records, Req req, String name) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : Store.since(records, req, "timestamp", "update_at")) {
            if (record.get("id").getAsLong() > req.num("last_id", 0)) {
                found.add(record);
            }
        }
        found.sort(Comparator.comparingLong(record -> record.get("id").getAsLong()));
        List<JsonObject> page = Store.page(found, 0, 0, PAGE);
        return Json.obj("last_id", found.size() > PAGE ? page.get(PAGE - 1).get("id").getAsLong() : 0, name, page);
    }

    private static JsonObject total(List<JsonObject> records, Req req) {
        return Json.obj("total", Store.since(records, req, "timestamp", "update_at").size());
    }

    /**
     * One log of an issue: kept, and its changed fields taken by the issue (made from the first, in the squad its sender
     * measures in within the task: the log names no squad); -1 is unchanged.
     */
    private static void reportIssueLog(Store store, Req req, JsonObject log) {
        String issueUuid = log.get("issue_uuid").getAsString();
        JsonObject issue = store.one("measure_issues", "uuid", issueUuid);
        if (issue == null) {
            JsonObject zone = store.one("measure_zones", "uuid", log.get("zone_uuid").getAsString());
            List<JsonObject> squad = store.where("measure_squad_users", member -> member.get("task_id").equals(log.get("list_id"))
                    && member.get("user_id").equals(log.get("sender_id")));
            issue = store.insert("measure_issues", Json.obj("uuid", issueUuid, "project_id", req.num("project_id", 0),
                    "task_id", log.get("list_id"), "squad_id", squad.isEmpty() ? null : squad.get(0).get("squad_id"),
                    "category_key", log.get("category_key"),
                    "category_path_and_key", Polling.categoryPath(store, log.get("category_key").getAsString()),
                    "zone_uuid", log.get("zone_uuid"), "region_uuid", zone == null ? null : zone.get("region_uuid"),
                    "sender_id", log.get("sender_id"), "desc", log.get("desc"), "attachment_md5_list", log.get("attachment_md5_list"),
                    "client_create_at", log.get("client_create_at"), "close_user", 0, "delete_at", 0), req);
        }
        String[][] fields = {{"status", "status"}, {"typ", "type"}, {"plan_end_on", "plan_end_on"}, {"end_on", "end_on"},
                {"repairer_id", "repairer_id"}, {"condition", "condition"}, {"drawing_md5", "drawing_md5"}, {"pos_x", "pos_x"},
                {"pos_y", "pos_y"}, {"area_id", "area_id"}, {"close_user", "close_user"}};
        for (String[] field : fields) {
            JsonElement value = log.get(field[0]);
            if (value != null && !value.isJsonNull() && !value.getAsString().equals("-1")) {
                issue.add(field[1], value);
            }
        }
        if (issue.has("area_id")) {
            issue.addProperty("area_path_and_id", Polling.areaPath(store, issue.get("area_id").getAsLong()));
        }
        issue.addProperty("update_at", store.now());
        JsonObject kept = log.deepCopy();
        kept.add("task_id", log.get("list_id"));
        kept.add("type", log.get("typ"));
        kept.addProperty("update_at", store.now());
        kept.addProperty("delete_at", 0);
        store.all("measure_issue_logs").removeIf(old -> old.get("uuid").equals(kept.get("uuid")));
        store.insert("measure_issue_logs", kept, req);
        req.note("issue " + issueUuid + " status " + issue.get("status"));
    }

    /** An issue as the statistics issue list reads it, with its logs. */
    private static JsonObject statIssue(Store store, JsonObject issue) {
        JsonObject area = store.one("areas", "id", issue.get("area_id").getAsLong());
        JsonObject category = store.one("categories", "key", issue.get("category_key").getAsString());
        JsonObject squad = store.one("measure_squads", "id", issue.get("squad_id"));
        List<JsonObject> logs = new ArrayList<>();
        for (JsonObject log : store.where("measure_issue_logs", log -> log.get("issue_uuid").equals(issue.get("uuid")))) {
            logs.add(Json.obj("id", log.get("id"), "uuid", log.get("uuid"), "issueUuid", issue.get("uuid"), "desc", log.get("desc"),
                    "senderName", name(store, log.get("sender_id")), "clientCreateAt", time(log.get("client_create_at")),
                    "attachmentMd5List", log.get("attachment_md5_list")));
        }
        JsonObject region = issue.has("region_uuid") && !issue.get("region_uuid").isJsonNull()
                ? store.one("measure_regions", "uuid", issue.get("region_uuid").getAsString()) : null;
        String[] point = region == null ? new String[]{"0", "0"} : region.get("polygon").getAsString().split(",");
        return Json.obj("id", issue.get("id"), "uuid", issue.get("uuid"), "projectId", issue.get("project_id"), "zoneUuid", issue.get("zone_uuid"),
                "areaId", issue.get("area_id"), "areaName", area == null ? "" : area.get("name"), "areaPathName", area == null ? "" : area.get("name"),
                "senderId", issue.get("sender_id"), "senderName", name(store, issue.get("sender_id")), "categoryKey", issue.get("category_key"),
                "squadName", squad == null ? "" : squad.get("name"),
                "categoryName", category == null ? "" : category.get("name"), "categoryPathAndKey", issue.get("category_path_and_key"),
                "status", issue.get("status"), "planEndOn", issue.get("plan_end_on"), "drawingMd5", issue.get("drawing_md5"),
                "clientCreateAt", time(issue.get("client_create_at")), "attachmentMd5List", issue.get("attachment_md5_list"),
                "repairerId", issue.get("repairer_id"), "repairerName", name(store, issue.get("repairer_id")), "desc", issue.get("desc"),
                "posX", issue.get("pos_x"), "posY", issue.get("pos_y"), "polygonX", Integer.parseInt(point[0].trim()),
                "polygonY", Integer.parseInt(point[1].trim()), "typ", issue.get("type"), "logs", logs);
    }

    /** A time the statistics answer as the text the lists show (seconds sent by the app, in the server's zone). */
    private static String time(JsonElement seconds) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(seconds.getAsLong() * 1000));
    }

    private static String name(Store store, JsonElement userId) {
        JsonObject user = userId == null || userId.isJsonNull() ? null : store.one("users", "id", userId.getAsLong());
        return user == null ? "" : user.get("real_name").getAsString();
    }

    private static long arg(String query, String name) {
        Matcher matcher = Pattern.compile("[(,\\s]" + name + "\\s*:\\s*(-?\\d+)").matcher(query);
        return matcher.find() ? Long.parseLong(matcher.group(1)) : -1;
    }

    private static String text(String query, String name) {
        Matcher matcher = Pattern.compile("[(,\\s]" + name + "\\s*:\\s*\"([^\"]*)\"").matcher(query);
        return matcher.find() ? matcher.group(1) : null;
    }
}
