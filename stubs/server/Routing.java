// Part of the stand-in for the app's server (see StandInServer): the endpoints of patrol 4.0 (cn.nordalix.routing).
package server;

final class Routing {
    private Routing() {
    }

    static void install(StandInServer server) {
    }
}
