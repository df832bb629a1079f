// Part of the stand-in for the app's server (see StandInServer): the endpoints of registration, groups and the organisation, members and contacts, to-dos, focus columns, boards, notices, settings, feedback, the shared pickers, photos and file transfer (login, combine, publicui, photo).
//
// The organisation is the shared "teams" (a group is a team without a parent), "projects" and "members" (a user in a
// team, or in a project of it, with roles); this module's own records are the "combine_*" collections of
// seed/combine.json. Organisation levels are as the app sends them: 1 the group, 2 a team under it, 99 a project;
// role lists are asked for by 10, 20 and 30 (the same three levels).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

final class Combine {
    private Combine() {
    }

    static void install(StandInServer server) {
        Store store = server.store();
        account(server, store);
        organisation(server, store);
        invitations(server, store);
        notices(server, store);
        todos(server, store);

        // the splash image and the app's configuration, asked for before login
        server.open("/setting/v3/papi/mixapp/get_boot_page/", req -> {
            JsonObject page = store.get("combine_boot_pages", "enable", 1, "no splash page").deepCopy();
            page.addProperty("url", server.host() + "/files/" + page.get("file").getAsString());
            page.remove("file");
            return page;
        });
        server.open("/platform/v1/papi/app_conf/config/", req -> Json.obj(
                "app", store.where("combine_app_configs", config -> config.get("scope").getAsString().equals("app")),
                "user", store.where("combine_app_configs", config -> config.get("scope").getAsString().equals("user"))));
        // the module jumps the home screen reports
        server.on("/op_discovery/statistics/collect/", req -> {
            JsonObject jump = req.fields();
            jump.addProperty("report_at", store.now());
            store.insert("combine_module_jumps", jump, req);
            return null;
        });
        // the boards of the workbench, one configuration per user and level (set sends no team or project)
        server.on("/zj_user_config/v1/papi/aio/get_user_config/", req -> {
            JsonObject config = boardConfig(store, req);
            return Json.obj("config", config != null ? config.get("config")
                    : Store.list(store.where("combine_boards", board -> board.get("level").getAsString().equals(req.str("level")))));
        });
        server.on("/zj_user_config/v1/papi/aio/set_user_config/", req -> {
            JsonObject config = boardConfig(store, req);
            if (config == null) {
                config = store.insert("combine_board_configs", Json.obj("user_id", req.userId(), "level", req.str("level")), req);
            }
            config.add("config", req.json("config"));
            req.note("config of " + req.str("level") + " saved");
            return null;
        });
        // the standard and attachments of the check items asked for (the check item attachment page of the issue forms)
        server.on("/core_srv_category/check_item/attachment_list/", req -> {
            List<String> keys = Arrays.asList(req.str("check_item_keys").split(","));
            return Json.obj("items", store.where("category_attachments", attachment -> keys.contains(attachment.get("item_key").getAsString())
                    && attachment.get("delete_at").getAsLong() == 0));
        });
        // the company statistics page the statistics module shows
        server.page("/public/app3/setting/statistics_module.html", "The company's statistics by module");
        // the enterprises (each group) and the server that serves them: this one
        server.on("/platform/v1/papi/enterprise/list/", req -> {
            List<JsonObject> enterprises = new ArrayList<>();
            for (JsonObject group : store.where("teams", team -> team.get("parent_team_id").getAsLong() == 0)) {
                enterprises.add(Json.obj("enterprise_id", groupCode(store, group), "enterprise_name", group.get("team_name"),
                        "server_url", server.host(), "enable", 1));
            }
            return Json.obj("items", enterprises);
        });
        // the trial center: the demo scenarios, each logged in as its own account
        server.on("/uc/trial_scenario/list_all/", req -> Json.obj("trial_scenarios", store.all("combine_trial_scenarios")));
        server.on("/uc/app/trial_scenario_login/", req -> {
            JsonObject scenario = store.get("combine_trial_scenarios", "id", req.str("id"), "No such trial scenario");
            JsonObject user = store.get("users", "user_name", scenario.get("user_name").getAsString(), "No trial account").deepCopy();
            user.remove("password");
            req.note("trial scenario " + scenario.get("id") + " for user " + req.userId());
            return Json.obj("token", server.login(user.get("id").getAsLong()), "user", user);
        });
    }

    // ---- registration, the first group and project, the password -------------------------------------------

    private static void account(StandInServer server, Store store) {
        server.open("/uc/register/verify_sms_captcha_for_registration/", req -> {
            if (store.one("users", "mobile", req.str("mobile")) != null) {
                throw new StandInServer.Refused(1012, "This mobile number is registered already");
            }
            checkCode(store, req);
            req.note("code of " + req.str("mobile") + " verified");
            return Json.obj("token", UUID.randomUUID().toString());
        });
        server.open("/uc/register/create_account/", req -> {
            if (store.one("users", "mobile", req.str("mobile")) != null) {
                throw new StandInServer.Refused(1012, "This mobile number is registered already");
            }
            String userName = req.str("user_name").isEmpty() ? req.str("mobile") : req.str("user_name");
            if (store.one("users", "user_name", userName) != null) {
                throw new StandInServer.Refused(1, "The user name " + userName + " is taken");
            }
            Common.takeCode(store, req.str("mobile"), req.str("captcha"));
            JsonObject user = store.insert("users", Json.obj("user_name", userName, "password", req.str("password"),
                    "real_name", req.str("real_name"), "mobile", req.str("mobile"), "email", req.str("email"), "delete_at", 0), req);
            JsonObject shown = user.deepCopy();
            shown.remove("password");
            return Json.obj("user_info", shown, "token", server.login(user.get("id").getAsLong()));
        });
        server.on("/v2/api/change_password", req -> {
            JsonObject user = store.get("users", "id", req.userId(), "No such user");
            if (!user.get("password").getAsString().equals(req.str("old_password"))) {
                throw new StandInServer.Refused(1, "The old password is wrong");
            }
            if (!req.str("new_password").equals(req.str("new_password_confirm"))) {
                throw new StandInServer.Refused(1, "The new passwords differ");
            }
            user.addProperty("password", req.str("new_password"));
            req.note("password of user " + req.userId() + " changed");
            return null;
        });
        // a new user with no group creates one (region, name), tells about the company and gets the first project
        server.on("/uc/init/area_list/", req -> Json.obj("items",
                store.where("combine_regions", region -> region.get("parent_id").getAsLong() == req.num("parent_id", 0))));
        server.on("/uc/init/create_group/", req -> {
            JsonObject group = store.insert("teams", Json.obj("team_name", req.str("group_name"), "parent_team_id", 0,
                    "update_at", store.now(), "province", req.str("province"), "city", req.str("city"), "district", req.str("district")), req);
            store.insert("members", Json.obj("user_id", req.userId(), "team_id", group.get("id"), "roles",
                    roles(store, Collections.singletonList(role(store, "Group owner").get("role_id").getAsLong()))), req);
            return Json.obj("group", Json.obj("id", group.get("id"), "name", group.get("team_name")));
        });
        server.on("/uc/setting/list_by_type/", req -> Json.obj("setting", store.all("combine_customer_settings")));
        server.on("/uc/user/add_perfect_info/", req -> store.insert("combine_customer_infos",
                Json.obj("user_id", req.userId(), "info", req.json("info"), "create_at", store.now()), req));
        server.on("/uc/init/create_template_projects/", req -> {
            JsonObject group = groupOf(store, req.userId());
            List<Long> ids = new ArrayList<>();
            for (JsonObject template : store.all("combine_template_projects")) {
                JsonObject project = store.insert("projects", Json.obj("name", template.get("name"), "team_id", group.get("id"),
                        "update_at", store.now()), req);
                store.insert("members", Json.obj("user_id", req.userId(), "team_id", group.get("id"), "project_id", project.get("id"),
                        "roles", roles(store, ids(template.get("role_ids").getAsJsonArray()))), req);
                ids.add(project.get("id").getAsLong());
            }
            return Json.obj("project_ids", ids);
        });
        server.on("/uc/init/manual_set_up/", req -> {
            JsonObject group = groupOf(store, req.userId());
            group.addProperty("set_up_at", store.now());
            req.note("group " + group.get("id") + " set up by hand");
            return null;
        });
    }

    /**
     * The mobile's latest code (written when the app asked for one) must be the one sent and not too old; the
     * account's creation then uses it up (Common.takeCode).
     */
    private static void checkCode(Store store, Req req) {
        JsonObject latest = null;
        for (JsonObject code : store.where("sms_codes", code -> code.get("mobile").getAsString().equals(req.str("mobile")))) {
            if (latest == null || code.get("time").getAsLong() >= latest.get("time").getAsLong()) {
                latest = code;
            }
        }
        if (latest == null || !latest.get("code").getAsString().equals(req.str("captcha"))) {
            throw new StandInServer.Refused(1, "Wrong verification code");
        }
        if (store.now() - latest.get("time").getAsLong() > Common.CODE_LIFE) {
            throw new StandInServer.Refused(1, "The verification code has expired");
        }
    }

    // ---- the organisation: teams, projects, members and their roles, contacts -------------------------------

    private static void organisation(StandInServer server, Store store) {
        server.on("/uc/app_org/org/", req -> {
            Org org = org(store, req);
            JsonObject answer = org.answer(store, members(store, org));
            answer.addProperty("request_cnt", store.where("combine_join_requests",
                    request -> request.get("state").getAsInt() == 1 && org.managedBy(store, req.userId(), request)).size());
            boolean manager = org.managedBy(store, req.userId(), null);
            answer.addProperty("add_team", manager && org.type != 99);
            answer.addProperty("add_project", manager && org.type != 99);
            answer.addProperty("add_user", manager);
            return answer;
        });
        server.on("/uc/app_org/address_book/", req -> {
            Org org = org(store, req);
            String keyword = req.str("keyword");
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject user : members(store, org)) {
                if (keyword.isEmpty() || (user.get("real_name").getAsString() + " " + user.get("user_name").getAsString()
                        + " " + user.get("mobile").getAsString()).contains(keyword)) {
                    users.add(user);
                }
            }
            long size = Math.max(1, req.num("page_size", 20));
            JsonObject answer = org.answer(store, Store.page(users, req.num("page", 1), 1, size));
            answer.addProperty("page", req.num("page", 1));
            answer.addProperty("total_page", (users.size() + size - 1) / size);
            answer.addProperty("count", users.size());
            return answer;
        });
        server.on("/uc/app_org/role_list/", req -> Json.obj("roles",
                store.where("combine_roles", role -> role.get("level").getAsLong() == req.num("level", 30))));
        server.on("/uc/app_org/update_user_role/", req -> {
            Org org = org(store, req);
            if (!org.managedBy(store, req.userId(), null)) {
                throw new StandInServer.Refused(1, "You may not change the members here");
            }
            JsonObject member = org.member(store, req.num("user_id", 0));
            if (member == null) {
                throw new StandInServer.Refused(1, "No such member");
            }
            if (req.has("role_ids")) {
                member.add("roles", roles(store, ids(req.str("role_ids"))));
                req.note("roles of user " + req.str("user_id") + " set");
            } else {
                store.all("members").remove(member);
                req.note("user " + req.str("user_id") + " removed from " + org.type + "/" + org.id);
            }
            return null;
        });
        server.on("/uc/app_org/team_add/", req -> {
            JsonObject parent = store.get("teams", "id", req.str("parent_team_id"), "No such team");
            JsonObject team = store.insert("teams", Json.obj("team_name", req.str("team_name"), "parent_team_id", parent.get("id"),
                    "update_at", store.now()), req);
            return Json.obj("team", Json.obj("team_id", team.get("id"), "team_name", team.get("team_name"),
                    "parent_team_id", parent.get("id"), "group_code", groupCode(store, team)));
        });
        server.on("/uc/app_org/project_add/", req -> {
            JsonObject team = store.get("teams", "id", req.str("team_id"), "No such team");
            JsonObject project = store.insert("projects", Json.obj("name", req.str("project_name"), "team_id", team.get("id"),
                    "update_at", store.now()), req);
            return Json.obj("project", Json.obj("id", project.get("id"), "name", project.get("name"), "team_id", team.get("id"), "state_id", 1));
        });
    }

    /** A team (the group at level 1) or a project, as the request names it (org_id and type). */
    private static final class Org {
        final int type;
        final long id;

        Org(int type, long id) {
            this.type = type;
            this.id = id;
        }

        JsonObject member(Store store, long userId) {
            for (JsonObject member : store.all("members")) {
                if (member.get("user_id").getAsLong() == userId && (type == 99 ? member.has("project_id")
                        && member.get("project_id").getAsLong() == id : !member.has("project_id") && member.get("team_id").getAsLong() == id)) {
                    return member;
                }
            }
            return null;
        }

        /**
         * Whether the user is a member of this team or of a team above it; with a join request, whether the request
         * is one of this organisation (or of one under it) and the user a member of its team or of one above.
         */
        boolean managedBy(Store store, Long userId, JsonObject request) {
            List<Long> path = teamsUp(store, request != null ? teamOf(store, request.get("type").getAsInt(), request.get("org_id").getAsLong())
                    : teamOf(store, type, id));
            if (request != null && !(type == 99 ? request.get("type").getAsInt() == 99 && request.get("org_id").getAsLong() == id : path.contains(id))) {
                return false;
            }
            for (long above : path) {
                if (new Org(2, above).member(store, userId) != null) {
                    return true;
                }
            }
            return false;
        }

        /** The answer's organisation part: the group, the teams and projects under this one, the roles, the crumbs. */
        JsonObject answer(Store store, List<JsonObject> users) {
            List<Long> path = teamsUp(store, teamOf(store, type, id));
            Collections.reverse(path);
            JsonObject group = store.get("teams", "id", path.get(0), "No such group");
            List<JsonObject> crumbs = new ArrayList<>();
            for (long above : path) {
                crumbs.add(Json.obj("org_id", above, "level", crumbs.isEmpty() ? 1 : 2,
                        "name", store.get("teams", "id", above, "no team").get("team_name")));
            }
            List<JsonObject> teams = new ArrayList<>();
            List<JsonObject> projects = new ArrayList<>();
            if (type == 99) {
                crumbs.add(Json.obj("org_id", id, "level", 99, "name", store.get("projects", "id", id, "no project").get("name")));
            } else {
                for (JsonObject child : store.where("teams", child -> child.get("parent_team_id").getAsLong() == id)) {
                    teams.add(Json.obj("team_id", child.get("id"), "team_name", child.get("team_name"),
                            "parent_team_id", id, "group_code", groupCode(store, child)));
                }
                for (JsonObject project : store.where("projects", project -> project.get("team_id").getAsLong() == id)) {
                    projects.add(Json.obj("id", project.get("id"), "name", project.get("name"), "team_id", id, "state_id", 1));
                }
            }
            List<JsonObject> userRoles = new ArrayList<>();
            for (JsonObject user : users) {
                JsonObject member = member(store, user.get("id").getAsLong());
                List<JsonElement> roleIds = new ArrayList<>();
                if (member != null && member.has("roles")) {
                    for (JsonElement role : member.getAsJsonArray("roles")) {
                        roleIds.add(role.getAsJsonObject().get("role_id"));
                    }
                }
                userRoles.add(Json.obj("user_id", user.get("id"), "role_ids", roleIds));
            }
            return Json.obj("group", Json.obj("team_id", group.get("id"), "team_name", group.get("team_name"), "group_code", groupCode(store, group)),
                    "teams", teams, "projects", projects, "users", users, "user_roles", userRoles, "roles", store.all("combine_roles"),
                    "crumbs", crumbs);
        }
    }

    /** The organisation the request names; without an org_id (or with 0, as the contacts send for the group), the group of the user. */
    private static Org org(Store store, Req req) {
        int type = (int) req.num("type", 1);
        long id = req.num("org_id", 0) != 0 ? req.num("org_id", 0) : groupOf(store, req.userId()).get("id").getAsLong();
        return new Org(type, id);
    }

    /** The users who are members of the organisation itself, as OrgUser. */
    private static List<JsonObject> members(Store store, Org org) {
        Set<Long> ids = new LinkedHashSet<>();
        for (JsonObject member : store.all("members")) {
            if (org.member(store, member.get("user_id").getAsLong()) == member) {
                ids.add(member.get("user_id").getAsLong());
            }
        }
        List<Long> path = teamsUp(store, teamOf(store, org.type, org.id));
        long group = path.get(path.size() - 1);
        List<JsonObject> users = new ArrayList<>();
        for (long id : ids) {
            JsonObject user = store.get("users", "id", id, "no user " + id);
            users.add(Json.obj("id", id, "real_name", user.get("real_name"), "user_name", user.get("user_name"), "group_id", group,
                    "email", user.get("email"), "mobile", user.get("mobile"), "update_at", store.now(), "delete_at", user.get("delete_at")));
        }
        return users;
    }

    /** The team of an organisation: the team itself, or the team a project is in. */
    private static long teamOf(Store store, int type, long id) {
        return type == 99 ? store.get("projects", "id", id, "No such project").get("team_id").getAsLong() : id;
    }

    /** The team and the teams above it, the team first and the group last. */
    private static List<Long> teamsUp(Store store, long team) {
        List<Long> path = new ArrayList<>();
        for (JsonObject at = store.one("teams", "id", team); at != null; at = store.one("teams", "id", at.get("parent_team_id"))) {
            path.add(at.get("id").getAsLong());
        }
        return path;
    }

    /** The group of the user: the top team of the first team they are a member of. */
    private static JsonObject groupOf(Store store, Long userId) {
        for (JsonObject member : store.all("members")) {
            if (userId != null && member.get("user_id").getAsLong() == userId) {
                List<Long> path = teamsUp(store, member.get("team_id").getAsLong());
                return store.get("teams", "id", path.get(path.size() - 1), "no group");
            }
        }
        throw new StandInServer.Refused(1, "You are in no group yet");
    }

    private static String groupCode(Store store, JsonObject team) {
        List<Long> path = teamsUp(store, team.get("id").getAsLong());
        return "G" + path.get(path.size() - 1);
    }

    private static JsonObject role(Store store, String name) {
        return store.get("combine_roles", "role_name", name, "no role " + name);
    }

    /** The roles of the ids, as a member holds them (role_id, role_name). */
    private static JsonArray roles(Store store, List<Long> ids) {
        JsonArray roles = new JsonArray();
        for (long id : ids) {
            JsonObject role = store.get("combine_roles", "role_id", id, "No such role " + id);
            roles.add(Json.obj("role_id", id, "role_name", role.get("role_name")));
        }
        return roles;
    }

    private static List<Long> ids(String list) {
        List<Long> ids = new ArrayList<>();
        for (String id : list.split(",")) {
            if (!id.trim().isEmpty() && !id.trim().equals("null")) {
                ids.add(Long.parseLong(id.trim()));
            }
        }
        return ids;
    }

    private static List<Long> ids(JsonArray list) {
        List<Long> ids = new ArrayList<>();
        for (JsonElement id : list) {
            ids.add(id.getAsLong());
        }
        return ids;
    }

    // ---- invitations and join requests -----------------------------------------------------------------------

    private static void invitations(StandInServer server, Store store) {
        server.on("/uc/org_join/gen_invitation/", req -> {
            Org org = new Org((int) req.num("type", 1), req.num("related_id", 0));
            JsonObject invitation = null;
            for (JsonObject open : store.where("combine_invitations", open -> open.get("type").getAsInt() == org.type
                    && open.get("org_id").getAsLong() == org.id)) {
                invitation = open;
            }
            if (invitation == null) {
                JsonObject inviter = store.get("users", "id", req.userId(), "No such user");
                List<Long> path = teamsUp(store, teamOf(store, org.type, org.id));
                JsonObject group = store.get("teams", "id", path.get(path.size() - 1), "No such group");
                invitation = store.insert("combine_invitations", Json.obj("group_id", group.get("id"), "group_name", group.get("team_name"),
                        "inviter_id", req.userId(), "inviter_name", inviter.get("real_name"), "type", org.type, "org_id", org.id,
                        "org_name", orgName(store, org), "state", 1, "create_at", store.now(), "update_at", store.now()), req);
            }
            return Json.obj("invitation", invitation, "gen_invitation_url", server.host() + "/uc/org_join/invite/?invitation_id=" + invitation.get("id"));
        });
        server.page("/uc/org_join/invite/", "An invitation to join an organisation: scan it in the app");
        server.on("/uc/org_join/update_invitation/", req -> {
            JsonObject invitation = store.get("combine_invitations", "id", req.str("invitation_id"), "No such invitation");
            store.update(invitation, req, "state").addProperty("update_at", store.now());
            return Json.obj("invitation", invitation);
        });
        server.on("/uc/org_join/view_invitation/", req -> {
            JsonObject invitation = store.get("combine_invitations", "id", req.str("invitation_id"), "No such invitation");
            return Json.obj("invitation", invitation, "gen_request_url", server.host() + "/uc/org_join/request/?invitation_id=" + invitation.get("id"),
                    "gen_h5_url", server.host() + "/uc/org_join/invite/?invitation_id=" + invitation.get("id"));
        });
        // the url view_invitation hands out: the user asks to join the invitation's organisation
        server.on("/uc/org_join/request/", req -> {
            JsonObject invitation = store.get("combine_invitations", "id", req.str("invitation_id"), "No such invitation");
            if (invitation.get("state").getAsInt() != 1) {
                throw new StandInServer.Refused(1, "This invitation is closed");
            }
            JsonObject user = store.get("users", "id", req.userId(), "No such user");
            store.all("combine_join_requests").removeIf(old -> old.get("invitee_id").getAsLong() == req.userId() && old.get("state").getAsInt() == 1);
            return store.insert("combine_join_requests", Json.obj("invitation_id", invitation.get("id"), "invitee_id", req.userId(),
                    "invitee_name", user.get("real_name"), "invitee_mobile", user.get("mobile"), "org_id", invitation.get("org_id"),
                    "org_name", invitation.get("org_name"), "type", invitation.get("type"), "check_result", 0, "operator_id", 0,
                    "operator_name", "", "state", 1, "create_at", store.now(), "update_at", store.now()), req);
        });
        server.on("/uc/org_join/request_list/", req -> {
            Org group = new Org(1, groupOf(store, req.userId()).get("id").getAsLong());
            return Json.obj("requests", store.where("combine_join_requests", request -> group.managedBy(store, req.userId(), request)));
        });
        server.on("/uc/org_join/update_request/", req -> {
            JsonObject request = store.get("combine_join_requests", "id", req.str("request_id"), "No such request");
            if (request.get("state").getAsInt() != 1) {
                throw new StandInServer.Refused(1, "This request is handled already");
            }
            JsonObject operator = store.get("users", "id", req.userId(), "No such user");
            int result = (int) req.num("check_result", 0);
            if (result == 1) {
                Org org = new Org(request.get("type").getAsInt(), request.get("org_id").getAsLong());
                JsonObject member = Json.obj("user_id", request.get("invitee_id"), "team_id", teamOf(store, org.type, org.id), "roles", roles(store, ids(req.str("role_ids"))));
                if (org.type == 99) {
                    member.addProperty("project_id", org.id);
                }
                store.insert("members", member, req);
            }
            request.addProperty("check_result", result);
            request.addProperty("state", 0);
            request.add("operator_id", operator.get("id"));
            request.add("operator_name", operator.get("real_name"));
            request.addProperty("update_at", store.now());
            req.note("request " + request.get("id") + (result == 1 ? " passed" : " rejected"));
            return Json.obj("request", request, "msg", result == 1 ? "passed" : "rejected");
        });
    }

    private static String orgName(Store store, Org org) {
        return org.type == 99 ? store.get("projects", "id", org.id, "No such project").get("name").getAsString()
                : store.get("teams", "id", org.id, "No such team").get("team_name").getAsString();
    }

    /** The project's site tasks of a ledger task's type by module (SubTaskModel / ZJYTask), each checked if bound. */
    private static JsonObject siteTasks(Store store, Req req, boolean boundOnly) {
        List<JsonObject> modules = new ArrayList<>();
        for (JsonObject app : store.all("apps")) {
            List<JsonObject> tasks = new ArrayList<>();
            for (JsonObject task : store.where("combine_zjy_tasks", t -> t.get("module").getAsString().equals(app.get("app_name").getAsString())
                    && Store.matches(t.get("project_id"), req.str("projectId")))) {
                boolean bound = !store.where("combine_zjy_bindings", b -> Store.matches(b.get("hy_task_id"), req.str("hyTaskId"))
                        && b.get("zjy_task_id").getAsLong() == task.get("id").getAsLong()).isEmpty();
                if (bound || !boundOnly) {
                    tasks.add(Json.obj("id", task.get("id"), "module", task.get("module"), "name", task.get("name"),
                            "dateArea", task.get("dateArea"), "checked", bound));
                }
            }
            if (!tasks.isEmpty()) {
                modules.add(Json.obj("appId", app.get("app_id"), "appName", app.get("app_name"), "name", app.get("name"),
                        "logo", app.get("logo"), "source", app.get("source"), "sourceId", 0, "order", modules.size(), "updateAt", 0,
                        "appType", "", "appCompanyUrl", "", "appOrgUrl", "", "appProjectUrl", "", "followUrl", "", "tasks", tasks));
            }
        }
        return Json.obj("list", modules);
    }

    // ---- notices -----------------------------------------------------------------------------------------------

    private static void notices(StandInServer server, Store store) {
        server.on("/core_srv_notify/stat/list/", req -> Json.obj("items", Store.since(
                store.where("combine_notices", notice -> notice.get("des_user_id").getAsLong() == req.userId()), req, "begin_time", "update_at")));
        server.on("/core_srv_notify/stat/detail/", req -> Json.obj("items", store.find("combine_notices", req, "message_ids=message_id")));
        server.on("/core_srv_notify/stat/set_read_status/", req -> {
            for (JsonElement status : req.list("data")) {
                JsonObject notice = store.get("combine_notices", "message_id", status.getAsJsonObject().get("message_id"), "No such notice");
                notice.add("read_status", status.getAsJsonObject().get("status"));
                notice.addProperty("update_at", store.now());
                req.note("notice " + notice.get("message_id") + " read status " + notice.get("read_status"));
            }
            return null;
        });
    }

    // ---- to-dos: the counts of the home screen's to-do column, counted from the records -------------------------

    private static void todos(StandInServer server, Store store) {
        // the approval flows: each flow with the open to-dos of the user
        server.on("/app_flow/v1/papi/todo/list/stat/", req -> Json.obj("items", flows(store, req.userId(), "app_flow")));
        server.on("/setting/v3/papi/approval_manage/app_task_todo_list/", req -> Json.obj("items", flows(store, req.userId(), "approval")));
        server.on("/japi/supply/supply/notify/app/items/", req -> Json.obj("list", flows(store, req.userId(), "supply")));
        // the AI-eyes ledger tasks: asked for with the user's id and mobile, without the token
        server.open("/zhyj/ceoai/task/item", req -> {
            List<JsonObject> flow = flows(store, req.num("userId", 0), "ai_eyes");
            return flow.isEmpty() ? Json.obj("count", 0, "en_name", "", "name", "", "category_cls", 0, "icon_url", "", "mobile_url", "",
                    "tid", "", "id", 0, "key", "") : flow.get(0);
        });
        // a ledger task's progress reported by its owner (user id and mobile in the body, without the token)
        server.open("/zhyj/ceoai/task/progress", req -> {
            JsonObject task = store.get("combine_ai_eyes_tasks", "id", req.str("id"), "No such ledger task");
            task.addProperty("progress", req.num("progress", 0));
            task.addProperty("progressAt", store.now() * 1000);
            task.addProperty("remark", req.str("remark"));
            req.note("ledger task " + task.get("id") + " at " + task.get("progress") + "%");
            return null;
        });
        // the site tasks of the project's modules that a ledger task binds (module: by app, with the bound ones
        // checked; list: the bound ones only), and the binding of the ones chosen in one module
        server.on("/zhyj/zjy/task/module", req -> siteTasks(store, req, false));
        server.on("/zhyj/zjy/task/list", req -> siteTasks(store, req, true));
        server.open("/zhyj/zjy/task/bind", req -> {
            JsonObject bind = req.json("params").getAsJsonObject();
            String hyTask = bind.get("hyTaskId").getAsString();
            String module = bind.get("module").getAsString();
            store.all("combine_zjy_bindings").removeIf(b -> b.get("hy_task_id").getAsString().equals(hyTask)
                    && b.get("module").getAsString().equals(module));
            for (JsonElement task : bind.getAsJsonArray("zjyTasks")) {
                store.insert("combine_zjy_bindings", Json.obj("hy_task_id", Long.parseLong(hyTask), "module", module,
                        "zjy_task_id", task.getAsJsonObject().get("zjyTaskId")), req);
            }
            return null;
        });
        // the safety inspections the user checks, with the objects of the current round not yet recorded
        server.on("/safety_inspection/v1/papi/scheduled_task/todo_list/", req -> {
            List<JsonObject> todo = new ArrayList<>();
            int total = 0;
            for (JsonObject task : store.where("safety_tasks", t -> ("," + t.get("checker").getAsString() + ",").contains("," + req.userId() + ","))) {
                int left = 0;
                for (String object : task.get("inspection_object_ids").getAsString().split(",")) {
                    left += store.where("safety_records", r -> Store.matches(r.get("exec_task_id"), task.get("current_exec_task_id").getAsString())
                            && Store.matches(r.get("inspection_object_id"), object)).isEmpty() ? 1 : 0;
                }
                if (left > 0) {
                    JsonObject shown = task.deepCopy();
                    shown.addProperty("todo_cnt", left);
                    todo.add(shown);
                    total += left;
                }
            }
            return Json.obj("total_todo_cnt", total, "todo_tasks", todo);
        });
        server.open("/zhyj/ceoai/task/list", req -> {
            JsonObject user = store.get("users", "id", req.str("userId"), "No such user");
            return Json.obj("rows", store.where("combine_ai_eyes_tasks", task -> task.get("user_id").getAsLong() == user.get("id").getAsLong()),
                    "user", Json.obj("id", user.get("id"), "name", user.get("real_name"), "phone", user.get("mobile")));
        });
        // the collaboration issues related to the user (type 10: to handle, 20: sent, 30: copied), by job class
        server.on("/zj_collaboration/v1/papi/user_related/my_issues/", req -> {
            long me = req.userId();
            int type = (int) req.num("type", 10);
            long now = store.now();
            List<JsonObject> related = new ArrayList<>();
            for (JsonObject job : store.all("collaboration_job_cls")) {
                List<JsonObject> issues = store.where("collaboration_issues", issue -> issue.get("job_cls_id").getAsLong() == job.get("id").getAsLong()
                        && issue.get("delete_at").getAsLong() == 0 && issue.get("status").getAsInt() != 50 && issue.get("status").getAsInt() != -1
                        && (type == 20 ? has(issue, "sender_id", me) : type == 30 ? has(issue, "recipient_ids", me)
                        : has(issue, "manager_id", me) && issue.get("status").getAsInt() != 30 || has(issue, "auditor_ids", me) && issue.get("status").getAsInt() == 30));
                long expired = issues.stream().filter(issue -> end(issue) > 0 && end(issue) < now).count();
                long soon = issues.stream().filter(issue -> end(issue) >= now && end(issue) < now + 3 * 86400).count();
                related.add(Json.obj("job_cls_id", job.get("id"), "job_cls_name", job.get("name"), "expired_issues_count", expired,
                        "soon_expired_issues_count", soon, "total_issues_count", issues.size(), "type", type));
            }
            return Json.obj("related_issues", related);
        });
        // the house and building issues waiting for the user: to repair (30, the user the repairer) or to audit (50, the
        // user who found them), by category class with their projects
        server.on("/houseqm/v3/papi/houseqm/my_issue_todo_brief_list/", req -> Json.obj("category_list", todoIssues(store, "house_issues", req.userId())));
        server.on("/buildingqm/v1/fb/buildingqm/my_issue_todo_brief_list/", req -> Json.obj("category_list", todoIssues(store, "building_issues", req.userId())));
    }

    private static boolean has(JsonObject record, String field, long id) {
        return record.has(field) && ids(record.get(field).getAsString()).contains(id);
    }

    private static long end(JsonObject issue) {
        return issue.has("plan_end_time") ? issue.get("plan_end_time").getAsLong() : 0;
    }

    private static List<JsonObject> todoIssues(Store store, String collection, long userId) {
        List<JsonObject> byClass = new ArrayList<>();
        for (JsonObject issue : store.all(collection)) {
            int status = issue.get("status").getAsInt();
            if (issue.get("delete_at").getAsLong() != 0 || !(status == 30 && has(issue, "repairer_id", userId) || status == 50 && has(issue, "sender_id", userId))) {
                continue;
            }
            JsonObject entry = null;
            for (JsonObject known : byClass) {
                entry = known.get("category_cls").equals(issue.get("category_cls")) ? known : entry;
            }
            if (entry == null) {
                entry = Json.obj("category_cls", issue.get("category_cls"), "issue_cnt", 0, "project_list", new JsonArray());
                byClass.add(entry);
            }
            entry.addProperty("issue_cnt", entry.get("issue_cnt").getAsInt() + 1);
            JsonObject project = store.get("projects", "id", issue.get("project_id"), "no project");
            JsonObject team = store.get("teams", "id", project.get("team_id"), "no team");
            JsonObject shown = Json.obj("project_id", project.get("id"), "project_name", project.get("name"), "team_id", team.get("id"), "team_name", team.get("team_name"));
            if (!entry.getAsJsonArray("project_list").contains(shown)) {
                entry.getAsJsonArray("project_list").add(shown);
            }
        }
        return byClass;
    }

    /** The flows of a kind, each with the count of the user's open to-dos in it. */
    private static List<JsonObject> flows(Store store, Long userId, String kind) {
        List<JsonObject> flows = new ArrayList<>();
        for (JsonObject flow : store.where("combine_todo_flows", flow -> flow.get("kind").getAsString().equals(kind))) {
            JsonObject shown = flow.deepCopy();
            shown.remove("kind");
            shown.addProperty("count", store.where("combine_todos", todo -> todo.get("flow_id").getAsLong() == flow.get("id").getAsLong()
                    && todo.get("user_id").getAsLong() == userId && todo.get("status").getAsInt() == 1).size());
            flows.add(shown);
        }
        return flows;
    }

    private static JsonObject boardConfig(Store store, Req req) {
        for (JsonObject config : store.all("combine_board_configs")) {
            if (config.get("user_id").getAsLong() == req.userId() && config.get("level").getAsString().equals(req.str("level"))) {
                return config;
            }
        }
        return null;
    }
}
