// Part of the stand-in for the app's server (see StandInServer): the endpoints of the assessment module (patrol 5.0,
// cn.nordalix.assessment), written from AssessmentApi and its response classes, over assessment_task_cls,
// assessment_tasks, assessment_issues, assessment_issue_logs and assessment_photos (seed/assessment.json). Times are
// in seconds; a log the app sends moves its issue on as IssuePresenter does on the device.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

final class Assessment {
    private static final String API = "/assessment/v1/papi/";

    private Assessment() {
    }

    static void install(StandInServer server) {
        Store store = server.store();
        server.on(API + "task_cls/list/", req -> Json.obj("task_cls_list", store.find("assessment_task_cls", req, "group_id")));
        server.on(API + "task/list/", req -> Json.obj("task_list", counted(store,
                store.find("assessment_tasks", req, "task_cls_id", "project_id"))));
        server.on(API + "task/detail/", req -> {
            List<JsonObject> tasks = counted(store, store.find("assessment_tasks", req, "task_uuid", "round"));
            return Json.obj("task", tasks.isEmpty() ? null : tasks.get(0));
        });
        server.on(API + "issue/list/", req -> {
            List<JsonObject> issues = store.find("assessment_issues", req, "task_uuid", "round");
            long size = req.num("page_size", 20);
            return Json.obj("page", req.num("page", 1), "total_page", (issues.size() + size - 1) / size, "count", issues.size(),
                    "issue_list", Routing.hosted(server, Store.page(issues, req.num("page", 1), 1, size), "attachment_urls"));
        });
        server.on(API + "issue/detail/", req -> Json.obj("issue",
                Routing.hosted(server, store.get("assessment_issues", "uuid", req.str("uuid"), "No such issue"), "attachment_urls")));
        server.on(API + "issue_log/list/", req -> {
            List<JsonObject> logs = store.find("assessment_issue_logs", req, "issue_uuid");
            return Json.obj("page", 1, "total_page", 1, "count", logs.size(), "issue_log_list", logs);
        });
        // the repairers the task's issues may be given to: its repairers, then its checkers
        server.on(API + "issue/get_repairer_info/", req -> {
            JsonObject task = store.get("assessment_tasks", "task_uuid", req.str("task_uuid"), "No such task");
            JsonArray users = new JsonArray();
            for (String id : (task.get("repairer_ids").getAsString() + "," + task.get("checker_ids").getAsString()).split(",")) {
                JsonObject user = store.one("users", "id", id);
                if (user != null && !users.contains(shown(user))) {
                    users.add(shown(user));
                }
            }
            return Json.obj("repairer_info", users);
        });
        server.on(API + "issue_log/create/", req -> {
            JsonObject issue = store.get("assessment_issues", "uuid", req.str("issue_uuid"), "No such issue");
            if (store.one("assessment_issue_logs", "issue_log_uuid", req.str("issue_log_uuid")) == null) {
                JsonObject log = req.fields();
                for (String number : new String[]{"typ", "round", "check_area_id", "record_time", "recorder_id", "head_repairer_id", "plan_end_on"}) {
                    if (log.has(number)) {
                        Store.set(log, number, log.get(number).getAsString());
                    }
                }
                JsonObject recorder = store.one("users", "id", req.userId());
                log.addProperty("recorder_name", recorder == null ? "" : recorder.get("real_name").getAsString());
                log.addProperty("create_at", store.now());
                log.addProperty("update_at", store.now());
                store.insert("assessment_issue_logs", log, req);
                progress(store, issue, req);
            }
            return null;
        });
        // the task's photos, classified by category, sent after their files were uploaded
        server.on(API + "image_classification/save/", req -> {
            for (JsonElement photo : req.list("classification_list")) {
                JsonObject record = photo.getAsJsonObject();
                record.addProperty("task_uuid", req.str("task_uuid"));
                record.addProperty("round", req.num("round", 1));
                record.addProperty("user_id", req.userId());
                store.insert("assessment_photos", record, req);
            }
            return null;
        });
    }

    /** What a log does to its issue (IssuePresenter): a repair, a pass or rejection, an assignment; a comment leaves it. */
    private static void progress(Store store, JsonObject issue, Req req) {
        int typ = (int) req.num("typ", 0);
        if (typ == 200) {
            issue.addProperty("status", 50);
            issue.addProperty("actual_repairer_id", req.userId());
            issue.addProperty("actual_end_time", store.now());
            issue.addProperty("repair_desc", req.str("desc"));
            issue.addProperty("repair_attachment_md5s", req.str("attachment_md5s"));
        } else if (typ == 201 || typ == 202) {
            issue.addProperty("status", typ == 201 ? 60 : 30);
            issue.addProperty("audit_result", typ == 201 ? 1 : 2);
            issue.addProperty("auditor_id", req.userId());
            issue.addProperty("audit_time", store.now());
        } else if (typ == 301) {
            store.update(issue, req, "head_repairer_id", "repairer_ids", "plan_end_on");
            if (req.has("head_repairer_id")) {
                JsonObject head = store.one("users", "id", req.str("head_repairer_id"));
                issue.addProperty("head_repairer_name", head == null ? "" : head.get("real_name").getAsString());
                issue.addProperty("status", 30);
            }
        }
        issue.addProperty("update_at", store.now());
    }

    /** The tasks with their issue counts counted from the issues. */
    private static List<JsonObject> counted(Store store, List<JsonObject> tasks) {
        for (JsonObject task : tasks) {
            int all = 0;
            int waiting = 0;
            int repaired = 0;
            for (JsonObject issue : store.where("assessment_issues",
                    issue -> issue.get("task_uuid").equals(task.get("task_uuid")) && issue.get("delete_at").getAsLong() == 0)) {
                int status = issue.get("status").getAsInt();
                all++;
                waiting += status == 30 ? 1 : 0;
                repaired += status >= 50 ? 1 : 0;
            }
            task.addProperty("issue_cnt", all);
            task.addProperty("wait_repair_cnt", waiting);
            task.addProperty("repaired_cnt", repaired);
        }
        return tasks;
    }

    private static JsonObject shown(JsonObject user) {
        JsonObject shown = user.deepCopy();
        shown.remove("password");
        return shown;
    }
}
