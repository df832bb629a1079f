// Part of the stand-in for the app's server (see StandInServer): the endpoints of schedule management plan nodes (cn.nordalix.plan).
package server;

final class Plan {
    private Plan() {
    }

    static void install(StandInServer server) {
    }
}
