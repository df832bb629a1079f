// Part of the stand-in for the app's server (see StandInServer): the endpoints of schedule management
// (cn.nordalix.plan, PlanApi), over the seed's "plan_plans" (a project's plans), "plan_nodes" (their nodes: status 10
// not started, 20 in progress, 30 finished on time, 40 finished late, 50 late and unfinished; the node list's status
// filter sends the tenth of it), "plan_records" (progress records of nodes) and "plan_settings" (a project's setting).
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Plan {
    private Plan() {
    }

    static void install(StandInServer server) {
        Store store = server.store();
        server.on("/schedule_management/v1/papi/plan/app_list/", req -> Json.obj("plans", store.find("plan_plans", req, "project_id")));
        server.on("/schedule_management/v1/papi/node/app_list/", req -> {
            List<JsonObject> nodes = new ArrayList<>();
            for (JsonObject node : store.find("plan_nodes", req, "project_id", "plan_id", "level", "manager_id")) {
                if ((!req.has("status") || node.get("status").getAsLong() == req.num("status", 0) * 10)
                        && within(node, req, "plan_start_time") && within(node, req, "plan_end_time")) {
                    nodes.add(node);
                }
            }
            return Json.obj("nodes", Store.page(nodes, req.num("page", 1), 1, req.num("page_size", 10)));
        });
        server.on("/schedule_management/v1/papi/node/app_level_cnt/", req -> {
            List<JsonObject> nodes = store.find("plan_nodes", req, "project_id", "plan_id");
            return Json.obj("level_all_cnt", nodes.size(), "level_one_warning_cnt", late(nodes, 1).size(),
                    "level_two_warning_cnt", late(nodes, 2).size());
        });
        server.on("/schedule_management/v1/papi/node/app_detail/", req -> {
            JsonObject node = store.get("plan_nodes", "id", req.str("node_id"), "No such node");
            return Json.obj("node", node, "records", store.where("plan_records", r -> r.get("node_id").equals(node.get("id"))));
        });
        server.on("/schedule_management/v1/papi/node/app_get_manager/", req -> {
            List<JsonObject> managers = new ArrayList<>();
            List<Long> seen = new ArrayList<>();
            for (JsonObject node : store.find("plan_nodes", req, "project_id", "plan_id")) {
                long id = node.get("manager_id").getAsLong();
                JsonObject user = store.one("users", "id", id);
                if (!seen.contains(id) && user != null) {
                    seen.add(id);
                    managers.add(Json.obj("id", id, "name", user.get("real_name")));
                }
            }
            return Json.obj("managers", managers);
        });
        server.on("/schedule_management/v1/papi/project_setting/app_detail/", req ->
                Json.obj("project_setting", store.get("plan_settings", "project_id", req.str("project_id"), "The project has no setting")));
        server.on("/schedule_management/v1/papi/record/app_add/", req -> {
            JsonObject node = store.get("plan_nodes", "id", req.str("node_id"), "No such node");
            JsonObject user = store.get("users", "id", req.userId(), "No such user");
            JsonObject record = Json.obj("uuid", req.str("uuid"), "node_id", node.get("id"), "project_id", node.get("project_id"),
                    "record_time", req.num("record_time", store.now()), "recorder_id", req.userId(), "recorder_name", user.get("real_name"),
                    "type", req.num("typ", 0), "desc", req.str("desc"),
                    "attachment_md5s", req.has("attachment_md5s") ? req.str("attachment_md5s").split(",") : new String[0],
                    "create_at", store.now(), "update_at", store.now());
            node.addProperty("update_at", store.now());
            return Json.obj("record", store.insert("plan_records", record, req));
        });
        server.on("/schedule_management/v1/papi/node/app_index/", req -> {
            // the board: the nodes of the project, or of every project of the company or group asked for
            List<JsonObject> nodes = new ArrayList<>();
            for (JsonObject node : store.all("plan_nodes")) {
                JsonObject project = store.one("projects", "id", node.get("project_id"));
                if (req.num("project_id", 0) != 0 ? node.get("project_id").getAsLong() == req.num("project_id", 0)
                        : project != null && (req.num("team_id", 0) == 0 || project.get("team_id").getAsLong() == req.num("team_id", 0))) {
                    nodes.add(node);
                }
            }
            int finished = 0;
            for (JsonObject node : nodes) {
                finished += node.get("status").getAsInt() == 30 || node.get("status").getAsInt() == 40 ? 1 : 0;
            }
            List<JsonObject> warnings = late(nodes, 1);
            warnings.addAll(late(nodes, 2));
            return Json.obj("finish_rate", nodes.isEmpty() ? 0 : finished * 1000 / nodes.size() / 10.0,
                    "level_one_warning_cnt", late(nodes, 1).size(), "level_two_warning_cnt", late(nodes, 2).size(),
                    "stat_timestamp", store.now(), "nodes", warnings);
        });
    }

    /** The nodes of the level that are late and unfinished (the warnings of that level). */
    private static List<JsonObject> late(List<JsonObject> nodes, int level) {
        List<JsonObject> late = new ArrayList<>();
        for (JsonObject node : nodes) {
            if (node.get("level").getAsInt() == level && node.get("status").getAsInt() == 50) {
                late.add(node);
            }
        }
        return late;
    }

    /** Whether the node's time lies within the bounds the request sends for it ("from,to", seconds). */
    private static boolean within(JsonObject node, Req req, String field) {
        if (!req.has(field)) {
            return true;
        }
        String[] bounds = req.str(field).split(",");
        long time = node.get(field).getAsLong();
        return time >= Long.parseLong(bounds[0].trim()) && (bounds.length < 2 || time <= Long.parseLong(bounds[1].trim()));
    }
}
