// Part of the stand-in for the app's server (see StandInServer): the account endpoints that every module shares
// (CommonBizApi's login and logout), over the seed's "users" (each with its password).
package server;

import com.google.gson.JsonObject;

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
    }

    /** The answer of a login (LoginResponse): the user without the password, and a new token. */
    static JsonObject loggedIn(StandInServer server, JsonObject user, Req req) {
        JsonObject shown = user.deepCopy();
        shown.remove("password");
        req.note("logged in user " + user.get("id"));
        return Json.obj("user", shown, "token", server.login(user.get("id").getAsLong()));
    }
}
