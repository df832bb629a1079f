// Part of the stand-in for the app's server (see StandInServer): the endpoints that every module shares
// (CommonBizApi): the password login and logout, the home screen's update check, organisation tree and modules, over
// the seed's "users" (each with its password), "teams", "projects", "members" (a user in a team, or in a project
// with roles) and "apps" (the modules).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class Common {
    private Common() {
    }

    static void install(StandInServer server) {
        Store store = server.store();
        server.open("/uc/app/verify_login/", req -> {
            JsonObject user = store.one("users", "user_name", req.str("user_name"));
            if (user == null || !user.get("password").getAsString().equals(req.str("password"))) {
                throw new StandInServer.Refused(1, "Wrong user name or password");
            }
            return loggedIn(server, user, req);
        });
        server.on("/uc/app/logout/", req -> {
            server.tokens.values().remove(req.userId());
            req.note("token dropped");
            return null;
        });

        // the update check of the home screen: the latest version of the app
        server.open("/platform/v1/papi/app_version/latest/", req -> Json.obj("versionInfo",
                store.get("app_versions", "package_name", req.str("package_name"), "no version of " + req.str("package_name"))));

        // the home screen: the user's groups, companies and projects, and the modules they have
        server.on("/uc/app_api/new_group_home/", req -> home(store, req.userId()));
        server.on("/uc/app_api/get_manage_flag/", req -> Json.obj(
                "manage_flag", !managedTeams(store, req.userId()).isEmpty(), "request_cnt", 0));
        server.on("/uc/app_org/org_status/", req -> {
            boolean inTeam = !store.where("members", member -> isUser(member, req.userId())).isEmpty();
            return Json.obj("request_waiting", false, "group_create_need", !inTeam, "init_need", false);
        });
    }

    /** The answer of a login (LoginResponse): the user without the password, and a new token. */
    static JsonObject loggedIn(StandInServer server, JsonObject user, Req req) {
        JsonObject shown = user.deepCopy();
        shown.remove("password");
        req.note("logged in user " + user.get("id"));
        return Json.obj("user", shown, "token", server.login(user.get("id").getAsLong()));
    }

    static boolean isUser(JsonObject member, Long userId) {
        return userId != null && member.get("user_id").getAsLong() == userId;
    }

    /** The teams the user is a member of (not only of one of their projects), with the teams under them. */
    static Set<Long> managedTeams(Store store, Long userId) {
        Set<Long> teams = new LinkedHashSet<>();
        for (JsonObject member : store.where("members", member -> isUser(member, userId) && !member.has("project_id"))) {
            teams.add(member.get("team_id").getAsLong());
        }
        for (boolean grew = true; grew; ) {
            grew = false;
            for (JsonObject team : store.all("teams")) {
                if (teams.contains(team.get("parent_team_id").getAsLong()) && teams.add(team.get("id").getAsLong())) {
                    grew = true;
                }
            }
        }
        return teams;
    }

    /**
     * The home data (ModuleTeamProjectResponse): the projects the user is a member of (participate) or that lie in a
     * team they belong to (permission), the teams above them, and the modules; groups are the teams at the top.
     */
    private static JsonObject home(Store store, Long userId) {
        Set<Long> managed = managedTeams(store, userId);
        Set<Long> joinedProjects = new LinkedHashSet<>();
        for (JsonObject member : store.where("members", member -> isUser(member, userId) && member.has("project_id"))) {
            joinedProjects.add(member.get("project_id").getAsLong());
        }
        JsonArray allApps = Store.list(store.all("apps"));
        List<JsonObject> projects = new ArrayList<>();
        Set<Long> shownTeams = new LinkedHashSet<>(managed);
        for (JsonObject project : store.all("projects")) {
            long id = project.get("id").getAsLong();
            long team = project.get("team_id").getAsLong();
            if (joinedProjects.contains(id) || managed.contains(team)) {
                projects.add(Json.obj("id", id, "name", project.get("name"), "team_id", team, "update_at", project.get("update_at"),
                        "participate", joinedProjects.contains(id) ? 1 : 0, "permission", managed.contains(team) ? 1 : 0,
                        "app_ids", appIds(project, allApps)));
                for (JsonObject above = store.one("teams", "id", team); above != null; above = store.one("teams", "id", above.get("parent_team_id"))) {
                    shownTeams.add(above.get("id").getAsLong());
                }
            }
        }
        List<JsonObject> groups = new ArrayList<>();
        List<JsonObject> companies = new ArrayList<>();
        for (long id : shownTeams) {
            JsonObject team = store.get("teams", "id", id, "no team " + id);
            int member = managed.contains(id) ? 1 : 0;
            JsonObject shown = Json.obj("team_id", id, "team_name", team.get("team_name"), "parent_team_id", team.get("parent_team_id"),
                    "update_at", team.get("update_at"), "participate", member, "permission", member, "app_ids", appIds(team, allApps));
            (team.get("parent_team_id").getAsLong() == 0 ? groups : companies).add(shown);
        }
        return Json.obj("groups", groups, "companies", companies, "projects", projects, "apps", allApps, "watermark", false);
    }

    /** The modules a team or project has: its own list, or every module of the seed. */
    private static JsonElement appIds(JsonObject organization, JsonArray apps) {
        if (organization.has("app_ids")) {
            return organization.get("app_ids");
        }
        JsonArray ids = new JsonArray();
        for (JsonElement app : apps) {
            ids.add(app.getAsJsonObject().get("app_id"));
        }
        return ids;
    }
}
