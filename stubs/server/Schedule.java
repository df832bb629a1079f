// Part of the stand-in for the app's server (see StandInServer): the endpoints of the plan calendar
// (cn.nordalix.schedule, ScheduleApi), over the seed's "schedule_tasks" (a project's plan nodes; days given as
// start_day / end_day / real_end_day are counted from the day the server answers, so the seed's plan stays current),
// "schedule_logs" (progress reports, status 1, or 2 when they finish the node; audits, status 3 passed, 4 refused), "schedule_settings" (plan sources, work days, check time),
// "schedule_roles" (each user's privileges in a project: 1 feedback, 2 approval, 8 adjustment) and
// "schedule_notices" (the tasks a daily notice names).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

final class Schedule {
    private static final long DAY = 24 * 60 * 60;

    private Schedule() {
    }

    static void install(StandInServer server) {
        Store store = server.store();
        server.on("/plan/v1/papi/task/task_list/", req -> {
            List<JsonObject> tasks = new ArrayList<>();
            for (JsonObject task : Store.since(store.find("schedule_tasks", req, "project_id"), req, "timestamp", "update_at")) {
                JsonObject shown = dated(store, task.deepCopy());
                shown.addProperty("user_privileges", privileges(store, task.get("project_id").getAsLong(), req.userId()));
                tasks.add(shown);
            }
            return Json.obj("task_list", tasks);
        });
        server.on("/plan/v1/papi/settings/get_plan_source/", req -> {
            JsonObject settings = settings(store, req);
            return Json.obj("project_id", settings.get("project_id"), "weekly_plan_source", settings.get("weekly_plan_source"),
                    "monthly_plan_source", settings.get("monthly_plan_source"));
        });
        server.on("/plan/v1/papi/settings/get_workday/", req -> Json.obj("workday", settings(store, req).get("workday")));
        server.on("/plan/v1/papi/settings/query_task_check_time/", req -> {
            JsonObject settings = settings(store, req);
            return Json.obj("projectID", settings.get("project_id"), "task_check_time", settings.get("task_check_time"));
        });
        server.on("/plan/v1/papi/task/query_to_be_audited_task_list/", req -> {
            // the finished nodes that wait for the audit of a user who may approve in the project
            List<Long> ids = new ArrayList<>();
            if ((privileges(store, req.num("project_id", 0), req.userId()) & 2) != 0) {
                for (JsonObject task : store.find("schedule_tasks", req, "project_id")) {
                    if (task.get("status").getAsInt() == 2) {
                        ids.add(task.get("task_id").getAsLong());
                    }
                }
            }
            return Json.obj("task_id_list", ids);
        });
        server.on("/plan/v1/papi/task/report_task_progress/", req -> {
            JsonObject task = store.get("schedule_tasks", "task_id", req.str("task_id"), "No such node");
            int progress = (int) req.num("progress_value", 0);
            if (task.get("progress_value").getAsInt() == 0) {
                task.addProperty("real_start_time", Math.min(dated(store, task.deepCopy()).get("plan_start_time").getAsLong(), store.now()));
            }
            task.addProperty("progress_value", progress);
            if (progress == 100) {
                task.addProperty("status", 2);
                task.remove("real_end_day");
                task.addProperty("real_end_time", store.now());
            }
            task.addProperty("update_at", store.now());
            log(store, req, task, progress, req.str("desc"), req.str("attachment_md5_list"), req.str("delay_reason"), progress == 100 ? 2 : 1, 0, "");
            return null;
        });
        server.on("/plan/v1/papi/task/audit_task/", req -> {
            JsonObject task = store.get("schedule_tasks", "task_id", req.str("task_id"), "No such node");
            if (task.get("status").getAsInt() != 2) {
                throw new StandInServer.Refused(1, "The node is not waiting for an audit");
            }
            int result = (int) req.num("audit_result", 0);
            task.addProperty("status", result == 1 ? 3 : 1);
            task.addProperty("update_at", store.now());
            log(store, req, task, task.get("progress_value").getAsInt(), "", "", "", result == 1 ? 3 : 4, req.userId(),
                    req.str("audit_failure_reason"));
            return null;
        });
        server.on("/plan/v1/papi/task/web_restart_task/", req -> {
            JsonObject task = store.get("schedule_tasks", "task_id", req.str("task_id"), "No such node");
            task.addProperty("status", 1);
            task.addProperty("update_at", store.now());
            req.note("restarted node " + task.get("task_id"));
            return null;
        });
        server.on("/plan/v1/papi/task/adjust_task/", req -> {
            for (JsonElement adjustment : req.list("data")) {
                JsonObject change = adjustment.getAsJsonObject();
                JsonObject task = store.get("schedule_tasks", "task_id", change.get("task_id").getAsString(), "No such node");
                dated(store, task);
                task.addProperty("plan_start_time", seconds(change.get("new_start_time").getAsLong()));
                task.addProperty("plan_end_time", seconds(change.get("new_end_time").getAsLong()));
                task.addProperty("update_at", store.now());
                req.note("adjusted node " + task.get("task_id"));
            }
            return null;
        });
        server.on("/plan/v1/papi/task/task_progress_log/", req -> {
            List<JsonObject> logs = new ArrayList<>();
            for (JsonObject log : store.find("schedule_logs", req, "task_id")) {
                if (!log.has("log_time")) {
                    log.addProperty("log_time", today(store) + log.get("log_day").getAsLong() * DAY);
                }
                logs.add(log);
            }
            return Json.obj("progress_log_list", Store.since(logs, req, "timestamp", "log_time"));
        });
        server.on("/plan/v1/papi/task/query_task_event_list/", req -> {
            JsonObject notice = store.get("schedule_notices", "stat_id", req.str("stat_id"), "No such notice");
            return Json.obj("stat_id", notice.get("stat_id"), "task_list", notice.get("task_list"));
        });
    }

    private static JsonObject settings(Store store, Req req) {
        return store.get("schedule_settings", "project_id", req.str("project_id"), "The project has no plan");
    }

    /** The user's privileges in the project (the bits of user_privileges), from the project's roles. */
    private static int privileges(Store store, long projectId, Long userId) {
        for (JsonObject role : store.where("schedule_roles", r -> r.get("project_id").getAsLong() == projectId)) {
            if (userId != null && role.get("user_id").getAsLong() == userId) {
                return role.get("privileges").getAsInt();
            }
        }
        return 0;
    }

    /** The task with its days (start_day, end_day, real_end_day from today) as times in seconds. */
    private static JsonObject dated(Store store, JsonObject task) {
        String[][] days = {{"start_day", "plan_start_time"}, {"end_day", "plan_end_time"}, {"real_end_day", "real_end_time"}};
        for (String[] day : days) {
            if (task.has(day[0])) {
                task.addProperty(day[1], today(store) + task.remove(day[0]).getAsLong() * DAY + (day[0].startsWith("start") ? 0 : DAY - 1));
            }
        }
        return task;
    }

    private static long today(Store store) {
        return java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
    }

    private static long seconds(long time) {
        return time > 100000000000L ? time / 1000 : time;
    }

    private static void log(Store store, Req req, JsonObject task, int progress, String desc, String attachments, String delayReason,
                            int status, long auditorId, String failureReason) {
        store.insert("schedule_logs", Json.obj("log_uuid", UUID.randomUUID().toString(), "task_id", task.get("task_id"),
                "progress_value", progress, "desc", desc, "attachment_md5_list", attachments, "log_time", store.now(),
                "status", status, "delay_reason", delayReason, "auditor_id", auditorId, "reporter_id", status < 3 ? req.userId() : 0,
                "delete_at", 0, "audit_failure_reason", failureReason), req);
    }
}
