// Part of the stand-in for the app's server (see StandInServer): the endpoints that every module shares
// (CommonBizApi): the password and SMS code logins (the code sent as an SMS is printed in the server's log and kept
// in "sms_codes"), logout, the home screen's update check, organisation tree and modules, and what the common sync
// steps download (the users and areas of a project, the categories and check items of a group, their settings,
// presets, labels and attachments) and upload (files, logs, recognition reports). Over the seed's "users" (each
// with its password and mobile), "teams", "projects", "members" (a user in a team, or in a project with roles),
// "apps" (the modules), "areas" (of a project), "categories" (of a group team, by category class "cls", with their
// "path" of ancestor keys) and "check_items" (by "category_key"); a record without an "update_at" counts as changed.
// A category's detail (its key and "area_type", none being 0: any area) is answered from the same "categories".
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

final class Common {
    /** How long a code sent by SMS may be used, in seconds. */
    static final long CODE_LIFE = 600;
    /** The result the SMS login answers for a mobile number no account has (the app then offers registration). */
    static final int NO_ACCOUNT = 202120;
    private static final Random RANDOM = new Random();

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
        // the code that an SMS brings (the login by code and registration ask for it): printed as the SMS would reach the user
        server.open("/uc/register/send_sms_captcha_gt/", req -> {
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            store.insert("sms_codes", Json.obj("mobile", req.str("mobile"), "code", code, "time", store.now()), req);
            System.out.println("SMS to " + req.str("mobile") + ": your verification code is " + code);
            return null;
        });
        server.open("/uc/app/sms_login/", req -> {
            JsonObject user = store.one("users", "mobile", req.str("mobile"));
            if (user == null) {
                throw new StandInServer.Refused(NO_ACCOUNT, "No account has the mobile number " + req.str("mobile"));
            }
            takeCode(store, req.str("mobile"), req.str("captcha"));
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
        syncSteps(server, store);
        server.on("/uc/app_org/org_status/", req -> {
            boolean inTeam = !store.where("members", member -> isUser(member, req.userId())).isEmpty();
            return Json.obj("request_waiting", false, "group_create_need", !inTeam, "init_need", false);
        });
    }

    /**
     * Uses up the code sent to the mobile number: the latest one sent, if it matches and is younger than CODE_LIFE;
     * otherwise refused (for registration's check too).
     */
    static void takeCode(Store store, String mobile, String code) {
        List<JsonObject> sent = store.where("sms_codes", record -> Store.matches(record.get("mobile"), mobile));
        JsonObject latest = sent.isEmpty() ? null : sent.get(sent.size() - 1);
        if (latest == null || !latest.get("code").getAsString().equals(code)) {
            throw new StandInServer.Refused(1, "Wrong verification code");
        }
        if (store.now() - latest.get("time").getAsLong() > CODE_LIFE) {
            throw new StandInServer.Refused(1, "The verification code has expired");
        }
        store.all("sms_codes").removeAll(sent);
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

    /** What the common sync steps (bizsync's common, area and user, category, resource steps) download and upload. */
    private static void syncSteps(StandInServer server, Store store) {
        // the common sync sends project_ids, the schedule module's sync project_id
        server.on("/uc/app_api/user_in_project/", req -> Json.obj("items", usersIn(store, req.str(req.has("project_ids") ? "project_ids" : "project_id"))));
        server.on("/area/v1/papi/area/list/", req -> Json.obj("items", store.find("areas", req, "project_id")));
        server.on("/base_srv_module/v1/gapi/area/unit/increment_list/", req -> increment(store.now(), req, "items",
                store.where("area_units", unit -> areaOfProject(store, unit.get("area_id"), req.str("group_id")))));
        server.on("/core_srv_category/info/check_item_v3/", req -> {
            List<JsonObject> scope = store.where("categories", category -> ofGroup(store, category, req.num("group_id", 0))
                    && Store.matches(category.get("cls"), req.str("category_cls")) && underRoots(category, req)
                    && (!req.has("job_cls_id") || !category.has("job_cls_id") || Store.matches(category.get("job_cls_id"), req.str("job_cls_id"))));
            Set<String> keys = new LinkedHashSet<>();
            for (JsonObject category : scope) {
                keys.add(category.get("key").getAsString());
            }
            List<JsonObject> items = store.where("check_items", item -> keys.contains(item.get("category_key").getAsString()));
            return Json.obj("categories", Store.since(scope, req, "timestamp", "update_at"),
                    "check_items", Store.since(items, req, "timestamp", "update_at"));
        });
        // the root categories of the group in the classes asked for (the boards' and collaboration's category pickers)
        server.on("/core_srv_category/check_item/list/", req -> Json.obj("items", store.where("categories", category ->
                ofGroup(store, category, req.num("group_id", 0)) && Store.matches(category.get("cls"), req.str("category_cls"))
                        && category.get("father_key").getAsString().isEmpty())));
        // a category by its key (collaboration's area picker keeps to the kind of area its area_type names)
        server.on("/core_srv_category/category/detail/", req -> Json.obj("item", store.get("categories", "key", req.str("category_key"), "No such category")));
        // the root categories the boards choose from: the boards send the organisation's id as project_id (a project, or
        // a group or company); the categories of its teams above and below it, in the classes asked for
        server.on("/core_srv_check_item/check_item/category/get_root_category/", req -> {
            JsonObject project = store.one("projects", "id", req.num("project_id", 0));
            long teamId = project != null ? project.get("team_id").getAsLong() : req.num("project_id", 0);
            return Json.obj("items", store.where("categories", category -> Store.matches(category.get("cls"), req.str("category_cls"))
                    && category.get("father_key").getAsString().isEmpty() && (ofGroup(store, category, teamId)
                    || ofGroup(store, Json.obj("team_id", teamId), category.get("team_id").getAsLong()))));
        });
        // of the permissions asked for, those that the user's roles in the project grant ("role_permissions": role_id, permission)
        server.on("/uc/common/check_project_permissions/", req -> {
            Set<String> granted = new LinkedHashSet<>();
            for (JsonObject member : store.where("members", member -> member.get("user_id").getAsLong() == req.userId()
                    && member.has("project_id") && Store.matches(member.get("project_id"), req.str("project_id")))) {
                for (JsonElement role : member.getAsJsonArray("roles")) {
                    store.where("role_permissions", grant -> grant.get("role_id").equals(role.getAsJsonObject().get("role_id")))
                            .forEach(grant -> granted.add(grant.get("permission").getAsString()));
                }
            }
            List<String> items = new ArrayList<>();
            for (String permission : req.str("permissions").split(",")) {
                if (granted.contains(permission)) {
                    items.add(permission);
                }
            }
            return Json.obj("items", items);
        });
        server.on("/v2/api/team_and_project/setting", req -> Json.obj(
                "project_settings", store.find("proj_settings", req, "project_ids=project_id"),
                "team_settings", store.find("team_settings", req, "team_ids=team_id")));
        server.on("/setting/v3/papi/mine/project_settings/", req -> Json.obj(
                "report_templates", store.find("report_templates", req, "project_ids=project_id", "category_cls"),
                "receive_conditions", store.find("receive_conditions", req, "project_ids=project_id", "category_cls")));
        server.on("/setting/v3/papi/houseqm/check_yzkfr/", req -> {
            JsonObject team = store.get("teams", "id", req.str("team_id"), "No team " + req.str("team_id"));
            return Json.obj("isRes", team.has("yzkfr") && team.get("yzkfr").getAsBoolean());
        });
        server.on("/core_srv_check_item/check_item/fixing_preset_app/app_list_fixing_preset/", req -> Json.obj(
                "items", store.find("fixing_presets", req, "group_id=project_id"), "last_id", -1));
        server.on("/core_srv_check_item/check_item/fixing_preset_app/list_group_fixing_preset/", req -> increment(store.now(), req, "items",
                store.find("group_fixing_presets", req, "team_id", "category_cls")));
        server.on("/core_srv_category/label/list/", req -> Json.obj("label_list", store.find("category_labels", req, "group_id")));
        server.on("/core_srv_category/label_cls/list/", req -> Json.obj("label_cls_list", store.find("category_label_cls", req, "group_id")));
        server.on("/core_srv_category/ci_type/list/", req -> Json.obj("ci_type_list", store.find("category_types", req, "group_id")));
        server.on("/core_srv_category/label_mapping/increment_list/", req -> increment(store.now(), req, "label_mapping_list",
                store.find("category_label_maps", req, "group_id")));
        server.on("/v3/api/info/check_item_attachment/", req -> Json.obj("items",
                Store.since(store.find("category_attachments", req, "group_id=team_id"), req, "timestamp", "update_at")));
        server.on("/check_item/v1/papi/category/search_property_unscoped/", req -> Json.obj("items",
                Store.since(store.find("category_extras", req, "group_id"), req, "timestamp", "update_at")));

        // what the steps send: the app's logs and the results of its speech and text recognition
        server.on("/v2/api/log/report", req -> store.insert("custom_logs", req.fields(), req));
        for (String kind : new String[]{"speech", "text"}) {
            server.on("/app_recognition_center/v1/japi/issue_" + kind + "/report/", req -> {
                for (JsonElement item : req.list("items")) {
                    store.insert("issue_" + kind + "_reports", item.getAsJsonObject(), req);
                }
                return null;
            });
        }

        // the files: uploads kept by their md5, and the urls of the md5s asked for (the kept ones, and stubs/server/files)
        server.on("/platform/v1/papi/app_file/upload/", req -> {
            Req.Upload file = req.files.get("file");
            if (file == null) {
                throw new StandInServer.Refused(1, "No file");
            }
            String url = server.keepFile(file.name, file.bytes);
            store.insert("files", Json.obj("md5", req.str("md5"), "url", url, "user_id", req.userId(), "time", store.now()), req);
            return Json.obj("md5", req.str("md5"), "url", url);
        });
        server.on("/platform/v1/papi/app_file/download/", req -> {
            List<JsonObject> items = new ArrayList<>();
            for (String md5 : req.str("md5_list").split(",")) {
                String url = fileUrl(server, store, md5);
                if (url != null) {
                    items.add(Json.obj("md5", md5, "path", Collections.singletonList(url)));
                }
            }
            return Json.obj("items", items);
        });
    }

    /** The users who are members of the projects (ids separated by commas), each once, without their passwords. */
    private static List<JsonObject> usersIn(Store store, String projectIds) {
        Set<Long> ids = new LinkedHashSet<>();
        for (JsonObject member : store.where("members", member -> Store.matches(member.get("project_id"), projectIds))) {
            ids.add(member.get("user_id").getAsLong());
        }
        List<JsonObject> users = new ArrayList<>();
        for (long id : ids) {
            JsonObject user = store.get("users", "id", id, "No user " + id).deepCopy();
            user.remove("password");
            users.add(user);
        }
        return users;
    }

    /** Whether the category belongs to the team or to a team above it (a group's categories serve its companies). */
    private static boolean ofGroup(Store store, JsonObject category, long teamId) {
        for (JsonObject team = store.one("teams", "id", teamId); team != null; team = store.one("teams", "id", team.get("parent_team_id"))) {
            if (category.get("team_id").getAsLong() == team.get("id").getAsLong()) {
                return true;
            }
        }
        return category.get("team_id").getAsLong() == teamId;
    }

    /** Whether the category is one of the root categories asked for (by key or id) or lies under one; all when none is. */
    private static boolean underRoots(JsonObject category, Req req) {
        if (req.has("root_category_keys")) {
            for (String key : req.str("root_category_keys").split(",")) {
                if (key.equals(category.get("key").getAsString()) || category.get("path").getAsString().contains("/" + key + "/")
                        || key.equals(category.get("root_category_id").getAsString())) {
                    return true;
                }
            }
            return false;
        }
        return req.num("root_category_id", 0) == 0 || Store.matches(category.get("root_category_id"), req.str("root_category_id"));
    }

    private static boolean areaOfProject(Store store, JsonElement areaId, String projectId) {
        JsonObject area = store.one("areas", "id", areaId);
        return area != null && Store.matches(area.get("project_id"), projectId);
    }

    /**
     * One answer of an increment list: the records changed after the request's end_time with ids after its last_id,
     * in one page (last_id -1: no more), and the server's time as the next end_time.
     */
    private static JsonObject increment(long now, Req req, String listName, List<JsonObject> records) {
        long lastId = req.num("last_id", 0);
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject record : Store.since(records, req, "end_time", "update_at")) {
            if (!record.has("id") || record.get("id").getAsLong() > lastId) {
                page.add(record);
            }
        }
        return Json.obj(listName, page, "last_id", -1, "end_time", now);
    }

    /**
     * The url of a file by its md5: an upload kept, or a file of stubs/server/files with those bytes (or named so, as a
     * seed may name its images); null when none.
     */
    static String fileUrl(StandInServer server, Store store, String md5) throws Exception {
        JsonObject kept = store.one("files", "md5", md5);
        if (kept != null) {
            return kept.get("url").getAsString();
        }
        File[] files = server.filesFolder().listFiles();
        for (File file : files == null ? new File[0] : files) {
            byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
            if (String.format("%032x", new BigInteger(1, digest)).equals(md5) || file.getName().startsWith(md5 + ".")) {
                return server.host() + "/files/" + file.getName();
            }
        }
        return null;
    }
}
