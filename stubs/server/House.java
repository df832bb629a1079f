// Part of the stand-in for the app's server (see StandInServer): the endpoints of house inspection (cn.nordalix.house),
// written from HouseApi / HouseSyncApi and the response classes they parse into. The user's house tasks are those of
// "house_tasks" where "house_task_members" gives the user a role; issues are kept in "house_issues" and their logs in
// "house_issue_logs" (the field names of the issue sync answer, times in seconds), changed by the logs the app reports.
// The shared statistics endpoints (v3/api/common_qm_statistic/*) and the project settings (v3/api/project/setting) are
// called by house and building alike: a request whose source names a house module counts "house_issues", any other
// "building_issues" (kept by the building endpoints in the same field names).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class House {
    /** The house modules' app names and the task kinds (category_cls) each covers (TaskTypeMapper). */
    private static final Map<String, List<Integer>> SOURCES = new LinkedHashMap<>();

    static {
        SOURCES.put("rhyf", Arrays.asList(26));
        SOURCES.put("fhys", Arrays.asList(28));
        SOURCES.put("cjcy", Arrays.asList(30));
        SOURCES.put("gdkf", Arrays.asList(31));
        SOURCES.put("ydyf", Arrays.asList(26, 28, 30, 31));
    }

    /** The issue log status that changes no status (a memo or a field change). */
    private static final int NO_STATUS_CHANGE = 990;

    private House() {
    }

    static void install(StandInServer server) {
        Store store = server.store();
        Map<String, String> drawings = drawings(server);

        // tasks, their members and what changed
        server.on("/houseqm/v3/papi/houseqm/my_task_list/", req -> Json.obj("task_list", myTasks(store, req)));
        server.on("/houseqm/v3/papi/houseqm/task_squads_members/", req -> Json.obj(
                "squad_list", store.find("house_task_squads", req, "task_ids=task_id"),
                "member_list", store.find("house_task_members", req, "task_ids=task_id")));
        server.on("/v3/api/houseqm/check_update/", req -> {
            long taskId = num(req, "task_id");
            JsonObject task = store.get("house_tasks", "task_id", taskId, "No such task");
            List<JsonObject> issues = store.where("house_issues", r -> r.get("task_id").getAsLong() == taskId);
            return Json.obj("item", Json.obj(
                    "task", changed(Arrays.asList(task), num(req, "task_update_time")),
                    "issue", changed(issues, num(req, "issue_update_time")),
                    "issue_log", changed(store.where("house_issue_logs", r -> r.get("task_id").getAsLong() == taskId),
                            num(req, "issue_log_update_time")),
                    "task_members", changed(store.where("house_task_members", r -> r.get("task_id").getAsLong() == taskId),
                            num(req, "task_members_update_time")),
                    "issue_members", changed(store.where("house_issue_members", r -> r.get("task_id").getAsLong() == taskId),
                            num(req, "issue_members_update_time"))));
        });

        // issues: the pages of a task's changed issues, their logs, members, and the logs the app reports
        server.on("/houseqm/v3/papi/houseqm/my_issue_list/", req -> {
            long taskId = num(req, "task_id");
            long since = num(req, "timestamp");
            long lastId = num(req, "last_id");
            List<JsonObject> issues = new ArrayList<>();
            if (isMember(store, taskId, req.userId())) {
                issues = store.where("house_issues", r -> r.get("task_id").getAsLong() == taskId
                        && r.get("update_at").getAsLong() > since && r.get("id").getAsLong() > lastId);
            }
            issues.sort(Comparator.comparingLong(r -> r.get("id").getAsLong()));
            List<JsonObject> page = Store.page(issues, 0, 0, 50);
            Set<String> uuids = new LinkedHashSet<>();
            page.forEach(issue -> uuids.add(issue.get("uuid").getAsString()));
            long next = issues.size() > page.size() ? page.get(page.size() - 1).get("id").getAsLong() : 0;
            return Json.obj("last_id", next, "issue_list", page,
                    "log_list", store.where("house_issue_logs", r -> uuids.contains(r.get("issue_uuid").getAsString())
                            && r.get("update_at").getAsLong() > since),
                    "attachment_list", new JsonArray());
        });
        server.on("/houseqm/v3/papi/houseqm/my_issue_patch_list/", req -> {
            long taskId = num(req, "task_id");
            return Json.obj("log_list", Store.since(store.where("house_issue_logs",
                    r -> r.get("task_id").getAsLong() == taskId), req, "timestamp", "update_at"),
                    "attachment_list", new JsonArray());
        });
        server.on("/houseqm/v3/papi/houseqm/issue_members/", req -> Json.obj("last_id", 0,
                "member_list", Store.since(store.find("house_issue_members", req, "task_id"), req, "timestamp", "update_at")));
        server.on("/houseqm/v3/papi/houseqm/report_issue/", req -> {
            for (JsonElement log : req.list("data")) {
                applyLog(store, log.getAsJsonObject(), num(req, "project_id"), req);
            }
            return Json.obj("dropped", new JsonArray());
        });
        server.on("/houseqm/v3/papi/issue/issue_log_info/", req -> {
            JsonObject issue = store.get("house_issues", "uuid", req.str("issue_uuid"), "No such issue");
            JsonObject shown = issueLog(store, issue, drawings);
            return Json.obj("issue", shown, "issue_log_list", descLogs(store, issue));
        });

        // the project's and the tasks' settings
        server.on("/v3/api/project/setting/", req -> Json.obj("setting", store.find("house_project_settings", req, "project_id")));
        server.on("/setting/v3/papi/houseqm/get_issuefiled_setting/", req -> Json.obj("issue_fileds",
                store.find("house_issue_fields", req, "project_ids=project_id")));
        server.on("/setting/v3/papi/houseqm/get_task_accept_condition_setting/", req -> Json.obj("report_templates",
                new JsonArray(), "receive_conditions", store.find("house_receive_conditions", req, "task_ids=task_id")));
        server.on("/houseqm/v3/papi/stat_houseqm/get_acceptanceitems_setting/", req -> Json.obj("acceptance_items",
                store.where("house_acceptance_items", r -> !r.has("task_id") && Store.matches(r.get("project_id"),
                        req.str("project_ids")))));
        server.on("/houseqm/v3/papi/stat_houseqm/get_task_acceptanceitems_setting/", req -> Json.obj("acceptance_items",
                store.find("house_acceptance_items", req, "task_ids=task_id")));

        // the must-check items, the "checked, no problem" records and the handover reports with their meter readings
        server.on("/houseqm/v3/papi/check_item/report/", req -> {
            for (JsonElement sent : req.list("data")) {
                JsonObject log = sent.getAsJsonObject();
                // the app sends no pkey (its field is transient): the one it keeps, project-task-area-check item
                log.addProperty("pkey", num(req, "project_id") + "-" + num(req, "task_id") + "-" + log.get("area_id").getAsLong()
                        + "-" + log.get("check_item_key").getAsString());
                JsonObject old = store.one("house_necessary_logs", "pkey", log.get("pkey").getAsString());
                JsonObject kept = old == null ? store.insert("house_necessary_logs", log, req) : old;
                log.entrySet().forEach(field -> kept.add(field.getKey(), field.getValue()));
                kept.addProperty("project_id", num(req, "project_id"));
                kept.addProperty("task_id", num(req, "task_id"));
                kept.addProperty("checker_id", req.userId());
                kept.addProperty("checker_name", userName(store, req.userId()));
                kept.addProperty("check_at", store.now());
                kept.addProperty("update_at", store.now());
            }
            return null;
        });
        server.on("/houseqm/v3/papi/check_item/list/", req -> {
            Map<Long, JsonObject> byArea = new LinkedHashMap<>();
            for (JsonObject log : Store.since(store.find("house_necessary_logs", req, "task_id"), req, "timestamp", "update_at")) {
                JsonObject area = byArea.computeIfAbsent(log.get("area_id").getAsLong(), id -> Json.obj("project_id",
                        log.get("project_id"), "task_id", log.get("task_id"), "area_id", id,
                        "area_path_and_id", log.get("area_path_and_id"), "detail", new JsonArray()));
                area.getAsJsonArray("detail").add(log);
            }
            return Json.obj("necessary_items", new ArrayList<>(byArea.values()));
        });
        server.on("/houseqm/v3/papi/houseqm/report_check_info/", req -> {
            for (JsonElement sent : req.list("data")) {
                JsonObject log = sent.getAsJsonObject();
                store.all("house_check_logs").removeIf(kept -> kept.get("uuid").equals(log.get("uuid")));
                log.addProperty("stored_at", store.now());
                store.all("house_check_logs").add(log);
                req.note("stored house_check_logs " + log.get("uuid"));
            }
            return Json.obj("dropped", new JsonArray());
        });
        server.on("/houseqm/v3/papi/houseqm/get_check_info/", req -> Json.obj("items",
                Store.since(store.find("house_check_logs", req, "task_id"), req, "timestamp", "stored_at")));
        server.on("/houseqm/v3/papi/repossession/report/", req -> {
            List<JsonObject> reports = new ArrayList<>();
            List<JsonObject> records = new ArrayList<>();
            for (JsonElement sent : req.list("data")) {
                reports.add(applyReport(store, sent.getAsJsonObject(), records, req));
            }
            return Json.obj("repossession_info", reports, "repossession_meter_record", records);
        });
        server.on("/houseqm/v3/papi/repossession/get/", req -> Json.obj(
                "repossession_info", Store.since(store.find("house_reports", req, "task_ids=task_id"), req, "timestamp", "updated"),
                "repossession_meter_record", Store.since(store.find("house_meter_records", req, "task_ids=task_id"), req,
                        "timestamp", "updated")));

        // notices of issues (a notice names a stat_id, the issues it lists)
        server.on("/houseqm/v3/papi/issue/stat_list/", req -> {
            JsonObject stat = store.get("house_issue_stats", "stat_id", req.str("stat_id"), "No such notice");
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement id : stat.getAsJsonArray("issue_ids")) {
                JsonObject issue = store.one("house_issues", "id", id.getAsLong());
                if (issue != null) {
                    items.add(noticeItem(store, issue, req.userId()));
                }
            }
            return Json.obj("issues", items);
        });
        server.on("/houseqm/v3/papi/issue/stat_detail/", req -> {
            JsonObject issue = store.get("house_issues", "id", num(req, "issue_id"), "No such issue");
            JsonObject task = store.get("house_tasks", "task_id", issue.get("task_id"), "No such task");
            return Json.obj("detail", noticeIssue(store, issue, drawings), "logs", descLogs(store, issue), "process_type", task.get("process_type"));
        });
        server.on("/houseqm/v3/papi/issue/task_config/", req -> {
            List<JsonObject> roles = new ArrayList<>();
            for (JsonObject member : store.find("house_task_members", req, "task_id")) {
                roles.add(Json.obj("user_id", member.get("user_id"), "user_name", userName(store, member.get("user_id").getAsLong()),
                        "role_type", member.get("role_type"), "can_approve", member.get("can_approve"),
                        "can_direct_approve", member.get("can_direct_approve")));
            }
            return Json.obj("limit_change_fix_deadline", false, "only_fix_by_repairer", false, "role_list", roles);
        });

        // statistics, counted from the issues
        server.on("/ydyf_stat/v1/fb/stat_houseqm/project_list/", req -> {
            Set<Long> projects = new LinkedHashSet<>();
            for (JsonObject task : myTasks(store, req)) {
                if (ofSource(task, req) && (!req.has("project_id") || task.get("project_id").getAsLong() == num(req, "project_id"))) {
                    projects.add(task.get("project_id").getAsLong());
                }
            }
            List<JsonObject> items = new ArrayList<>();
            projects.forEach(id -> items.add(Json.obj("project_id", id)));
            return Json.obj("items", items);
        });
        server.on("/ydyf_stat/v1/fb/houseqm_stat/task_list/", req -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject task : store.find("house_tasks", req, "project_id")) {
                if (ofSource(task, req)) {
                    items.add(Json.obj("task_id", task.get("task_id"), "name", task.get("name"), "category_cls", task.get("category_cls")));
                }
            }
            return Json.obj("task_list", items);
        });
        server.on("/ydyf_stat/v1/fb/houseqm_app/task_stat/", req -> Json.obj("item",
                overview(store, store.find("house_tasks", req, "task_id", "project_id"), req), "stat_timestamp", store.now()));
        server.on("/ydyf_stat/v1/fb/houseqm_app/project_issue_stat/", req -> Json.obj("item",
                issueState(issues(store, req, true), 0), "stat_timestamp", store.now()));
        server.on("/houseqm/v3/papi/houseqm_statistic/project_issue_stat/", req -> Json.obj("item",
                issueState(issues(store, req, true), 0), "stat_timestamp", store.now()));
        server.on("/ydyf_stat/v1/fb/houseqm_app/project_repairer_stat/", req -> Json.obj("items", people(store, req, "repairer_id")));
        server.on("/ydyf_stat/v1/fb/houseqm_app/project_checker_stat/", req -> Json.obj("items", people(store, req, "sender_id")));
        server.on("/ydyf_stat/v1/fb/houseqm_app/task_checkitem_stat/", req -> Json.obj("items", byCategory(store, req)));
        server.on("/ydyf_stat/v1/fb/houseqm_app/task_checkitem_issue_list/", req -> {
            String key = req.str("stat_key");
            return issueList(store, issues(store, req, true), issue -> path(issue, "category_path_and_key").contains("/" + key + "/")
                    || path(issue, "check_item_path_and_key").contains("/" + key + "/"), 1, 1000);
        });
        server.on("/ydyf_stat/v1/fb/basic_stat/get_team_issue_check_summary/", req -> {
            List<JsonObject> tasks = teamTasks(store, req);
            JsonObject overview = overview(store, tasks, req);
            int issues = issuesOfTasks(store, tasks).size();
            int houses = overview.get("house_count").getAsInt();
            return Json.obj("checked_count", overview.get("checked_count"), "house_num", houses,
                    "house_average_issue", houses == 0 ? "0" : String.format("%.1f", issues / (double) houses));
        });
        server.on("/ydyf_stat/v1/fb/basic_stat/get_team_issue_check_detail/", req -> {
            List<JsonObject> issues = issuesOfTasks(store, teamTasks(store, req));
            return Json.obj("issue_check", issues.size(), "issue_check_yes", count(issues, 60), "issue_reform", count(issues, 30));
        });
        server.on("/v3/api/common_qm_statistic/project_building_list/", req -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject area : store.find("areas", req, "project_id")) {
                if (area.get("father_id").getAsLong() == 0 && area.get("delete_at").getAsLong() == 0) {
                    items.add(Json.obj("id", area.get("id"), "name", area.get("name")));
                }
            }
            return Json.obj("items", items);
        });
        server.on("/v3/api/common_qm_statistic/project_issue_stat/", req -> Json.obj("item", issueState(issues(store, req, fromHouse(req)),
                houses(store, store.find(tasksOf(req), req, "project_id")))));
        server.on("/v3/api/common_qm_statistic/task_issue_stat/", req -> Json.obj("item", issueState(issues(store, req, fromHouse(req)),
                houses(store, store.find(tasksOf(req), req, "task_id", "project_id")))));
        server.on("/v3/api/common_qm_statistic/project_issue_repair/", req -> Json.obj("item", repair(issues(store, req, fromHouse(req)), store)));
        server.on("/v3/api/common_qm_statistic/task_issue_repair", req -> Json.obj("item", repair(issues(store, req, fromHouse(req)), store)));
        server.on("/v3/api/common_qm_statistic/task_issue_repair_list/", req -> {
            int type = (int) num(req, "plan_status");
            return issueList(store, issues(store, req, fromHouse(req)), issue -> repairType(issue, store) == type, num(req, "page"),
                    num(req, "page_size"));
        });
        server.on("/v3/api/common_qm_statistic/category_issue_list/", req -> {
            String key = req.str("category_key");
            return issueList(store, issues(store, req, fromHouse(req)), issue -> path(issue, "category_path_and_key").contains("/" + key + "/"),
                    num(req, "page"), num(req, "page_size"));
        });

        // the statistics pages the app shows in a web view
        server.page("/public/app3/houseqm3/summary_statistics.html", "House inspection statistics: overview");
        server.page("/public/app3/houseqm3/statistics_v2.html", "House inspection statistics: people");
        server.page("/public/app3/mobile_service3/statistic_issue.html", "House inspection statistics: issue categories");
    }

    /** A request's number, 0 when absent or not a number ("null" is sent for an unset value). */
    static long num(Req req, String name) {
        String value = req.str(name);
        return value.matches("-?\\d+(\\.\\d+)?") ? (long) Double.parseDouble(value) : 0;
    }

    private static int changed(List<JsonObject> records, long since) {
        for (JsonObject record : records) {
            if (record.has("update_at") && record.get("update_at").getAsLong() > since) {
                return 1;
            }
        }
        return 0;
    }

    private static boolean isMember(Store store, long taskId, Long userId) {
        return !store.where("house_task_members", r -> r.get("task_id").getAsLong() == taskId
                && r.get("user_id").getAsLong() == userId && r.get("delete_at").getAsLong() == 0).isEmpty();
    }

    /** The tasks in which the user has a role. */
    private static List<JsonObject> myTasks(Store store, Req req) {
        return store.where("house_tasks", task -> isMember(store, task.get("task_id").getAsLong(), req.userId()));
    }

    /** Whether the task is of a kind of the request's source or category_cls (every kind when it names none). */
    private static boolean ofSource(JsonObject task, Req req) {
        Set<Integer> kinds = new LinkedHashSet<>();
        for (String source : req.str("source").split(",")) {
            kinds.addAll(SOURCES.getOrDefault(source.trim(), new ArrayList<>()));
        }
        if (num(req, "category_cls") > 0) {
            kinds.add((int) num(req, "category_cls"));
        }
        return kinds.isEmpty() || kinds.contains(task.get("category_cls").getAsInt());
    }

    /** Whether the request comes from a house module (its source names one), else from building. */
    private static boolean fromHouse(Req req) {
        for (String source : req.str("source").split(",")) {
            if (SOURCES.containsKey(source.trim())) {
                return true;
            }
        }
        return false;
    }

    private static String tasksOf(Req req) {
        return fromHouse(req) ? "house_tasks" : "building_tasks";
    }

    /**
     * The issues a statistics request counts: of its module, project, task and area (the ids it carries), created
     * between begin_on and end_on (seconds; 0 or absent: no bound), records that are not deleted.
     */
    private static List<JsonObject> issues(Store store, Req req, boolean house) {
        long begin = num(req, "begin_on");
        long end = num(req, "end_on");
        long area = num(req, "area_id");
        long task = num(req, "task_id");
        Set<Long> tasks = new LinkedHashSet<>();
        if (house) {
            store.where("house_tasks", t -> ofSource(t, req)).forEach(t -> tasks.add(t.get("task_id").getAsLong()));
        }
        return store.where(house ? "house_issues" : "building_issues", issue -> (!house || tasks.contains(issue.get("task_id").getAsLong()))
                && (!req.has("project_id") || issue.get("project_id").getAsLong() == num(req, "project_id"))
                && (task <= 0 || issue.get("task_id").getAsLong() == task)
                && (area <= 0 || path(issue, "area_path_and_id").contains("/" + area + "/"))
                && (begin <= 0 || issue.get("client_create_at").getAsLong() >= begin)
                && (end <= 0 || issue.get("client_create_at").getAsLong() <= end)
                && (!issue.has("delete_at") || issue.get("delete_at").getAsLong() == 0));
    }

    private static List<JsonObject> issuesOfTasks(Store store, List<JsonObject> tasks) {
        Set<Long> ids = new LinkedHashSet<>();
        tasks.forEach(t -> ids.add(t.get("task_id").getAsLong()));
        return store.where("house_issues", issue -> ids.contains(issue.get("task_id").getAsLong()) && issue.get("delete_at").getAsLong() == 0);
    }

    /** The house tasks of the team's projects (the team or its company's projects) of the request's task kind. */
    private static List<JsonObject> teamTasks(Store store, Req req) {
        Set<Long> teams = new LinkedHashSet<>(Arrays.asList(num(req, "team_id")));
        for (JsonObject team : store.all("teams")) {
            if (team.has("parent_team_id") && teams.contains(team.get("parent_team_id").getAsLong())) {
                teams.add(team.get("id").getAsLong());
            }
        }
        Set<Long> projects = new LinkedHashSet<>();
        store.where("projects", p -> p.has("team_id") && teams.contains(p.get("team_id").getAsLong()))
                .forEach(p -> projects.add(p.get("id").getAsLong()));
        long kind = num(req, "category_cls");
        return store.where("house_tasks", t -> projects.contains(t.get("project_id").getAsLong())
                && (kind <= 0 || t.get("category_cls").getAsLong() == kind));
    }

    private static String path(JsonObject record, String field) {
        return record.has(field) && !record.get(field).isJsonNull() ? record.get(field).getAsString() : "";
    }

    private static int count(List<JsonObject> issues, int status) {
        int n = 0;
        for (JsonObject issue : issues) {
            n += issue.get("status").getAsInt() == status ? 1 : 0;
        }
        return n;
    }

    /** The apartments of the tasks: the areas under their area_ids of their area_type. */
    private static List<JsonObject> houses(Store store, List<JsonObject> tasks) {
        List<JsonObject> houses = new ArrayList<>();
        for (JsonObject task : tasks) {
            List<String> roots = Arrays.asList(path(task, "area_ids").split(","));
            List<String> types = Arrays.asList(path(task, "area_type").split(","));
            for (JsonObject area : store.where("areas", a -> a.get("project_id").getAsLong() == task.get("project_id").getAsLong())) {
                String areaPath = path(area, "path") + area.get("id").getAsLong() + "/";
                boolean under = roots.stream().anyMatch(root -> !root.isEmpty() && areaPath.contains("/" + root + "/"));
                if (under && types.contains(area.get("type").getAsString()) && !houses.contains(area)) {
                    houses.add(area);
                }
            }
        }
        return houses;
    }

    /** StatisticsTaskIssueState / StatisticsProjectIssueState: the issues by status (10 records, 70 cancelled). */
    private static JsonObject issueState(List<JsonObject> issues, Object houses) {
        int cancelled = count(issues, 70);
        int records = count(issues, 10);
        return Json.obj("house_count", houses instanceof List ? ((List<?>) houses).size() : houses,
                "issue_count", issues.size() - records - cancelled, "record_count", records,
                "issue_recorded_count", count(issues, 20), "issue_assigned_count", count(issues, 30),
                "issue_repaired_count", count(issues, 50), "issue_approveded_count", count(issues, 60));
    }

    /** StatisticsTaskHouseOverview: the apartments of the tasks, checked (an issue or a check), repaired, approved. */
    private static JsonObject overview(Store store, List<JsonObject> tasks, Req req) {
        long areaId = num(req, "area_id");
        List<JsonObject> houses = houses(store, tasks);
        houses.removeIf(h -> areaId > 0 && !(path(h, "path") + h.get("id").getAsLong() + "/").contains("/" + areaId + "/"));
        List<JsonObject> issues = issuesOfTasks(store, tasks);
        int checked = 0;
        int withIssues = 0;
        int repaired = 0;
        int approved = 0;
        for (JsonObject house : houses) {
            long id = house.get("id").getAsLong();
            List<JsonObject> own = new ArrayList<>();
            issues.stream().filter(i -> i.get("area_id").getAsLong() == id).forEach(own::add);
            boolean checkedNoIssue = !store.where("house_check_logs", c -> c.get("area_id").getAsLong() == id).isEmpty();
            checked += own.isEmpty() && !checkedNoIssue ? 0 : 1;
            withIssues += own.isEmpty() ? 0 : 1;
            repaired += !own.isEmpty() && own.stream().allMatch(i -> i.get("status").getAsInt() >= 50) ? 1 : 0;
            approved += !own.isEmpty() && own.stream().allMatch(i -> i.get("status").getAsInt() >= 60) ? 1 : 0;
        }
        int reports = store.where("house_reports", r -> tasks.stream().anyMatch(t -> t.get("task_id").equals(r.get("task_id")))).size();
        return Json.obj("house_count", houses.size(), "checked_count", checked, "repaired_count", repaired, "approved_count", approved,
                "accept_no_issue_count", checked - withIssues, "accept_has_issue_count", withIssues, "only_watch_count", 0,
                "reject_count", 0, "has_issue_count", withIssues, "repair_confirm_count", reports,
                "house_checked_percent", share(checked, houses.size()), "house_repaired_percent", share(repaired, withIssues),
                "house_approveded_percent", share(approved, withIssues), "house_repair_confirm_percent", share(reports, houses.size()));
    }

    private static String share(int part, int whole) {
        return whole == 0 ? "0" : String.format(java.util.Locale.ROOT, "%.1f", 100.0 * part / whole);
    }

    /**
     * The repair kind of an assigned issue (StatisticsRepairFragment's codes): 1 finished in time, 2 in time and not
     * finished, 3 without a deadline, 4 finished late, 5 late and not finished; 0 for an issue not assigned.
     */
    static int repairType(JsonObject issue, Store store) {
        int status = issue.get("status").getAsInt();
        if (status != 30 && status != 50 && status != 60) {
            return 0;
        }
        long deadline = issue.get("plan_end_on").getAsLong();
        if (deadline <= 0) {
            return 3;
        }
        boolean finished = status != 30;
        long at = finished ? issue.get("end_on").getAsLong() : store.now();
        return finished ? (at <= deadline ? 1 : 4) : (at <= deadline ? 2 : 5);
    }

    /** StatisticsIssueRepair: the assigned issues by repair kind, with their shares (percent numbers, which the pie parses). */
    private static JsonObject repair(List<JsonObject> issues, Store store) {
        int[] counts = new int[6];
        for (JsonObject issue : issues) {
            counts[repairType(issue, store)]++;
        }
        int all = counts[1] + counts[2] + counts[3] + counts[4] + counts[5];
        return Json.obj("initime_finish_count", counts[1], "initime_finish", share(counts[1], all),
                "initime_unfinish_count", counts[2], "initime_unfinish", share(counts[2], all),
                "no_plan_end_on_count", counts[3], "no_plan_end_on", share(counts[3], all),
                "overtime_finish_count", counts[4], "overtime_finish", share(counts[4], all),
                "overtime_unfinish_count", counts[5], "overtime_unfinish", share(counts[5], all));
    }

    /** StatisticsTaskIssueRepairListResponse: one page (pages from 1) of the issues that pass the test. */
    private static JsonObject issueList(Store store, List<JsonObject> issues, java.util.function.Predicate<JsonObject> test,
                                        long page, long size) {
        List<JsonObject> found = new ArrayList<>();
        issues.stream().filter(test).forEach(found::add);
        found.sort(Comparator.comparingLong((JsonObject i) -> i.get("client_create_at").getAsLong()).reversed());
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject issue : Store.page(found, page, 1, size <= 0 ? 10 : size)) {
            shown.add(Json.obj("uuid", issue.get("uuid"), "id", issue.get("id"), "task_id", issue.get("task_id"),
                    "category_cls", issue.get("category_cls"), "content", issue.get("content"), "status", issue.get("status"),
                    "plan_end_on", issue.get("plan_end_on"), "end_on", issue.get("end_on"), "client_create_at", issue.get("client_create_at"),
                    "category_path_name", names(store, "categories", "key", path(issue, "category_path_and_key")),
                    "check_item_path_name", checkItemNames(store, issue),
                    "area_path_name", names(store, "areas", "id", path(issue, "area_path_and_id")),
                    "attachment_url_list", new JsonArray()));
        }
        return Json.obj("total", found.size(), "issue_list", shown);
    }

    /** The names of the records a path ("/a/b/c/") lists, in order. */
    private static List<String> names(Store store, String collection, String field, String path) {
        List<String> names = new ArrayList<>();
        for (String part : path.split("/")) {
            JsonObject record = part.isEmpty() ? null : store.one(collection, field, part);
            if (record != null) {
                names.add(record.get("name").getAsString());
            }
        }
        return names;
    }

    private static List<String> checkItemNames(Store store, JsonObject issue) {
        List<String> names = new ArrayList<>();
        JsonObject item = store.one("check_items", "key", path(issue, "check_item_key"));
        if (item != null) {
            names.add(item.get("name").getAsString());
        }
        return names;
    }

    /** StatisticsRepairerState / StatisticsCheckerState per user of the issues' field (repairer_id or sender_id). */
    private static List<JsonObject> people(Store store, Req req, String field) {
        Map<Long, List<JsonObject>> byUser = new LinkedHashMap<>();
        long begin = num(req, "stat_begin");
        long end = num(req, "stat_end");
        for (JsonObject issue : issues(store, req, true)) {
            long at = issue.get("client_create_at").getAsLong();
            long user = issue.get(field).getAsLong();
            if (user > 0 && (begin <= 0 || at >= begin) && (end <= 0 || at <= end)) {
                byUser.computeIfAbsent(user, u -> new ArrayList<>()).add(issue);
            }
        }
        List<JsonObject> items = new ArrayList<>();
        byUser.forEach((user, own) -> {
            int records = count(own, 10);
            items.add(Json.obj("user_id", user, "real_name", userName(store, user), "issue_count", own.size() - records,
                    "record_count", records, "assigned_count", own.size(), "repaired_count", count(own, 50) + count(own, 60),
                    "overtime_count", own.stream().filter(i -> repairType(i, store) >= 4).count()));
        });
        return items;
    }

    /** StatisticsTaskIssueByCategory: the children of the stat_keys (the task's root category when none) with their issues. */
    private static List<JsonObject> byCategory(Store store, Req req) {
        List<JsonObject> issues = issues(store, req, true);
        List<String> parents = new ArrayList<>();
        if (req.has("stat_keys")) {
            parents.addAll(Arrays.asList(req.str("stat_keys").split(",")));
        } else {
            store.find("house_tasks", req, "task_id").forEach(t -> parents.add(t.get("root_category_key").getAsString()));
        }
        List<JsonObject> items = new ArrayList<>();
        for (String parent : parents) {
            for (JsonObject category : store.where("categories", c -> path(c, "father_key").equals(parent))) {
                String key = category.get("key").getAsString();
                boolean leaf = store.where("categories", c -> path(c, "father_key").equals(key)).isEmpty();
                items.add(Json.obj("key", key, "father_key", parent, "name", category.get("name"), "is_leaf_node", leaf ? 1 : 0,
                        "issue_count", issues.stream().filter(i -> path(i, "category_path_and_key").contains("/" + key + "/")).count()));
            }
            for (JsonObject item : store.where("check_items", c -> path(c, "category_key").equals(parent))) {
                String key = item.get("key").getAsString();
                items.add(Json.obj("key", key, "father_key", parent, "name", item.get("name"), "is_leaf_node", 1,
                        "issue_count", issues.stream().filter(i -> path(i, "check_item_key").equals(key)).count()));
            }
        }
        return items;
    }

    private static String userName(Store store, long userId) {
        JsonObject user = store.one("users", "id", userId);
        return user == null ? "" : user.get("real_name").getAsString();
    }

    /**
     * Applies one reported issue log (UploadIssueLog) to its issue: a new issue is created from it; a field of its
     * detail set to -1 ("-1") is left as it is; a status other than 990 becomes the issue's.
     */
    private static void applyLog(Store store, JsonObject log, long projectId, Req req) {
        String uuid = log.get("issue_uuid").getAsString();
        JsonObject detail = log.has("detail") && log.get("detail").isJsonObject() ? log.getAsJsonObject("detail") : new JsonObject();
        JsonObject issue = store.one("house_issues", "uuid", uuid);
        long now = store.now();
        if (issue == null) {
            issue = store.insert("house_issues", Json.obj("uuid", uuid, "project_id", projectId, "task_id", log.get("task_id"),
                    "sender_id", log.get("sender_id"), "plan_end_on", 0, "end_on", 0, "area_id", 0, "area_path_and_id", "",
                    "category_cls", 0, "category_key", "", "category_path_and_key", "", "check_item_key", "",
                    "check_item_path_and_key", "", "drawing_md5", "", "pos_x", 0, "pos_y", 0, "title", "", "type", 1,
                    "content", path(log, "desc"), "condition", 0, "status", 10, "attachment_md5_list", path(log, "attachment_md5_list"),
                    "media_md5_list", log.has("media_md5_list") ? log.get("media_md5_list") : new JsonArray(),
                    "client_create_at", log.get("client_create_at"), "last_assigner", 0, "last_assigner_at", 0, "last_repairer", 0,
                    "last_repairer_at", 0, "destroy_at", 0, "destroy_user", 0, "delete_time", 0, "repairer_id", 0,
                    "repairer_follower_ids", "", "delete_at", 0, "detail", Json.obj("issue_reason", 0, "issue_reason_detail", "",
                    "issue_suggest", "", "potential_risk", "", "preventive_action_detail", "")), req);
        }
        for (String field : new String[]{"issue_reason", "issue_reason_detail", "issue_suggest", "potential_risk", "preventive_action_detail"}) {
            JsonElement value = detail.get(field);
            if (value != null && !value.isJsonNull() && !value.getAsString().equals("-1")) {
                issue.getAsJsonObject("detail").add(field, value);
            }
        }
        for (String field : new String[]{"area_id", "category_cls", "category_key", "check_item_key", "drawing_md5", "pos_x", "pos_y",
                "condition", "type", "plan_end_on", "end_on", "repairer_id", "repairer_follower_ids"}) {
            JsonElement value = detail.get(field);
            if (value != null && !value.isJsonNull() && !value.getAsString().equals("-1")) {
                issue.add(field, value);
            }
        }
        if (detail.has("desc") && !detail.get("desc").isJsonNull() && !detail.get("desc").getAsString().equals("-1")) {
            issue.add("content", detail.get("desc"));
        }
        if (detail.has("media_md5_list") && !"-1".equals(path(detail, "media_md5_list")) && detail.has("media_info")) {
            issue.add("media_md5_list", detail.get("media_info"));
        }
        JsonObject area = store.one("areas", "id", issue.get("area_id").getAsLong());
        issue.addProperty("area_path_and_id", area == null ? "" : path(area, "path") + area.get("id").getAsLong() + "/");
        JsonObject category = store.one("categories", "key", path(issue, "category_key"));
        issue.addProperty("category_path_and_key", category == null ? "" : path(category, "path") + path(category, "key") + "/");
        JsonObject item = store.one("check_items", "key", path(issue, "check_item_key"));
        issue.addProperty("check_item_path_and_key", item == null ? "" : path(item, "path") + path(item, "key") + "/");
        int status = log.get("status").getAsInt();
        long sender = log.get("sender_id").getAsLong();
        long at = log.get("client_create_at").getAsLong();
        if (status != NO_STATUS_CHANGE) {
            issue.addProperty("status", status);
            if (status == 30) {
                issue.addProperty("last_assigner", sender);
                issue.addProperty("last_assigner_at", at);
            } else if (status == 50) {
                issue.addProperty("last_repairer", sender);
                issue.addProperty("last_repairer_at", at);
                if (issue.get("end_on").getAsLong() <= 0) {
                    issue.addProperty("end_on", at);
                }
            } else if (status == 60 || status == 70) {
                issue.addProperty("destroy_user", sender);
                issue.addProperty("destroy_at", at);
            }
        }
        issue.addProperty("update_at", now);
        JsonObject kept = log.deepCopy();
        kept.addProperty("project_id", projectId);
        kept.addProperty("update_at", now);
        kept.addProperty("delete_at", 0);
        store.all("house_issue_logs").removeIf(old -> old.get("uuid").equals(log.get("uuid")));
        store.all("house_issue_logs").add(kept);
        req.note("issue " + uuid + " status " + issue.get("status"));
    }

    /** Applies one reported handover entry (UploadRepossessionInfo) to the report of its task and area; returns it. */
    private static JsonObject applyReport(Store store, JsonObject sent, List<JsonObject> records, Req req) {
        long taskId = sent.get("task_id").getAsLong();
        long areaId = sent.get("area_id").getAsLong();
        List<JsonObject> found = store.where("house_reports", r -> r.get("task_id").getAsLong() == taskId && r.get("area_id").getAsLong() == areaId);
        JsonObject report = found.isEmpty() ? store.insert("house_reports", Json.obj("project_id", sent.get("project_id"),
                "task_id", taskId, "area_id", areaId, "area_path_and_id", sent.get("area_path_and_id"), "status", 0,
                "deleted", 0, "category_cls", sent.get("category_cls"), "house_owner_name", "", "house_owner_phone", "",
                "has_take_key", false, "trust_key_count", 0, "sign_status", 0, "sign_comment", "", "sign_md5_list", "",
                "accompany_sign_md5_list", "", "repair_status", 0, "repair_sign_md5_list", "", "remark", ""), req) : found.get(0);
        for (Map.Entry<String, JsonElement> field : sent.entrySet()) {
            if (!field.getKey().equals("uuid") && !field.getKey().equals("meter_record") && !field.getValue().isJsonNull()) {
                report.add(field.getKey().equals("repossession_status") ? "repossession_check_status" : field.getKey(), field.getValue());
            }
        }
        report.addProperty("status", reportStatus(store, report));
        report.remove("report_type");
        report.addProperty("updated", store.now());
        if (sent.has("meter_record")) {
            for (JsonElement element : sent.getAsJsonArray("meter_record")) {
                JsonObject meter = element.getAsJsonObject();
                JsonObject record = store.one("house_meter_records", "uuid", meter.get("uuid").getAsString());
                if (record == null) {
                    record = store.insert("house_meter_records", Json.obj("uuid", meter.get("uuid"), "drawing_md5_list", ""), req);
                }
                for (String field : new String[]{"item_id", "content", "drawing_md5_list", "client_write_at"}) {
                    if (meter.has(field)) {
                        record.add(field, meter.get(field));
                    }
                }
                record.addProperty("task_id", taskId);
                record.addProperty("area_id", areaId);
                record.add("repossession_id", report.get("id"));
                record.addProperty("updated", store.now());
                record.addProperty("deleted", 0);
                records.add(record);
            }
        }
        return report;
    }

    /**
     * The report's status as the app works it out (HouseReportService.refreshStatus): by the receive condition of its task,
     * else of its project, 2 once all (condition 20) or any (10) of the checks it needs (10) are done, else 1 once a
     * check is done (the check confirmed, the homeowner's sign, the accompanying sign, the key taken), else 0; with no
     * condition, 2 once the check is confirmed or the homeowner signed, else 0.
     */
    private static int reportStatus(Store store, JsonObject report) {
        String task = report.get("task_id").getAsString();
        List<JsonObject> conditions = store.where("house_receive_conditions", c -> Store.matches(c.get("task_id"), task));
        conditions.addAll(store.where("receive_conditions", c -> Store.matches(c.get("task_id"), task)));
        conditions.addAll(store.where("receive_conditions", c -> (!c.has("task_id") || c.get("task_id").isJsonNull())
                && Store.matches(c.get("project_id"), report.get("project_id").getAsString())));
        boolean[] done = {Store.matches(report.get("repossession_check_status"), "2"), Store.matches(report.get("sign_status"), "1"),
                !report.get("accompany_sign_md5_list").getAsString().isEmpty(), report.get("has_take_key").getAsBoolean()};
        if (conditions.isEmpty()) {
            return done[0] || done[1] ? 2 : 0;
        }
        JsonObject condition = conditions.get(0);
        String[] needs = {"repossession_confirm", "owner_sign", "accompany_sign", "received_key"};
        boolean all = true;
        boolean any = false;
        for (int i = 0; i < needs.length; i++) {
            boolean needed = Store.matches(condition.get(needs[i]), "10");
            all &= !needed || done[i];
            any |= needed && done[i];
        }
        boolean allOf = !condition.has("condition") || Store.matches(condition.get("condition"), "20");
        boolean met = allOf ? all : Store.matches(condition.get("condition"), "10") && any;
        return met ? 2 : done[0] || done[1] || done[2] || done[3] ? 1 : 0;
    }

    /** StatisticsIssueLog: the issue as the statistics issue page shows it. */
    private static JsonObject issueLog(Store store, JsonObject issue, Map<String, String> drawings) {
        JsonObject repairer = store.one("users", "id", issue.get("repairer_id").getAsLong());
        return Json.obj("id", issue.get("id"), "uuid", issue.get("uuid"), "project_id", issue.get("project_id"),
                "area_id", issue.get("area_id"), "area_path_and_id", issue.get("area_path_and_id"),
                "area_path_name", names(store, "areas", "id", path(issue, "area_path_and_id")),
                "category_path_name", names(store, "categories", "key", path(issue, "category_path_and_key")),
                "check_item_path_name", checkItemNames(store, issue), "status", issue.get("status"),
                "repairer_name", repairer == null ? "" : repairer.get("real_name").getAsString(), "repairer_follower_names", new JsonArray(),
                "plan_end_on", issue.get("plan_end_on"), "drawing_md5", issue.get("drawing_md5"),
                "drawing_url", drawings.getOrDefault(path(issue, "drawing_md5"), ""), "pos_x", issue.get("pos_x"), "pos_y", issue.get("pos_y"));
    }

    /** The urls of the drawings in stubs/server/files (house-*.png), by the md5 of their bytes (the areas' drawing_md5). */
    private static Map<String, String> drawings(StandInServer server) {
        Map<String, String> urls = new LinkedHashMap<>();
        File[] files = server.filesFolder().listFiles((dir, name) -> name.startsWith("house-") && name.endsWith(".png"));
        for (File file : files == null ? new File[0] : files) {
            try {
                byte[] md5 = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
                urls.put(String.format("%032x", new BigInteger(1, md5)), server.host() + "/files/" + file.getName());
            } catch (IOException | NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
        return urls;
    }

    /** StatisticsDescLog: the issue's logs with their senders' names (times in milliseconds, as StatisticsDescLogAdapter shows them). */
    private static List<JsonObject> descLogs(Store store, JsonObject issue) {
        List<JsonObject> logs = new ArrayList<>();
        for (JsonObject log : store.where("house_issue_logs", l -> l.get("issue_uuid").equals(issue.get("uuid")))) {
            logs.add(Json.obj("sender_name", userName(store, log.get("sender_id").getAsLong()),
                    "client_create_at", log.get("client_create_at").getAsLong() * 1000,
                    "desc", log.get("desc"), "media_url_list", new JsonArray(), "attachment_url_list", new JsonArray(),
                    "audio_url_list", new JsonArray()));
        }
        return logs;
    }

    /** NoticeIssueListItem: an issue of a notice, with what the user may do on it (permission_status 10: only see it). */
    private static JsonObject noticeItem(Store store, JsonObject issue, Long userId) {
        JsonObject task = store.get("house_tasks", "task_id", issue.get("task_id"), "No such task");
        JsonObject project = store.one("projects", "id", issue.get("project_id").getAsLong());
        return Json.obj("id", issue.get("id"), "team_name", "", "project_id", issue.get("project_id"),
                "project_name", project == null ? "" : project.get("name").getAsString(), "task_id", task.get("task_id"),
                "area_path_name", names(store, "areas", "id", path(issue, "area_path_and_id")),
                "category_path_name", names(store, "categories", "key", path(issue, "category_path_and_key")),
                "check_item_path_name", checkItemNames(store, issue), "content", issue.get("content"), "status", issue.get("status"),
                "attachment_url_list", new JsonArray(), "media_url_list", new JsonArray(),
                "client_create_at", issue.get("client_create_at"), "update_at", issue.get("update_at"),
                "permission_status", isMember(store, task.get("task_id").getAsLong(), userId) ? 20 : 10);
    }

    /** NoticeIssue: the issue as the notified issue page shows it. */
    private static JsonObject noticeIssue(Store store, JsonObject issue, Map<String, String> drawings) {
        JsonObject task = store.get("house_tasks", "task_id", issue.get("task_id"), "No such task");
        JsonObject project = store.one("projects", "id", issue.get("project_id").getAsLong());
        long repairer = issue.get("repairer_id").getAsLong();
        return Json.obj("id", issue.get("id"), "team_id", project == null ? 0 : project.get("team_id"), "team_name", "",
                "project_id", issue.get("project_id"), "project_name", project == null ? "" : project.get("name").getAsString(),
                "task_id", task.get("task_id"), "task_name", task.get("name"), "uuid", issue.get("uuid"),
                "plan_end_on", issue.get("plan_end_on"), "end_on", issue.get("end_on"), "area_id", issue.get("area_id"),
                "area_path_and_id", issue.get("area_path_and_id"), "area_path_name", names(store, "areas", "id", path(issue, "area_path_and_id")),
                "category_cls", issue.get("category_cls"), "category_key", issue.get("category_key"),
                "category_path_and_key", issue.get("category_path_and_key"),
                "category_path_name", names(store, "categories", "key", path(issue, "category_path_and_key")),
                "check_item_key", issue.get("check_item_key"), "check_item_path_and_key", issue.get("check_item_path_and_key"),
                "check_item_path_name", checkItemNames(store, issue), "drawing_url", drawings.getOrDefault(path(issue, "drawing_md5"), ""),
                "drawing_md5", issue.get("drawing_md5"), "pos_x", issue.get("pos_x"), "pos_y", issue.get("pos_y"),
                "title", issue.get("title"), "content", issue.get("content"), "condition", issue.get("condition"),
                "status", issue.get("status"),
                "repairer", repairer > 0 ? Json.obj("user_id", repairer, "user_name", userName(store, repairer)) : null,
                "repairer_followers", new JsonArray(), "memo_audio_info_list", new JsonArray(), "memo_audio_md5_list", "",
                "client_create_at", issue.get("client_create_at"), "update_at", issue.get("update_at"));
    }
}
