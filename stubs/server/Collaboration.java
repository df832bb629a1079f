// Part of the stand-in for the app's server (see StandInServer): the endpoints of the collaboration module (custom
// issue groups of a job class, cn.nordalix.collaboration), written from CollaborationApi, CollaborationSyncApi and their
// response classes, over collaboration_job_cls, collaboration_project_settings, collaboration_issue_fields,
// collaboration_issue_groups, collaboration_issues, collaboration_issue_logs and collaboration_subtasks
// (seed/collaboration.json), and the shared users, areas and categories. Times are in seconds. A log the app sends
// moves its issue on (finished, audited, closed, reopened, deleted), and each log kept is given the rows it is shown
// by (extra_info_v2, named by the job class's form); statistics, views and counts are counted from the issues.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

final class Collaboration {
    private static final String API = "/zj_collaboration/v1/papi/";
    /** The issue statuses of a job class (StatusWithPaperwork) with the colours the views draw them in. */
    private static final Object[][] STATUSES = {{10, "To handle", "#F5A623"}, {20, "Returned", "#D0021B"},
            {30, "To audit", "#4A90E2"}, {50, "Done", "#7ED321"}, {-1, "Closed", "#9B9B9B"}};

    private Collaboration() {
    }

    static void install(StandInServer real) {
        Store store = real.store();
        // an id of -1 (BizConstant.LONG_INVALID_NUMBER) stands for "all" and filters nothing
        Server server = (path, handler) -> real.on(path, req -> {
            req.params.values().removeIf("-1"::equals);
            return handler.answer(req);
        });
        server.on(API + "project_job_cls_setting/detail/", req -> Json.obj("setting",
                first(store.find("collaboration_project_settings", req, "project_id", "job_cls_id"), "No setting of the job class in the project")));
        server.on(API + "job_cls/detail/", req -> Json.obj("job_cls", store.get("collaboration_job_cls", "id", req.str("job_cls_id"), "No such job class")));
        server.on(API + "job_cls_issue_field/list/", req -> Json.obj("issue_field_list", store.find("collaboration_issue_fields", req, "job_cls_id")));
        // the people of the project who hold one of the roles
        server.on(API + "job_cls_issue_field/personnel_areas/", req -> {
            JsonArray users = new JsonArray();
            for (long id : withRoles(store, req.num("project_id", 0), req.str("role_ids"))) {
                users.add(shown(store.get("users", "id", id, "No user " + id)));
            }
            return Json.obj("user_info", users);
        });
        server.on(API + "issue_grp/list/", req -> {
            List<JsonObject> groups = counted(store, store.find("collaboration_issue_groups", req, "job_cls_id", "project_id", "issue_grp_id=id"));
            long size = req.num("page_size", 300);
            return Json.obj("page", req.num("page", 1), "total_page", (groups.size() + size - 1) / size, "count", groups.size(),
                    "issue_grp_list", Store.page(groups, req.num("page", 1), 1, size));
        });
        // the groups the user may view, with their root categories and areas
        server.on(API + "issue_grp/all/", req -> {
            List<JsonObject> groups = store.where("collaboration_issue_groups", group -> Store.matches(group.get("job_cls_id"), req.str("job_cls_id"))
                    && Store.matches(group.get("project_id"), req.str("project_id")) && users(group, "view_issue_grp_users").contains(req.userId()));
            JsonArray roots = new JsonArray();
            JsonArray areas = new JsonArray();
            for (JsonObject group : groups) {
                roots.add(group.get("root_category_id"));
                for (String id : group.get("area_id").getAsString().split(",")) {
                    JsonObject area = store.one("areas", "id", id);
                    if (area != null && !areas.contains(Json.obj("id", area.get("id"), "name", area.get("name")))) {
                        areas.add(Json.obj("id", area.get("id"), "name", area.get("name")));
                    }
                }
            }
            return Json.obj("issue_grp_list", counted(store, groups), "root_category_ids", roots, "areas", areas);
        });
        server.on(API + "issue_grp/create/", req -> {
            JsonObject group = Json.obj("job_cls_id", req.num("job_cls_id", 0), "project_id", req.num("project_id", 0),
                    "group_id", teamGroup(store, req.num("project_id", 0)), "root_category_id", req.num("root_category_id", 0),
                    "name", req.str("name"), "config_info", withUsers(store, req.json("config_info").getAsJsonObject(), req.num("project_id", 0)),
                    "operator_id", req.userId(), "area_id", "", "skip_id", "0", "category_key", "", "create_at", now(store), "update_at", now(store));
            return Json.obj("issue_grp", store.insert("collaboration_issue_groups", group, req));
        });
        server.on(API + "issue/list/", req -> issuePage(real, req, issues(store, req, issue -> true)));
        // a sub-task's issue counts and state (10 not started, 20 doing, 30 finished) counted from its issues
        server.on(API + "subtask/list/", req -> {
            List<JsonObject> subtasks = store.find("collaboration_subtasks", req, "job_cls_id", "project_id", "issue_uuid");
            for (JsonObject subtask : subtasks) {
                List<JsonObject> ofSubtask = store.where("collaboration_issues", issue -> issue.get("delete_at").getAsLong() == 0
                        && Store.matches(issue.get("subtask_id"), subtask.get("id").getAsString()));
                long finished = ofSubtask.stream().filter(issue -> !open(issue)).count();
                subtask.addProperty("st_issue_cnt", ofSubtask.size());
                subtask.addProperty("st_finish_issue_cnt", finished);
                subtask.addProperty("st_status", finished == ofSubtask.size() && finished > 0 ? 30 : ofSubtask.isEmpty() ? 10 : 20);
            }
            return Json.obj("subtasks", subtasks);
        });
        server.on(API + "subtask/issue_list/", req -> issuePage(real, req, store.where("collaboration_issues",
                issue -> Store.matches(issue.get("parent_issue_uuid"), req.str("issue_uuid")) && Store.matches(issue.get("subtask_id"), req.str("subtask_id")))));
        server.on(API + "issue/detail/", req -> Json.obj("issue", pictured(real, store, Routing.hosted(real,
                store.get("collaboration_issues", "uuid", req.str("uuid"), "No such issue"), "attachment_urls"))));
        server.on(API + "issue/edit/", req -> {
            JsonObject issue = store.get("collaboration_issues", "uuid", req.str("uuid"), "No such issue");
            store.update(issue, req, "desc", "manager_id", "auditor_ids", "recipient_ids", "plan_start_time", "plan_end_time", "area_id",
                    "area_path_and_id", "stage", "priority", "significance", "order_of_severity", "manage_party", "num_of_people", "fines",
                    "amounts", "extra_str_1", "extra_str_2", "extra_str_3", "extra_num_1", "extra_num_2", "extra_num_3", "level");
            for (String list : new String[]{"check_item_info", "custom_field_info"}) {
                if (req.has(list)) {
                    issue.add(list, req.json(list));
                }
            }
            named(store, issue);
            issue.addProperty("update_at", store.now());
            log(store, req, issue, 1001, "");
            return Json.obj("issue", issue);
        });
        // new issues, one per area of a lot, as the add form sends them
        server.on(API + "issue_with_lot/create/", req -> {
            for (JsonElement sent : req.list("issues")) {
                JsonObject issue = sent.getAsJsonObject();
                if (store.one("collaboration_issues", "uuid", issue.get("uuid").getAsString()) != null) {
                    continue;
                }
                issue.addProperty("issue_grp_id", req.num("issue_grp_id", 0));
                issue.addProperty("job_cls_id", req.num("job_cls_id", 0));
                issue.addProperty("issue_typ", req.num("issue_typ", 0));
                issue.addProperty("project_id", req.num("project_id", 0));
                issue.addProperty("sender_id", req.userId());
                issue.addProperty("status", 10);
                issue.addProperty("upload_flag", 0);
                issue.addProperty("create_at", store.now());
                issue.addProperty("update_at", store.now());
                issue.addProperty("delete_at", 0);
                issue.remove("id");
                named(store, issue);
                store.insert("collaboration_issues", issue, req);
                log(store, req, issue, 2001, issue.has("desc") ? issue.get("desc").getAsString() : "");
            }
            return null;
        });
        server.on(API + "issue_with_lot/create_log/", req -> {
            for (JsonElement sent : req.list("issue_logs")) {
                JsonObject log = sent.getAsJsonObject();
                JsonObject issue = store.get("collaboration_issues", "uuid", log.get("issue_uuid").getAsString(), "No such issue");
                if (store.one("collaboration_issue_logs", "uuid", log.get("uuid").getAsString()) == null) {
                    log.remove("id");
                    log.addProperty("upload_flag", 0);
                    log.addProperty("create_at", store.now());
                    log.addProperty("update_at", store.now());
                    log.add("extra_info_v2", rows(store, log, issue.get("issue_typ").getAsInt(), issue));
                    store.insert("collaboration_issue_logs", log, req);
                    progress(store, issue, log);
                }
            }
            return null;
        });
        server.on(API + "issue_with_lot/get_lot_issues/", req -> {
            JsonObject issue = store.get("collaboration_issues", "uuid", req.str("issue_uuid"), "No such issue");
            JsonArray matched = new JsonArray();
            for (JsonObject other : store.where("collaboration_issues", other -> other.has("lot_uuid") && other.get("lot_uuid").equals(issue.get("lot_uuid"))
                    && !other.get("uuid").equals(issue.get("uuid")) && other.get("delete_at").getAsLong() == 0)) {
                JsonObject area = store.one("areas", "id", other.get("area_id").getAsLong());
                matched.add(Json.obj("issue_uuid", other.get("uuid"), "area_name", area == null ? "" : area.get("name").getAsString()));
            }
            return Json.obj("lot_uuid", req.str("lot_uuid"), "match_info", matched);
        });
        server.on(API + "issue_log/list/", req -> {
            List<JsonObject> logs = store.find("collaboration_issue_logs", req, "job_cls_id", "project_id", "issue_grp_id", "issue_uuid");
            logs.sort((a, b) -> Long.compare(b.get("create_at").getAsLong(), a.get("create_at").getAsLong()));
            long size = req.num("page_size", Math.max(1, logs.size()));
            return Json.obj("page", req.num("page", 1), "total_page", (logs.size() + size - 1) / size, "count", logs.size(),
                    "issue_log_list", Routing.hosted(real, Store.page(logs, req.num("page", 1), 1, size), "attachment_urls"));
        });
        server.on(API + "issue/issue_shared/", req -> {
            store.get("collaboration_issues", "uuid", req.str("uuid"), "No such issue").addProperty("shared_at", store.now());
            req.note("issue " + req.str("uuid") + " shared");
            return null;
        });
        server.on(API + "user_related/issue_count/", req -> {
            List<JsonObject> related = issues(store, req, issue -> true);
            JsonArray counts = new JsonArray();
            String[] names = {"All", "Soon due", "Overdue"};
            for (int due = 0; due < 3; due++) {
                int dueType = due;
                counts.add(Json.obj("desc", names[due], "key", due, "count",
                        related.stream().filter(issue -> dueType == 0 || due(store, issue, dueType)).count()));
            }
            return Json.obj("issue_count", counts);
        });
        // the warning levels of the open issues (the progress view's header)
        server.on(API + "issue/level_info/", req -> {
            int[] levels = new int[3];
            for (JsonObject issue : issues(store, req, issue -> open(issue))) {
                levels[Math.min(2, Math.max(0, issue.has("level") ? issue.get("level").getAsInt() : 0))]++;
            }
            return Json.obj("level0_cnt", levels[0], "level0_title", "On time", "level1_warning_cnt", levels[1],
                    "level1_warning_title", "Warning", "level2_warning_cnt", levels[2], "level2_warning_title", "Serious warning");
        });
        server.on(API + "issue_view/building_view_info/", req -> {
            // the buildings of the groups' areas (of the project's, for groups without areas)
            List<String> ofGroups = new ArrayList<>();
            for (JsonObject group : store.find("collaboration_issue_groups", req, "issue_grp_id=id")) {
                ofGroups.addAll(Arrays.asList(field(group, "area_id").split(",")));
            }
            List<JsonObject> buildings = new ArrayList<>();
            for (JsonObject area : store.where("areas", area -> Store.matches(area.get("project_id"), req.str("project_id"))
                    && area.get("father_id").getAsLong() == 0 && area.get("delete_at").getAsLong() == 0
                    && (ofGroups.contains(area.get("id").getAsString()) || String.join("", ofGroups).isEmpty()))) {
                buildings.add(building(store, area));
            }
            JsonObject cls = store.one("collaboration_job_cls", "id", req.str("job_cls_id"));
            List<JsonObject> categories = store.where("categories", category -> cls != null
                    && Arrays.asList(cls.get("root_category_ids").getAsString().split(",")).contains(field(category, "root_category_id"))
                    && field(category, "father_key").isEmpty());
            return Json.obj("status_list", statuses("status", "color", "paperwork"), "building_list", buildings, "category_list", categories);
        });
        server.on(API + "issue_view/building_view/", req -> {
            JsonObject area = store.get("areas", "id", req.str("building_id"), "No such building");
            JsonObject building = building(store, area);
            List<JsonObject> inBuilding = issues(store, req, issue -> path(store, issue).contains("/" + area.get("id").getAsString() + "/")
                    && (req.num("issue_status", 0) == 0 || issue.get("status").getAsLong() == req.num("issue_status", 0))
                    && (req.str("category_path").isEmpty() || field(issue, "category_path_and_key").startsWith(req.str("category_path"))));
            JsonArray areaIssues = new JsonArray();
            JsonArray buildingIssues = new JsonArray();
            for (JsonObject issue : inBuilding) {
                String[] ids = path(store, issue).replaceAll("^/|/$", "").split("/");
                buildingIssues.add(Json.obj("issue_id", issue.get("id"), "building_id", Long.parseLong(ids[0]),
                        "floor_id", ids.length > 1 ? Long.parseLong(ids[1]) : 0, "house_id", ids.length > 2 ? Long.parseLong(ids[2]) : 0,
                        "area_id", issue.get("area_id"), "category_path", field(issue, "category_path_and_key"), "issue_uuid", issue.get("uuid"),
                        "issue_type", issue.get("issue_typ"), "issue_grp_id", issue.get("issue_grp_id")));
                areaIssues.add(Json.obj("area_id", issue.get("area_id"), "issue_status", issue.get("status"), "issues", Json.tree(Arrays.asList(issue.get("id")))));
            }
            boolean houses = false;
            for (JsonElement floor : building.getAsJsonArray("floors")) {
                houses |= floor.getAsJsonObject().getAsJsonArray("houses").size() > 0;
            }
            int region = building.getAsJsonArray("floors").size() == 0 ? 20 : houses ? 10 : 15;
            return Json.obj("building", building, "area_issues", areaIssues, "issues", buildingIssues, "region", region);
        });
        // the elevation table: each floor (or household) of the buildings with the count of its open issues
        server.on(API + "issue/show_by_building/", req -> elevation(store, req, Arrays.asList(store.get("areas", "id", req.str("building_id"), "No such building"))));
        server.on(API + "issue/show_by_category/", req -> elevation(store, req, store.where("areas", area -> Store.matches(area.get("project_id"), req.str("project_id"))
                && area.get("father_id").getAsLong() == 0 && area.get("delete_at").getAsLong() == 0)));
        server.on(API + "issue/list_by_area_and_category/", req -> {
            String area = req.num("house_id", 0) > 0 ? req.str("house_id") : req.num("floor_id", 0) > 0 ? req.str("floor_id") : req.str("building_id");
            return issuePage(real, req, issues(store, req, issue -> path(store, issue).contains("/" + area + "/")
                    && field(issue, "category_path_and_key").startsWith(req.str("category_path").replace("null", ""))));
        });
        // the statistics pages' issue lists, by the area and category paths and the time span they send
        for (String list : new String[]{"issue/dimension_list/", "issue/double_dimension_list/", "issue/workload_list/", "issue/category_area_list/"}) {
            server.on(API + list, req -> issuePage(real, req, issues(store, req, issue -> statistic(store, req, issue))));
        }
        server.on("/uc/app_api/user_guide_status/", req -> Json.obj("issue_created",
                store.one("collaboration_issues", "sender_id", req.userId()) != null, "member_invited", true, "quota_adjusted", false,
                "quota", 0, "show_guide", true, "self_registered_grp_owner", true, "login_times", 1, "overview_url", ""));
        server.on("/core_srv_check_item/category/next_category/", req -> Json.obj("items",
                store.where("categories", category -> Store.matches(category.get("father_key"), req.str("key")))));
    }

    private interface Server {
        void on(String path, StandInServer.Handler handler);
    }

    /** The issues of the request's job class, project and group, filtered as IssueFilterCondition sends, and by the test. */
    private static List<JsonObject> issues(Store store, Req req, Predicate<JsonObject> test) {
        long me = req.userId();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject issue : store.find("collaboration_issues", req, "job_cls_id", "project_id", "issue_grp_id", "status",
                "issue_types=issue_typ", "manager_ids=manager_id", "sender_ids=sender_id", "level", "stage", "priority",
                "significance", "order_of_severity")) {
            String related = req.str("issue_related_type");
            boolean deleted = issue.get("delete_at").getAsLong() > 0;
            if (deleted && "true".equals(req.str("no_deleted"))
                    || related.equals("10") && !(ids(issue, "manager_id").contains(me) && (status(issue) == 10 || status(issue) == 20)
                    || ids(issue, "auditor_ids").contains(me) && status(issue) == 30)
                    || related.equals("20") && !ids(issue, "sender_id").contains(me)
                    || related.equals("30") && !ids(issue, "recipient_ids").contains(me)
                    || req.num("due", 0) > 0 && !due(store, issue, (int) req.num("due", 0))
                    || !any(req, "auditor_ids", ids(issue, "auditor_ids")) || !any(req, "recipient_ids", ids(issue, "recipient_ids"))
                    || !any(req, "area_ids", ids(issue, "area_id")) || !anyKey(req, "category_keys", field(issue, "category_path_and_key"))
                    || !field(issue, "desc").contains(req.str("desc")) || !within(req, "plan_start_time", issue) || !within(req, "plan_end_time", issue)
                    || !test.test(issue)) {
                continue;
            }
            found.add(issue);
        }
        found.sort((a, b) -> Long.compare(b.get("create_at").getAsLong(), a.get("create_at").getAsLong()));
        return found;
    }

    /** The issue (a copy) with the urls of the files kept for its custom pictures and signatures (lists of {md5, md5_url}) and its photos (media_url_list). */
    private static JsonObject pictured(StandInServer server, Store store, JsonObject issue) throws Exception {
        for (JsonElement field : issue.has("custom_field_info") ? issue.getAsJsonArray("custom_field_info") : new JsonArray()) {
            JsonElement value = field.getAsJsonObject().get("value");
            if (value != null && value.isJsonPrimitive() && value.getAsString().startsWith("[") && value.getAsString().contains("\"md5_url\"")) {
                JsonArray pictures = JsonParser.parseString(value.getAsString()).getAsJsonArray();
                for (JsonElement picture : pictures) {
                    String url = Common.fileUrl(server, store, picture.getAsJsonObject().get("md5").getAsString());
                    picture.getAsJsonObject().addProperty("md5_url", url == null ? "" : url);
                }
                field.getAsJsonObject().addProperty("value", pictures.toString());
            }
        }
        JsonArray media = new JsonArray();
        for (JsonElement photo : issue.has("media_md5_list") && issue.get("media_md5_list").isJsonArray() ? issue.getAsJsonArray("media_md5_list") : new JsonArray()) {
            String url = Common.fileUrl(server, store, photo.getAsJsonObject().get("md5").getAsString());
            media.add(Json.obj("type", photo.getAsJsonObject().get("type"), "md5_url", url == null ? "" : url));
        }
        issue.add("media_url_list", media);
        return issue;
    }

    private static JsonObject issuePage(StandInServer server, Req req, List<JsonObject> issues) {
        long size = req.num("page_size", 20);
        return Json.obj("page", req.num("page", 1), "total_page", (issues.size() + size - 1) / size, "count", issues.size(),
                "issue_list", Routing.hosted(server, Store.page(issues, req.num("page", 1), 1, size), "attachment_urls"));
    }

    /** What a log does to its issue (the log types IssueDisplayHelper names). */
    private static void progress(Store store, JsonObject issue, JsonObject log) {
        int typ = log.get("typ").getAsInt();
        if (typ == 2002) {
            issue.addProperty("status", -1);
        } else if (typ == 2004) {
            issue.addProperty("status", 10);
        } else if (typ == 2003) {
            issue.addProperty("delete_at", store.now());
        } else if (typ == 3001) {
            issue.addProperty("status", issue.get("issue_typ").getAsInt() == 30 ? 30 : 50);
            issue.addProperty("actual_end_time", store.now());
        } else if (typ == 4001) {
            issue.addProperty("status", log.get("audit_result").getAsInt() == 1 ? 50 : 20);
            issue.addProperty("manage_result", log.get("audit_result").getAsInt());
        }
        if (log.has("c_actual_start_time") && log.get("c_actual_start_time").getAsLong() > 0) {
            issue.add("actual_start_time", log.get("c_actual_start_time"));
        }
        issue.addProperty("update_at", store.now());
    }

    /** The log the server keeps of an issue's creation or edit. */
    private static void log(Store store, Req req, JsonObject issue, int typ, String desc) {
        JsonObject user = store.one("users", "id", req.userId());
        JsonObject log = Json.obj("uuid", java.util.UUID.randomUUID().toString(), "issue_uuid", issue.get("uuid"),
                "issue_grp_id", issue.get("issue_grp_id"), "job_cls_id", issue.get("job_cls_id"), "project_id", issue.get("project_id"),
                "issue_typ", issue.get("issue_typ"), "typ", typ, "desc", desc, "record_time", store.now(), "recorder_id", req.userId(),
                "recorder_name", user == null ? "" : user.get("real_name").getAsString(), "create_at", store.now(), "update_at", store.now(),
                "delete_at", 0);
        log.add("extra_info_v2", rows(store, log, issue.get("issue_typ").getAsInt(), null));
        store.insert("collaboration_issue_logs", log, req);
    }

    /**
     * The rows a log is shown by (extra_info_v2): one for each field of the job class's form of the log (the form the
     * app opens for it: IssueDetailFragment, IssueLogTypeClickListener, an issue's own by IssueDisplayHelper.toAuditTypeCode)
     * that the log carries, under the form's name, with the issue's value before where it had one.
     */
    private static JsonArray rows(Store store, JsonObject log, int issueTyp, JsonObject before) {
        int typ = log.get("typ").getAsInt();
        int form = typ == 3001 ? (issueTyp == 30 ? 6 : 3) : typ == 4001 ? 7 : typ == 5001 ? (issueTyp == 30 ? 8 : issueTyp == 20 ? 4 : 0)
                : typ == 2002 ? 9 : typ == 2004 ? 11 : issueTyp == 10 ? 1 : issueTyp == 20 ? 2 : issueTyp == 30 ? 5 : 0;
        List<String> logged = Arrays.asList("desc", "check_item_info", "area_id", "category_key", "drawing_md5", "attachment_md5s");
        JsonArray rows = new JsonArray();
        for (JsonObject fields : store.where("collaboration_issue_fields", fields -> Store.matches(fields.get("job_cls_id"), field(log, "job_cls_id"))
                && fields.get("issue_field_typ").getAsInt() == form)) {
            for (JsonElement each : fields.getAsJsonArray("issue_fields")) {
                JsonObject field = each.getAsJsonObject();
                String key = field.get("key").getAsString();
                boolean custom = field.get("custom_field").getAsBoolean();
                String value = custom ? custom(log, key) : logged.contains(key) ? field(log, key) : "";
                if (!value.isEmpty() && !value.equals("0") && !value.equals("[]")) {
                    String old = before == null ? "" : custom ? custom(before, key) : field(before, key);
                    rows.add(Json.obj("key", key, "name", field.get("custom_name"), "new_content", value, "old_content", old.isEmpty() ? null : old,
                            "custom_field", custom, "isChange", !old.isEmpty() && !old.equals(value)));
                }
            }
        }
        return rows;
    }

    /** The value of a record's custom field (custom_field_info), "" where it has none. */
    private static String custom(JsonObject record, String key) {
        for (JsonElement field : record.has("custom_field_info") && record.get("custom_field_info").isJsonArray()
                ? record.getAsJsonArray("custom_field_info") : new JsonArray()) {
            if (key.equals(field(field.getAsJsonObject(), "key"))) {
                return field(field.getAsJsonObject(), "value");
            }
        }
        return "";
    }

    /** The names of the people and the area an issue names by id. */
    private static void named(Store store, JsonObject issue) {
        JsonObject manager = store.one("users", "id", field(issue, "manager_id"));
        issue.addProperty("manager_name", manager == null ? "" : manager.get("real_name").getAsString());
        JsonObject sender = store.one("users", "id", field(issue, "sender_id"));
        issue.addProperty("sender_name", sender == null ? "" : sender.get("real_name").getAsString());
        for (String[] people : new String[][]{{"auditor_ids", "audit_info"}, {"recipient_ids", "recipient_info"}}) {
            JsonArray info = new JsonArray();
            for (long id : ids(issue, people[0])) {
                JsonObject user = store.one("users", "id", id);
                if (user != null) {
                    info.add(Json.obj("id", id, "name", user.get("real_name"), "mobile", user.get("mobile")));
                }
            }
            issue.add(people[1], info);
        }
        JsonObject area = store.one("areas", "id", field(issue, "area_id"));
        if (area != null) {
            issue.add("area_info", Json.tree(Arrays.asList(Json.obj("id", area.get("id"), "name", area.get("name"),
                    "area_path_and_id", area.get("path").getAsString() + area.get("id").getAsString() + "/"))));
        }
    }

    /** The server's time in milliseconds, as the app reads an issue group's times (an issue's, a log's and a sub-task's it reads in seconds). */
    private static long now(Store store) {
        return store.now() * 1000;
    }

    /** The groups with their issue counts counted from the issues. */
    private static List<JsonObject> counted(Store store, List<JsonObject> groups) {
        long now = store.now();
        for (JsonObject group : groups) {
            int all = 0;
            int finished = 0;
            int overdue = 0;
            for (JsonObject issue : store.where("collaboration_issues", issue -> issue.get("issue_grp_id").equals(group.get("id"))
                    && issue.get("delete_at").getAsLong() == 0)) {
                all++;
                finished += open(issue) ? 0 : 1;
                overdue += open(issue) && issue.has("plan_end_time") && issue.get("plan_end_time").getAsLong() > 0
                        && issue.get("plan_end_time").getAsLong() < now ? 1 : 0;
            }
            group.addProperty("total_cnt", all);
            group.addProperty("finish_cnt", finished);
            group.addProperty("unfinished_cnt", all - finished);
            group.addProperty("overdue_unfinished_cnt", overdue);
        }
        return groups;
    }

    /** A new group's config with, for each right given to roles ("..._set"), the people of the project holding them. */
    private static JsonObject withUsers(Store store, JsonObject config, long project) {
        for (String right : new ArrayList<>(config.keySet())) {
            if (right.endsWith("_set") && config.get(right).isJsonPrimitive()) {
                config.add(right.substring(0, right.length() - "_set".length()) + "_users",
                        Json.tree(withRoles(store, project, config.get(right).getAsString())));
            }
        }
        return config;
    }

    /** The members of the project who hold one of the roles (any role when none is named). */
    private static List<Long> withRoles(Store store, long project, String roleIds) {
        List<String> roles = Arrays.asList(roleIds.split(","));
        List<Long> users = new ArrayList<>();
        for (JsonObject member : store.where("members", member -> member.has("project_id") && member.get("project_id").getAsLong() == project)) {
            for (JsonElement role : member.getAsJsonArray("roles")) {
                long user = member.get("user_id").getAsLong();
                if ((roleIds.isEmpty() || roles.contains(role.getAsJsonObject().get("role_id").getAsString())) && !users.contains(user)) {
                    users.add(user);
                }
            }
        }
        return users;
    }

    /** The group (company tree root) of the project's team. */
    private static long teamGroup(Store store, long project) {
        JsonObject setting = store.one("collaboration_project_settings", "project_id", project);
        JsonObject cls = setting == null ? null : store.one("collaboration_job_cls", "id", setting.get("job_cls_id").getAsLong());
        return cls == null ? 0 : cls.get("group_id").getAsLong();
    }

    /** A building as the building view reads it: its floors (children) with their households. */
    private static JsonObject building(Store store, JsonObject area) {
        JsonArray floors = new JsonArray();
        for (JsonObject floor : children(store, area)) {
            JsonArray houses = new JsonArray();
            for (JsonObject house : children(store, floor)) {
                houses.add(Json.obj("id", house.get("id"), "name", house.get("name"), "path", house.get("path")));
            }
            floors.add(Json.obj("id", floor.get("id"), "name", floor.get("name"), "real_name", floor.get("name"), "path", floor.get("path"), "houses", houses));
        }
        return Json.obj("id", area.get("id"), "name", area.get("name"), "path", area.get("path"), "floors", floors);
    }

    private static List<JsonObject> children(Store store, JsonObject area) {
        List<JsonObject> children = store.where("areas", child -> child.get("father_id").equals(area.get("id")) && child.get("delete_at").getAsLong() == 0);
        children.sort((a, b) -> Long.compare(a.has("order_by") ? a.get("order_by").getAsLong() : 0, b.has("order_by") ? b.get("order_by").getAsLong() : 0));
        return children;
    }

    private static JsonObject elevation(Store store, Req req, List<JsonObject> buildings) {
        JsonArray shown = new JsonArray();
        JsonArray floors = new JsonArray();
        JsonArray cells = new JsonArray();
        boolean withHouse = "true".equals(req.str("with_house"));
        for (JsonObject building : buildings) {
            JsonArray ofBuilding = new JsonArray();
            int idx = 0;
            for (JsonObject floor : children(store, building)) {
                idx++;
                JsonArray houses = new JsonArray();
                for (JsonObject house : children(store, floor)) {
                    houses.add(Json.obj("floor_id", floor.get("id"), "floor_real_name", floor.get("name"), "show_top_line", false,
                            "id", house.get("id"), "name", house.get("name"), "order_by", house.has("order_by") ? house.get("order_by") : 0));
                    if (withHouse) {
                        cells.add(cell(store, req, building, floor, house, idx));
                    }
                }
                JsonObject row = Json.obj("idx", idx, "name", floor.get("name"), "id", floor.get("id"), "real_name", floor.get("name"),
                        "is_basement", false, "houses", houses);
                ofBuilding.add(row);
                floors.add(row);
                if (!withHouse) {
                    cells.add(cell(store, req, building, floor, null, idx));
                }
            }
            shown.add(Json.obj("id", building.get("id"), "name", building.get("name"), "floors", ofBuilding, "floor_cnt", ofBuilding.size()));
        }
        return Json.obj("floors", floors, "buildings", shown, "issues", cells, "elevation_status", statuses("status", "paperwork", "color"),
                "index", Json.tree(Arrays.asList(Json.obj("key", "open_issue_cnt", "title", "Open issues", "enable_datetime_filter", false))));
    }

    /** One cell of the elevation table: the open issues of a floor or household. */
    private static JsonObject cell(Store store, Req req, JsonObject building, JsonObject floor, JsonObject house, int idx) {
        String area = "/" + (house != null ? house : floor).get("id").getAsString() + "/";
        List<JsonObject> open = issues(store, req, issue -> open(issue) && path(store, issue).contains(area)
                && field(issue, "category_path_and_key").startsWith(req.str("category_path")));
        return Json.obj("category_key", "", "category_path", req.str("category_path"), "building_id", building.get("id"), "floor_id", floor.get("id"),
                "house_id", house == null ? 0 : house.get("id").getAsLong(), "idx", idx, "floor_check_status", open.isEmpty() ? 50 : 10,
                "value", String.valueOf(open.size()), "floor_name", floor.get("name"));
    }

    /** Whether the issue lies in the area and category paths and the time span a statistics page sends. */
    private static boolean statistic(Store store, Req req, JsonObject issue) {
        String area = req.str("area_path").isEmpty() ? req.str("path") : req.str("area_path");
        String category = req.str("category_path");
        long start = req.num("start", 0);
        long end = req.num("end", 0);
        long created = issue.get("create_at").getAsLong();
        return (area.isEmpty() || path(store, issue).startsWith(area) || path(store, issue).contains(area))
                && (category.isEmpty() || field(issue, "category_path_and_key").startsWith(category))
                && (req.str("key").isEmpty() || field(issue, "category_path_and_key").contains(req.str("key")) || path(store, issue).contains("/" + req.str("key") + "/"))
                && (req.num("user_id", 0) == 0 || ids(issue, "manager_id").contains(req.num("user_id", 0)))
                && (start == 0 || created >= start) && (end == 0 || created <= end);
    }

    private static JsonArray statuses(String status, String second, String third) {
        JsonArray list = new JsonArray();
        for (Object[] each : STATUSES) {
            JsonObject one = Json.obj(status, each[0], "name", each[1], second, second.equals("color") ? each[2] : each[1],
                    third, third.equals("color") ? each[2] : each[1]);
            list.add(one);
        }
        return list;
    }

    /** The path of area ids down to the issue's area ("/9001/9002/9004/"). */
    private static String path(Store store, JsonObject issue) {
        JsonObject area = store.one("areas", "id", field(issue, "area_id"));
        return area == null ? "/" : area.get("path").getAsString() + area.get("id").getAsString() + "/";
    }

    private static boolean open(JsonObject issue) {
        return status(issue) != 50 && status(issue) != -1;
    }

    private static int status(JsonObject issue) {
        return issue.get("status").getAsInt();
    }

    /** Soon due (1: within three days) or overdue (2), for an issue still open. */
    private static boolean due(Store store, JsonObject issue, int due) {
        long end = issue.has("plan_end_time") ? issue.get("plan_end_time").getAsLong() : 0;
        return open(issue) && end > 0 && (due == 2 ? end < store.now() : end >= store.now() && end < store.now() + 3 * 86400);
    }

    private static boolean any(Req req, String param, List<Long> have) {
        if (req.str(param).isEmpty()) {
            return true;
        }
        for (String id : req.str(param).split(",")) {
            if (have.contains(Long.parseLong(id.trim()))) {
                return true;
            }
        }
        return false;
    }

    private static boolean anyKey(Req req, String param, String path) {
        if (req.str(param).isEmpty()) {
            return true;
        }
        for (String key : req.str(param).split(",")) {
            if (path.contains("/" + key + "/") || path.endsWith(key)) {
                return true;
            }
        }
        return false;
    }

    /** A time range sent as "from,to" (seconds). */
    private static boolean within(Req req, String param, JsonObject issue) {
        String[] range = req.str(param).split(",");
        if (range.length < 2) {
            return true;
        }
        long time = issue.has(param) ? issue.get(param).getAsLong() : 0;
        return time >= Long.parseLong(range[0]) && time <= Long.parseLong(range[1]);
    }

    /** The ids a field holds: one id, or several separated by commas. */
    private static List<Long> ids(JsonObject record, String field) {
        List<Long> ids = new ArrayList<>();
        for (String id : field(record, field).split(",")) {
            if (id.trim().matches("\\d+")) {
                ids.add(Long.parseLong(id.trim()));
            }
        }
        return ids;
    }

    /** The people a group's config gives a right to. */
    private static List<Long> users(JsonObject group, String right) {
        List<Long> users = new ArrayList<>();
        JsonObject config = group.getAsJsonObject("config_info");
        if (config != null && config.has(right)) {
            for (JsonElement id : config.getAsJsonArray(right)) {
                users.add(id.getAsLong());
            }
        }
        return users;
    }

    private static String field(JsonObject record, String field) {
        JsonElement value = record.get(field);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static JsonObject first(List<JsonObject> records, String missing) {
        if (records.isEmpty()) {
            throw new StandInServer.Refused(1, missing);
        }
        return records.get(0);
    }

    private static JsonObject shown(JsonObject user) {
        JsonObject shown = user.deepCopy();
        shown.remove("password");
        return shown;
    }
}
