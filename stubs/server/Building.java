// Part of the stand-in for the app's server (see StandInServer): the endpoints of building quality, safety inspection and visual progress (cn.nordalix.building).
// Building quality: the user's tasks with their squads and members, the issues with their logs and members, whose
// reported logs create and change the issues (a field of -1 or "-1" in a log's detail leaves the issue's value), the
// to-dos, the daily checklist, notices and statistics counted from the issues. Safety inspection: tasks, the objects
// to inspect, check records and their check items. Visual progress: records on the drawings and their summary.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Building {
    private static final String QM = "/buildingqm/v1/fb/buildingqm/";
    private static final String SAFETY = "/safety_inspection/v1/papi/";
    private static final String FIGURE = "/visual_progress/v1/papi/";
    /** Issue statuses: recorded, waiting for a repairer, waiting for the repair, repaired, passed. */
    private static final int ASSIGN = 20, REPAIR = 30, AUDIT = 50, PASSED = 60;

    private Building() {
    }

    static void install(StandInServer server) {
        Store store = server.store();
        tasks(server, store);
        issues(server, store);
        checklist(server, store);
        statistics(server, store);
        safety(server, store);
        figure(server, store);
    }

    private static void tasks(StandInServer server, Store store) {
        server.on(QM + "my_task_list", req -> Json.obj("task_list", store.where("building_tasks", task ->
                member(store, task.get("task_id").getAsLong(), req.userId()) && Store.matches(task.get("category_cls"), req.str("category_cls")))));
        server.on(QM + "task_squads_members", req -> Json.obj(
                "member_list", store.find("building_task_members", req, "task_ids=task_id"),
                "squad_list", store.find("building_task_squads", req, "task_ids=task_id")));
        server.on(QM + "check_update", req -> {
            long task = req.num("task_id", 0);
            return Json.obj("item", Json.obj(
                    "task", changed(store.where("building_tasks", t -> t.get("task_id").getAsLong() == task), req.num("task_update_time", 0)),
                    "issue", changed(ofTask(store, "building_issues", task), req.num("issue_update_time", 0)),
                    "issue_log", changed(ofTask(store, "building_issue_logs", task), req.num("issue_log_update_time", 0)),
                    "task_members", changed(ofTask(store, "building_task_members", task), req.num("task_members_update_time", 0)),
                    "issue_members", changed(ofTask(store, "building_issue_members", task), req.num("issue_members_update_time", 0))));
        });
        server.on("/v3/api/info/user_control_limits", req -> Json.obj("items",
                store.where("building_care_scopes", s -> Store.matches(s.get("project_id"), req.str("project_ids")) && s.get("user_id").getAsLong() == req.userId())));
        server.on("/setting/v3/papi/buildingqm/get_issuefiled_setting", req -> Json.obj("issue_fileds",
                Store.since(store.find("building_issue_fields", req, "project_ids=project_id"), req, "timestamp", "update_at")));
        server.on("/buildingqm/v1/fb/task/view", req -> Json.obj("task", store.get("building_tasks", "task_id", req.num("task_id", 0), "No such task")));
        server.on("/buildingqm/v1/fb/issue/last_check_area", req -> {
            List<JsonObject> mine = store.where("building_issues", i -> Store.matches(i.get("task_id"), req.str("task_id")) && i.get("sender_id").getAsLong() == req.userId());
            if (mine.isEmpty()) {
                return Json.obj("area_id", 0, "area_name", "", "area_path_and_id", "");
            }
            JsonObject last = mine.get(mine.size() - 1);
            JsonObject area = store.one("areas", "id", last.get("area_id").getAsLong());
            return Json.obj("area_id", last.get("area_id"), "area_name", area == null ? "" : area.get("name").getAsString(), "area_path_and_id", last.get("area_path_and_id"));
        });
    }

    private static void issues(StandInServer server, Store store) {
        server.on(QM + "my_issue_list", req -> paged(store, "building_issues", req, "issue_list"));
        server.on(QM + "my_issue_log_list", req -> paged(store, "building_issue_logs", req, "issue_list"));
        server.on(QM + "issue_members", req -> paged(store, "building_issue_members", req, "member_list"));
        server.on(QM + "my_issue_attachment_list", req -> paged(store, "building_issue_attachments", req, "attachment_list"));
        server.on(QM + "my_issue_patch_list", req -> Json.obj(
                "attachment_list", Store.since(store.find("building_issue_attachments", req, "task_id"), req, "timestamp", "update_at"),
                "log_list", new JsonArray()));
        server.on(QM + "my_issue_todo_list", req -> {
            List<JsonObject> todo = store.where("building_issues", issue -> todo(store, issue, req.userId()));
            List<JsonObject> logs = store.where("building_issue_logs", log -> todo.stream().anyMatch(i -> i.get("uuid").equals(log.get("uuid")) || i.get("uuid").equals(log.get("issue_uuid"))));
            return Json.obj("issue_list", todo, "log_list", logs, "attachment_list", new JsonArray());
        });
        server.on(QM + "report_issue", req -> {
            for (JsonElement sent : req.list("data")) {
                report(store, req, sent.getAsJsonObject());
            }
            return Json.obj("dropped", new JsonArray());
        });
        server.on("/buildingqm/v1/fb/issue/issue_log_info", req -> {
            JsonObject issue = store.get("building_issues", "uuid", req.str("issue_uuid"), "No such issue");
            List<JsonObject> logs = store.where("building_issue_logs", l -> issue.get("uuid").equals(l.get("issue_uuid")));
            JsonArray descLogs = new JsonArray();
            for (JsonObject log : logs) {
                descLogs.add(descLog(store, log));
            }
            JsonObject shown = Json.obj("id", issue.get("id"), "project_id", issue.get("project_id"), "status", issue.get("status"),
                    "content", issue.get("content"), "plan_end_on", issue.get("plan_end_on"), "area_id", issue.get("area_id"),
                    "area_path_and_id", issue.get("area_path_and_id"), "area_path_name", areaNames(store, str(issue, "area_path_and_id")),
                    "category_path_name", categoryNames(store, str(issue, "category_path_and_key")), "check_item_path_name", checkItemNames(store, str(issue, "check_item_path_and_key")),
                    "pos_x", issue.get("pos_x"), "pos_y", issue.get("pos_y"), "repairer_name", userName(store, issue.get("repairer_id")),
                    "repairer_follower_names", new JsonArray());
            return Json.obj("issue", shown, "issue_log_list", descLogs);
        });
        // Notices: the issues a notice names (stat_id: an issue id), their detail and the task's roles.
        server.on("/buildingqm/v1/fb/issue/stat_list", req -> {
            JsonArray items = new JsonArray();
            for (JsonObject issue : store.where("building_issues", i -> Store.matches(i.get("id"), req.str("stat_id")))) {
                JsonObject project = store.one("projects", "id", issue.get("project_id").getAsLong());
                items.add(Json.obj("id", issue.get("id"), "team_name", "", "project_id", issue.get("project_id"),
                        "project_name", project == null ? "" : project.get("name").getAsString(), "task_id", issue.get("task_id"),
                        "area_path_name", areaNames(store, str(issue, "area_path_and_id")),
                        "category_path_name", categoryNames(store, str(issue, "category_path_and_key")),
                        "check_item_path_name", checkItemNames(store, str(issue, "check_item_path_and_key")), "content", issue.get("content"),
                        "status", issue.get("status"), "attachment_url_list", new JsonArray(), "media_url_list", new JsonArray(),
                        "client_create_at", issue.get("client_create_at"), "update_at", issue.get("update_at"), "permission_status", 1));
            }
            return Json.obj("issues", items);
        });
        server.on("/buildingqm/v1/fb/issue/stat_detail", req -> {
            JsonObject issue = store.get("building_issues", "id", req.num("issue_id", 0), "No such issue");
            JsonObject task = store.one("building_tasks", "task_id", issue.get("task_id").getAsLong());
            JsonObject detail = issue.deepCopy();
            detail.addProperty("team_id", 0);
            detail.addProperty("team_name", "");
            detail.addProperty("project_name", "");
            detail.addProperty("task_name", task == null ? "" : task.get("name").getAsString());
            detail.add("area_path_name", areaNames(store, str(issue, "area_path_and_id")));
            detail.add("category_path_name", categoryNames(store, str(issue, "category_path_and_key")));
            detail.add("check_item_path_name", checkItemNames(store, str(issue, "check_item_path_and_key")));
            detail.addProperty("drawing_url", "");
            long repairer = issue.has("repairer_id") ? issue.get("repairer_id").getAsLong() : 0;
            detail.add("repairer", Json.obj("user_id", repairer, "user_name", userName(store, issue.get("repairer_id"))));
            detail.add("repairer_followers", new JsonArray());
            detail.add("memo_audio_info_list", new JsonArray());
            detail.addProperty("memo_audio_md5_list", "");
            JsonArray logs = new JsonArray();
            for (JsonObject log : store.where("building_issue_logs", l -> issue.get("uuid").equals(l.get("issue_uuid")))) {
                logs.add(descLog(store, log));
            }
            return Json.obj("detail", detail, "logs", logs);
        });
        server.on("/buildingqm/v1/fb/issue/task_config", req -> {
            JsonArray roles = new JsonArray();
            for (JsonObject member : store.where("building_task_members", m -> Store.matches(m.get("task_id"), req.str("task_id")) && m.get("user_id").getAsLong() == req.userId())) {
                roles.add(Json.obj("user_id", member.get("user_id"), "user_name", userName(store, member.get("user_id")), "role_type", member.get("role_type"),
                        "can_approve", member.get("can_approve"), "can_direct_approve", member.get("can_direct_approve")));
            }
            return Json.obj("limit_change_fix_deadline", false, "only_fix_by_repairer", false, "role_list", roles);
        });
    }

    private static void checklist(StandInServer server, Store store) {
        server.on(QM + "checklist_detail", req -> Json.obj("timestamp", store.now(),
                "checklist_items", dated(Store.since(store.find("building_daily_check_versions", req, "project_id", "category_cls"), req, "timestamp", "timestamp")),
                "check_items", dated(Store.since(store.find("building_daily_checks", req, "project_id", "category_cls"), req, "timestamp", "update_at"))));
        server.on(QM + "checklist_report_issue", req -> {
            JsonObject body = req.body.getAsJsonObject();
            for (JsonElement version : body.getAsJsonArray("category_keys")) {
                keep(store, req, "building_daily_check_versions", version.getAsJsonObject(), "timestamp");
            }
            for (JsonElement check : body.getAsJsonArray("check_items")) {
                keep(store, req, "building_daily_checks", check.getAsJsonObject(), "update_at");
            }
            return null;
        });
        server.on(QM + "checklist_md5s", req -> Json.obj("file_md5s", store.find("building_daily_check_files", req, "project_id", "category_cls", "check_at")));
        server.on(QM + "checklist_report_md5", req -> {
            for (String md5 : req.str("file_md5s").split(",")) {
                if (!md5.isEmpty()) {
                    store.insert("building_daily_check_files", Json.obj("project_id", req.num("project_id", 0), "category_cls", req.num("category_cls", 0),
                            "check_at", req.str("check_at"), "file_md5", md5, "file_name", md5, "url", server.host() + "/files/" + md5), req);
                }
            }
            return null;
        });
    }

    /** Building's own statistics and boards, counted from the issues (the shared common_qm_statistic ones are house's). */
    private static void statistics(StandInServer server, Store store) {
        server.on("/buildingqm/v1/fb/buildingqm_statistic/project_list", req -> Json.obj("items",
                store.where("projects", p -> Store.matches(p.get("id"), req.str("project_id")) && !store.where("building_tasks",
                        t -> t.get("project_id").equals(p.get("id")) && member(store, t.get("task_id").getAsLong(), req.userId())).isEmpty())
                        .stream().map(p -> Json.obj("project_id", p.get("id"))).collect(java.util.stream.Collectors.toList())));
        server.on("/buildingqm/v1/fb/buildingqm_statistic/task_list", req -> {
            JsonArray items = new JsonArray();
            for (JsonObject task : store.find("building_tasks", req, "project_id")) {
                items.add(Json.obj("id", task.get("task_id"), "name", task.get("name"), "category_cls", task.get("category_cls"),
                        "issueState", state(store.where("building_issues", i -> i.get("task_id").equals(task.get("task_id"))))));
            }
            return Json.obj("items", items);
        });
        server.on("/buildingqm/v1/fb/buildingqm_statistic/project_repairer_stat", req -> {
            JsonArray items = new JsonArray();
            List<JsonObject> issues = statIssues(store, req);
            for (Long user : people(issues, "repairer_id")) {
                items.add(Json.obj("user_name", userName(store, new com.google.gson.JsonPrimitive(user)),
                        "assigned_issue_num", issues.stream().filter(i -> is(i, "repairer_id", user)).count(),
                        "repair_issue_num", issues.stream().filter(i -> is(i, "repairer_id", user) && status(i) >= AUDIT).count(),
                        "success_repair_issue_num", issues.stream().filter(i -> is(i, "repairer_id", user) && status(i) == PASSED).count()));
            }
            return Json.obj("items", items);
        });
        server.on("/buildingqm/v1/fb/buildingqm_statistic/project_checker_stat", req -> {
            JsonArray items = new JsonArray();
            List<JsonObject> issues = statIssues(store, req);
            for (Long user : people(issues, "sender_id")) {
                items.add(Json.obj("user_name", userName(store, new com.google.gson.JsonPrimitive(user)),
                        "record_num", issues.stream().filter(i -> is(i, "sender_id", user)).count(),
                        "new_issue_num", issues.stream().filter(i -> is(i, "sender_id", user) && status(i) > 10).count(),
                        "audit_issue_num", issues.stream().filter(i -> is(i, "sender_id", user) && status(i) == PASSED).count()));
            }
            return Json.obj("items", items);
        });
        server.on("/buildingqm/v1/fb/app_task/task_issue_repair_list", req -> issueRows(store, statIssues(store, req).stream()
                .filter(i -> req.str("category_key").isEmpty() || str(i, "category_path_and_key").contains("/" + req.str("category_key") + "/")
                        || req.str("category_key").equals(str(i, "category_key")))
                .filter(i -> req.num("plan_status", 0) == 0 || House.repairType(i, store) == req.num("plan_status", 0)), req));
        server.on("/buildingqm/v1/fb/app_task/task_issue_list", req -> issueRows(store, statIssues(store, req).stream()
                .filter(i -> req.num("status", 0) == 0 || status(i) == req.num("status", 0)), req));
        server.on("/buildingqm/v1/fb/app_task/task_checkitem_stat", req -> {
            List<JsonObject> issues = statIssues(store, req);
            JsonArray items = new JsonArray();
            for (JsonObject category : store.where("categories", c -> req.str("category_key").equals(str(c, "father_key")))) {
                String key = category.get("key").getAsString();
                items.add(Json.obj("key", key, "father_key", category.get("father_key"), "name", category.get("name"),
                        "issue_count", issues.stream().filter(i -> str(i, "check_item_path_and_key").contains("/" + key + "/")
                                || key.equals(str(i, "category_key")) || key.equals(str(i, "check_item_key"))).count(),
                        "is_end", store.where("categories", c -> key.equals(str(c, "father_key"))).isEmpty()));
            }
            return Json.obj("items", items);
        });
        // The boards ask one GraphQL query (h5_stat): its field names the figures (overview of a project's task or of a team,
        // issues by status, issues by category), its arguments the project (teams: all the group's issues).
        server.on("/op_stat_buildingqm/v1/papi/graphqls/h5_stat", req -> {
            String query = req.str("query");
            Matcher project = Pattern.compile("projectId:\\s*(\\d+)").matcher(query);
            Matcher task = Pattern.compile("taskId:\\s*(\\d+)").matcher(query);
            String projectId = project.find() ? project.group(1) : "";
            String taskId = task.find() ? task.group(1) : "0";
            List<JsonObject> issues = store.where("building_issues", i -> (projectId.isEmpty() || Store.matches(i.get("project_id"), projectId))
                    && (taskId.equals("0") || Store.matches(i.get("task_id"), taskId)));
            Matcher name = Pattern.compile("\\{\\s*(\\w+)").matcher(query);
            String figure = name.find() ? name.group(1) : "";
            JsonArray rows = new JsonArray();
            long now = store.now();
            long found = issues.stream().filter(i -> status(i) > 10).count();
            if (figure.startsWith("time")) {
                long passed = issues.stream().filter(i -> status(i) == PASSED).count();
                long late = issues.stream().filter(i -> overdue(store, i)).count();
                rows.add(Json.obj("statTimestamp", now, "baseIssueNum", found, "recordNum", issues.size(),
                        "finishRate", found == 0 ? 0 : 100f * passed / found, "timelyRate", found == 0 ? 100 : 100f * (found - late) / found));
            } else if (figure.equals("statusTask")) {
                for (int status : new int[]{ASSIGN, REPAIR, AUDIT, PASSED}) {
                    rows.add(Json.obj("statTimestamp", now, "status", status, "issueNum", issues.stream().filter(i -> status(i) == status).count()));
                }
            } else {
                for (JsonObject category : store.where("categories", c -> issues.stream().anyMatch(i -> str(c, "key").equals(str(i, "category_key"))))) {
                    rows.add(Json.obj("statTimestamp", now, "key", category.get("key"), "fatherKey", category.get("father_key"), "name", category.get("name"),
                            "cnt", issues.stream().filter(i -> str(category, "key").equals(str(i, "category_key"))).count()));
                }
            }
            JsonObject data = new JsonObject();
            data.add(figure, rows);
            return data;
        });
        server.page("/public/app3/buildingqm3/proj/stat.html", "Building quality statistics of the project");
        server.page("/public/app3/buildingqm3/group/stat.html", "Building quality statistics of the group");
        server.page("/stat_h5/proj_inspect/catalog.html", "Building quality statistics catalogue");
    }

    private static void safety(StandInServer server, Store store) {
        server.on(SAFETY + "scheduled_task/my_task_list", req -> Json.obj("tasks", store.where("safety_tasks", t ->
                Store.matches(t.get("project_id"), req.str("project_id")) && listed(t, "checker", req.userId()))));
        server.on(SAFETY + "scheduled_task/my_auth", req -> {
            List<JsonObject> tasks = store.find("safety_tasks", req, "project_id");
            return Json.obj("check_task", ids(tasks, t -> listed(t, "checker", req.userId())), "view_task", ids(tasks, t -> listed(t, "viewer", req.userId())));
        });
        server.on(SAFETY + "graphqls/classifications", req -> {
            Matcher task = Pattern.compile("taskId:\\s*(\\d+)").matcher(req.str("query"));
            JsonObject owner = task.find() ? store.one("safety_tasks", "task_id", task.group(1)) : null;
            String objects = owner == null ? "" : owner.get("inspection_object_ids").getAsString();
            return Json.obj("getTaskObjs", store.where("safety_objects", o -> Store.matches(o.get("id"), objects)));
        });
        server.on(SAFETY + "record/create", req -> {
            JsonObject record = req.fields();
            record.remove("group_id");
            record.remove("team_id");
            record.addProperty("uuid", req.has("record_uuid") ? req.str("record_uuid") : UUID.randomUUID().toString());
            JsonObject object = store.one("safety_objects", "id", req.num("inspection_object_id", 0));
            record.addProperty("inspection_object_name", object == null ? "" : object.get("name").getAsString());
            record.addProperty("checker_id", req.userId());
            for (String field : new String[]{"project_id", "task_id", "inspection_object_id", "exec_task_id", "check_status", "check_at", "classification_id"}) {
                if (record.has(field)) {
                    Store.set(record, field, str(record, field));
                }
            }
            // how late the check came: seconds past the end of its exec task's check window, 0 within it; the record
            // keeps that window (0 where the task has no such exec task)
            long late = 0;
            record.addProperty("check_start_time", 0);
            record.addProperty("check_end_time", 0);
            JsonObject task = store.one("safety_tasks", "task_id", req.num("task_id", 0));
            for (JsonElement exec : task == null ? new JsonArray() : task.getAsJsonArray("exec_tasks")) {
                if (exec.getAsJsonObject().get("id").getAsLong() == req.num("exec_task_id", 0)) {
                    late = Math.max(0, req.num("check_at", 0) - exec.getAsJsonObject().get("check_end_time").getAsLong());
                    record.add("check_start_time", exec.getAsJsonObject().get("check_start_time"));
                    record.add("check_end_time", exec.getAsJsonObject().get("check_end_time"));
                }
            }
            record.addProperty("time_out_value", late);
            store.insert("safety_records", record, req);
            return Json.obj("record_uuid", record.get("uuid"));
        });
        server.on(SAFETY + "item_record/create", req -> {
            JsonObject item = req.fields();
            item.remove("group_id");
            item.remove("team_id");
            item.addProperty("uuid", req.has("item_record_uuid") ? req.str("item_record_uuid") : UUID.randomUUID().toString());
            item.addProperty("checker_id", req.userId());
            JsonObject checkItem = store.one("check_items", "key", req.str("check_item_key"));
            item.addProperty("name", checkItem == null ? "" : checkItem.get("name").getAsString());
            for (String field : new String[]{"project_id", "task_id", "exec_task_id", "check_status", "check_at"}) {
                if (item.has(field)) {
                    Store.set(item, field, str(item, field));
                }
            }
            store.insert("safety_record_items", item, req);
            return Json.obj("item_record_uuid", item.get("uuid"));
        });
        server.on(SAFETY + "item_record/list", req -> Json.obj("item_records", store.find("safety_record_items", req, "record_uuid")));
        server.on(SAFETY + "record/detail", req -> Json.obj("record", store.get("safety_records", "uuid", req.str("record_uuid"), "No such record")));
        server.on(SAFETY + "record/recent_for_inspection_obj", req -> {
            JsonArray statuses = new JsonArray();
            JsonObject task = store.get("safety_tasks", "task_id", req.num("task_id", 0), "No such task");
            for (String object : task.get("inspection_object_ids").getAsString().split(",")) {
                List<JsonObject> records = store.where("safety_records", r -> Store.matches(r.get("task_id"), req.str("task_id")) && Store.matches(r.get("inspection_object_id"), object));
                JsonObject last = records.isEmpty() ? null : records.get(records.size() - 1);
                statuses.add(Json.obj("inspection_object_id", Long.parseLong(object.trim()), "check_start_time", 0, "check_end_time", 0,
                        "check_status", last == null ? 0 : last.get("check_status"), "obj_status", last == null ? 0 : 1, "has_overtime", false,
                        "check_at", last == null ? 0 : last.get("check_at")));
            }
            return Json.obj("records", statuses);
        });
        server.on(SAFETY + "record/list_by_obj_id_task_id", req -> {
            JsonObject task = store.get("safety_tasks", "task_id", req.num("task_id", 0), "No such task");
            JsonArray execs = new JsonArray();
            for (JsonElement exec : task.getAsJsonArray("exec_tasks")) {
                long id = exec.getAsJsonObject().get("id").getAsLong();
                execs.add(Json.obj("id", id, "is_need_to_replenish", false, "records", store.where("safety_records", r ->
                        Store.matches(r.get("inspection_object_id"), req.str("inspection_object_id")) && Store.matches(r.get("exec_task_id"), String.valueOf(id)))));
            }
            return Json.obj("exec_tasks", execs, "next_check_start_time", 0, "next_check_time", 0);
        });
        server.on(SAFETY + "record/list_by_inspection_object_id", req -> {
            JsonObject object = store.get("safety_objects", "id", req.num("inspection_object_id", 0), "No such object");
            JsonArray byTask = new JsonArray();
            for (JsonObject task : store.where("safety_tasks", t -> Store.matches(t.get("inspection_object_ids"), req.str("inspection_object_id"))
                    || ("," + t.get("inspection_object_ids").getAsString() + ",").contains("," + req.str("inspection_object_id") + ","))) {
                byTask.add(Json.obj("task_id", task.get("task_id"), "task_name", task.get("name"), "task_records", store.where("safety_records",
                        r -> r.get("task_id").equals(task.get("task_id")) && Store.matches(r.get("inspection_object_id"), req.str("inspection_object_id")))));
            }
            return Json.obj("field_data", object.get("fieldData"), "inspection_object_id", object.get("id"), "inspection_object_name", object.get("name"), "records", byTask);
        });
    }

    private static void figure(StandInServer server, Store store) {
        server.on(FIGURE + "record/list", req -> {
            List<JsonObject> records = store.where("figure_records", r -> Store.matches(r.get("project_id"), req.str("project_id"))
                    && (!req.has("check_item_key") || Store.matches(r.get("check_item_key"), req.str("check_item_key")))
                    && (!req.has("area_id") || str(r, "area_path_and_id").contains("/" + req.str("area_id") + "/") || Store.matches(r.get("area_id"), req.str("area_id")))
                    && (!req.has("check_status") || Store.matches(r.get("check_status"), req.str("check_status")))
                    && (!req.has("checker_ids") || Store.matches(r.get("checker_id"), req.str("checker_ids")))
                    && (!req.has("keyword") || r.toString().contains(req.str("keyword"))));
            long size = Math.max(1, req.num("page_size", 20));
            return Json.obj("records", Store.page(records, req.num("page", 1), 1, size), "stat_timestamp", store.now(),
                    "total_page", (records.size() + size - 1) / size);
        });
        server.on(FIGURE + "record/get_invalid", req -> Json.obj("invalid_uuid", new JsonArray()));
        server.on(FIGURE + "record/multi_create", req -> {
            JsonArray uuids = new JsonArray();
            for (JsonElement sent : req.list("records")) {
                JsonObject record = sent.getAsJsonObject();
                record.addProperty("project_id", req.num("project_id", 0));
                record.addProperty("checker_id", req.userId());
                record.addProperty("checker_name", userName(store, new com.google.gson.JsonPrimitive(req.userId())));
                JsonObject area = record.has("area_id") ? store.one("areas", "id", record.get("area_id").getAsLong()) : null;
                if (area != null && !record.has("area_path_and_id")) {
                    record.addProperty("area_name", area.get("name").getAsString());
                    record.addProperty("area_path_and_id", str(area, "path") + area.get("id").getAsLong() + "/");
                }
                // The lists travel joined by commas: kept as the lists the records are read back in.
                JsonArray md5s = new JsonArray();
                JsonArray addresses = new JsonArray();
                for (String md5 : str(record, "attachment_md5s").split(",")) {
                    if (!md5.isEmpty()) {
                        md5s.add(md5);
                        addresses.add(server.host() + "/files/" + md5);
                    }
                }
                record.add("attachment_md5s", md5s);
                record.add("attachment_addr_list", addresses);
                JsonArray recipients = new JsonArray();
                JsonArray recipientNames = new JsonArray();
                for (String id : str(record, "recipients").split(",")) {
                    if (id.matches("\\d+")) {
                        recipients.add(Long.parseLong(id));
                        recipientNames.add(Json.obj("id", Long.parseLong(id), "name", userName(store, new com.google.gson.JsonPrimitive(Long.parseLong(id)))));
                    }
                }
                record.add("recipients", recipients);
                record.add("recipients_name", recipientNames);
                JsonObject item = store.one("check_items", "key", str(record, "check_item_key"));
                record.addProperty("check_item_name", item == null ? "" : item.get("name").getAsString());
                record.add("category_path_name", new com.google.gson.JsonPrimitive(String.join("/", names(categoryNames(store, str(record, "category_path_and_key"))))));
                record.add("area_path_name", new com.google.gson.JsonPrimitive(String.join("/", names(areaNames(store, str(record, "area_path_and_id"))))));
                JsonObject kept = store.one("figure_records", "uuid", str(record, "uuid"));
                if (kept != null) {
                    store.all("figure_records").remove(kept);
                }
                store.insert("figure_records", record, req);
                uuids.add(record.get("uuid"));
            }
            return Json.obj("uuid", uuids);
        });
        server.on(FIGURE + "record/detail", req -> Json.obj("record", store.get("figure_records", "uuid", req.str("uuid"), "No such record")));
        server.on(FIGURE + "project_setting/detail", req -> Json.obj("project_setting", store.get("figure_settings", "project_id", req.num("project_id", 0), "No visual progress in this project")));
        server.on(FIGURE + "check_item/get_area_setting", req -> Json.obj("check_items", store.find("figure_area_settings", req, "root_category_id")));
        server.on(FIGURE + "record/list_by_area_and_stage", req -> Json.obj("records", store.where("figure_records", r ->
                Store.matches(r.get("project_id"), req.str("project_id")) && Store.matches(r.get("check_item_key"), req.str("check_item_key"))
                        && (str(r, "area_path_and_id").contains("/" + req.str("floor_id") + "/") || Store.matches(r.get("area_id"), req.str("floor_id"))))));
        server.on(FIGURE + "record/show_by_stage", req -> summary(store, req, a -> true));
        server.on(FIGURE + "record/show_by_building", req -> summary(store, req, a -> Store.matches(a.get("id"), req.str("building_id"))));
    }

    /** The progress of the project's buildings (areas of type 1) floor by floor (their children): the last record of each floor. */
    private static JsonObject summary(Store store, Req req, java.util.function.Predicate<JsonObject> building) {
        JsonArray buildings = new JsonArray();
        JsonArray floors = new JsonArray();
        JsonArray records = new JsonArray();
        for (JsonObject area : store.where("areas", a -> Store.matches(a.get("project_id"), req.str("project_id")) && Store.matches(a.get("type"), "1") && building.test(a))) {
            JsonArray ofBuilding = new JsonArray();
            for (JsonObject floor : store.where("areas", a -> a.get("father_id").equals(area.get("id")))) {
                JsonObject shown = Json.obj("idx", floor.get("id"), "name", floor.get("name"), "real_name", floor.get("name"));
                ofBuilding.add(shown);
                floors.add(shown);
                List<JsonObject> done = store.where("figure_records", r -> r.get("area_id").equals(floor.get("id"))
                        && (!req.has("check_item_key") || Store.matches(r.get("check_item_key"), req.str("check_item_key"))));
                if (!done.isEmpty()) {
                    JsonObject last = done.get(done.size() - 1);
                    records.add(Json.obj("building_id", area.get("id"), "floor_id", floor.get("id"), "idx", floor.get("id"),
                            "floor_check_status", last.get("check_status"), "check_item_key", last.get("check_item_key"), "check_at", last.get("check_at"),
                            "check_status", last.get("check_status"), "desc", last.get("desc"), "attachment_addr_list", last.get("attachment_addr_list"),
                            "uuid", last.get("uuid"), "suites", new JsonArray()));
                }
            }
            buildings.add(Json.obj("id", area.get("id"), "name", area.get("name"), "floors", ofBuilding));
        }
        return Json.obj("buildings", buildings, "check_items", new JsonArray(), "floors", floors, "records", records, "visible", true);
    }

    /** A log the app reports: kept, and applied to its issue (created by its first log). */
    private static void report(Store store, Req req, JsonObject log) {
        long now = store.now();
        log.addProperty("update_at", now);
        log.addProperty("project_id", req.num("project_id", 0));
        if (!log.has("delete_at")) {
            log.addProperty("delete_at", 0);
        }
        JsonObject detail = log.has("detail") && log.get("detail").isJsonObject() ? log.getAsJsonObject("detail") : new JsonObject();
        JsonObject issue = store.one("building_issues", "uuid", str(log, "issue_uuid"));
        if (issue == null) {
            JsonObject task = store.get("building_tasks", "task_id", log.get("task_id").getAsLong(), "No such task");
            issue = Json.obj("uuid", log.get("issue_uuid"), "project_id", task.get("project_id"), "task_id", task.get("task_id"),
                    "sender_id", req.userId(), "content", log.get("desc"), "title", "", "type", 0, "status", log.get("status"),
                    "category_cls", task.get("category_cls"), "repairer_id", 0, "repairer_follower_ids", "", "plan_end_on", 0, "end_on", 0,
                    "pos_x", -1, "pos_y", -1, "condition", 0, "attachment_md5_list", log.get("attachment_md5_list"),
                    "client_create_at", log.get("client_create_at"), "delete_at", 0, "detail", new JsonObject());
            store.insert("building_issues", issue, req);
        }
        for (String field : new String[]{"area_id", "pos_x", "pos_y", "type", "plan_end_on", "end_on", "condition", "category_cls",
                "repairer_id", "repairer_follower_ids", "category_key", "drawing_md5", "check_item_key", "title"}) {
            JsonElement value = detail.get(field);
            if (value != null && !value.isJsonNull() && !value.getAsString().equals("-1")) {
                issue.add(field, value);
            }
        }
        JsonObject issueDetail = issue.getAsJsonObject("detail");
        for (String field : new String[]{"score", "control_stage", "issue_suggest", "issue_reason_detail", "issue_reason", "potential_risk", "preventive_action_detail", "level"}) {
            JsonElement value = detail.get(field);
            if (value != null && !value.isJsonNull() && !value.getAsString().equals("-1") && !value.getAsString().equals("-1.0")) {
                issueDetail.add(field, value);
            }
        }
        JsonObject area = issue.has("area_id") ? store.one("areas", "id", issue.get("area_id").getAsLong()) : null;
        issue.addProperty("area_path_and_id", area == null ? "" : str(area, "path") + area.get("id").getAsLong() + "/");
        JsonObject item = store.one("check_items", "key", str(issue, "check_item_key"));
        issue.addProperty("check_item_path_and_key", item == null ? "" : str(item, "path") + str(item, "key") + "/");
        JsonObject category = store.one("categories", "key", str(issue, "category_key"));
        issue.addProperty("category_path_and_key", category == null ? "" : str(category, "path") + str(category, "key") + "/");
        int status = log.get("status").getAsInt();
        if (status < 100) {
            issue.addProperty("status", status);
            if (status == AUDIT) {
                issue.addProperty("last_repairer", req.userId());
                issue.addProperty("last_repairer_at", now);
            }
        }
        issue.addProperty("update_at", now);
        JsonObject kept = store.one("building_issue_logs", "uuid", str(log, "uuid"));
        if (kept != null) {
            store.all("building_issue_logs").remove(kept);
        }
        store.insert("building_issue_logs", log, req);
        members(store, req, issue);
    }

    /** The issue's people (sender, repairer, followers) as its members, whom the issue list and to-dos concern. */
    private static void members(Store store, Req req, JsonObject issue) {
        Set<String> people = new LinkedHashSet<>();
        people.add(issue.get("sender_id").getAsString());
        people.add(issue.get("repairer_id").getAsString());
        for (String follower : str(issue, "repairer_follower_ids").split(",")) {
            people.add(follower.trim());
        }
        for (String person : people) {
            if (!person.isEmpty() && !person.equals("0") && !person.equals("-1") && store.where("building_issue_members",
                    m -> m.get("issue_uuid").equals(issue.get("uuid")) && Store.matches(m.get("user_id"), person)).isEmpty()) {
                store.insert("building_issue_members", Json.obj("user_id", Long.parseLong(person), "role_type", person.equals(issue.get("sender_id").getAsString()) ? 10 : 20,
                        "task_id", issue.get("task_id"), "issue_uuid", issue.get("uuid"), "update_at", store.now(), "delete_at", 0), req);
            }
        }
    }

    /** A to-do of the user: an issue waiting for them to assign (a checker of the task), repair (its repairer) or audit (its sender). */
    private static boolean todo(Store store, JsonObject issue, long user) {
        int status = status(issue);
        long task = issue.get("task_id").getAsLong();
        return status == ASSIGN && !store.where("building_task_members", m -> m.get("task_id").getAsLong() == task && m.get("user_id").getAsLong() == user
                && m.get("role_type").getAsInt() == 10).isEmpty()
                || status == REPAIR && is(issue, "repairer_id", user)
                || status == AUDIT && is(issue, "sender_id", user);
    }

    private static JsonObject paged(Store store, String collection, Req req, String name) {
        long lastId = req.num("last_id", 0);
        List<JsonObject> changed = new ArrayList<>();
        for (JsonObject record : Store.since(store.find(collection, req, "task_id"), req, "timestamp", "update_at")) {
            if (record.get("id").getAsLong() > lastId) {
                changed.add(record);
            }
        }
        List<JsonObject> page = Store.page(changed, 0, 0, 100);
        return Json.obj(name, page, "last_id", changed.size() > page.size() ? page.get(page.size() - 1).get("id").getAsLong() : 0);
    }

    private static JsonObject issueRows(Store store, java.util.stream.Stream<JsonObject> issues, Req req) {
        List<JsonObject> found = issues.collect(java.util.stream.Collectors.toList());
        JsonArray rows = new JsonArray();
        long size = Math.max(1, req.num("page_size", 20));
        for (JsonObject issue : Store.page(found, req.num("page", 1), 1, size)) {
            rows.add(Json.obj("id", issue.get("id"), "uuid", issue.get("uuid"), "task_id", issue.get("task_id"), "status", issue.get("status"),
                    "content", issue.get("content"), "plan_end_on", issue.get("plan_end_on"), "update_at", issue.get("update_at"),
                    "attachment_url_list", new JsonArray(), "category_path_name", categoryNames(store, str(issue, "category_path_and_key")),
                    "check_item_path_name", checkItemNames(store, str(issue, "check_item_path_and_key"))));
        }
        return Json.obj("total", found.size(), "issue_list", rows);
    }

    /** The issues a statistics request asks for: of the project, of one task when it names one (0: all), in the area when it names one. */
    private static List<JsonObject> statIssues(Store store, Req req) {
        return store.where("building_issues", i -> Store.matches(i.get("project_id"), req.str("project_id"))
                && (req.num("task_id", 0) <= 0 || is(i, "task_id", req.num("task_id", 0)))
                && (req.num("area_id", 0) <= 0 || str(i, "area_path_and_id").contains("/" + req.num("area_id", 0) + "/") || is(i, "area_id", req.num("area_id", 0))));
    }

    private static JsonObject state(List<JsonObject> issues) {
        return Json.obj("house_count", 0, "record_count", issues.stream().filter(i -> status(i) == 10).count(), "issue_count", issues.stream().filter(i -> status(i) > 10).count(),
                "issue_recorded_count", issues.stream().filter(i -> status(i) == ASSIGN).count(), "issue_assigned_count", issues.stream().filter(i -> status(i) == REPAIR).count(),
                "issue_repaired_count", issues.stream().filter(i -> status(i) == AUDIT).count(), "issue_approveded_count", issues.stream().filter(i -> status(i) == PASSED).count());
    }

    private static JsonObject descLog(Store store, JsonObject log) {
        JsonArray urls = new JsonArray();
        for (String md5 : str(log, "attachment_md5_list").split(",")) {
            if (!md5.trim().isEmpty()) {
                urls.add("/files/" + md5.trim());
            }
        }
        return Json.obj("uuid", log.get("uuid"), "sender_name", userName(store, log.get("sender_id")), "desc", log.get("desc"),
                "client_create_at", log.get("client_create_at"), "attachment_url_list", urls, "media_url_list", new JsonArray(), "audio_url_list", new JsonArray());
    }

    private static void keep(Store store, Req req, String collection, JsonObject record, String time) {
        JsonObject kept = store.one(collection, "uuid", str(record, "uuid"));
        if (kept != null) {
            store.all(collection).remove(kept);
            record.add("id", kept.get("id"));
        }
        record.addProperty(time, store.now());
        store.insert(collection, record, req);
    }

    /** The daily checklist's records as the app reads them back: their times (kept in seconds) as dates ("2024-05-01 08:00:00"). */
    private static List<JsonObject> dated(List<JsonObject> records) {
        List<JsonObject> shown = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (JsonObject record : records) {
            JsonObject copy = record.deepCopy();
            for (String time : new String[]{"client_create_at", "client_update_at", "create_at", "update_at", "delete_at"}) {
                long seconds = copy.has(time) && !copy.get(time).isJsonNull() ? copy.get(time).getAsLong() : 0;
                copy.addProperty(time, seconds > 0 ? format.format(new Date(seconds * 1000)) : "");
            }
            shown.add(copy);
        }
        return shown;
    }

    private static boolean member(Store store, long task, Long user) {
        return user != null && !store.where("building_task_members", m -> m.get("task_id").getAsLong() == task && m.get("user_id").getAsLong() == user).isEmpty();
    }

    private static boolean listed(JsonObject record, String field, long user) {
        return ("," + str(record, field) + ",").contains("," + user + ",");
    }

    private static JsonArray ids(List<JsonObject> tasks, java.util.function.Predicate<JsonObject> test) {
        JsonArray ids = new JsonArray();
        tasks.stream().filter(test).forEach(t -> ids.add(t.get("task_id")));
        return ids;
    }

    private static List<JsonObject> ofTask(Store store, String collection, long task) {
        return store.where(collection, r -> r.has("task_id") && r.get("task_id").getAsLong() == task);
    }

    private static long changed(List<JsonObject> records, long since) {
        return records.stream().filter(r -> !r.has("update_at") || r.get("update_at").getAsLong() > since).count();
    }

    private static List<Long> people(List<JsonObject> issues, String field) {
        Set<Long> people = new LinkedHashSet<>();
        issues.stream().filter(i -> i.has(field) && i.get(field).getAsLong() > 0).forEach(i -> people.add(i.get(field).getAsLong()));
        return new ArrayList<>(people);
    }

    private static boolean overdue(Store store, JsonObject issue) {
        long plan = issue.has("plan_end_on") ? issue.get("plan_end_on").getAsLong() : 0;
        return plan > 0 && plan < store.now() && status(issue) < AUDIT;
    }

    private static boolean is(JsonObject record, String field, long value) {
        return record.has(field) && !record.get(field).isJsonNull() && record.get(field).getAsLong() == value;
    }

    private static int status(JsonObject issue) {
        return issue.get("status").getAsInt();
    }

    private static String str(JsonObject record, String field) {
        JsonElement value = record.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String userName(Store store, JsonElement id) {
        JsonObject user = id == null || id.isJsonNull() ? null : store.one("users", "id", id.getAsLong());
        return user == null ? "" : user.get("real_name").getAsString();
    }

    private static List<String> names(JsonArray names) {
        List<String> list = new ArrayList<>();
        names.forEach(n -> list.add(n.getAsString()));
        return list;
    }

    /** The names of the areas a path of ids ("/3101/3102/") names. */
    private static JsonArray areaNames(Store store, String path) {
        JsonArray names = new JsonArray();
        for (String id : path.split("/")) {
            JsonObject area = id.matches("\\d+") ? store.one("areas", "id", id) : null;
            if (area != null) {
                names.add(area.get("name"));
            }
        }
        return names;
    }

    /** The names of the check items a path of keys names, below its categories (the app shows them after the category path). */
    private static JsonArray checkItemNames(Store store, String path) {
        JsonArray names = new JsonArray();
        for (String key : path.split("/")) {
            JsonObject found = key.isEmpty() ? null : store.one("check_items", "key", key);
            if (found != null) {
                names.add(found.get("name"));
            }
        }
        return names;
    }

    /** The names of the categories and check items a path of keys ("/building_root/building_c1/") names. */
    private static JsonArray categoryNames(Store store, String path) {
        JsonArray names = new JsonArray();
        for (String key : path.split("/")) {
            JsonObject found = key.isEmpty() ? null : store.one("categories", "key", key);
            if (found == null && !key.isEmpty()) {
                found = store.one("check_items", "key", key);
            }
            if (found != null) {
                names.add(found.get("name"));
            }
        }
        return names;
    }
}
