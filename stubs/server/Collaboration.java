// Part of the stand-in for the app's server (see StandInServer): the endpoints of collaboration issue groups (cn.nordalix.collaboration).
package server;

final class Collaboration {
    private Collaboration() {
    }

    static void install(StandInServer server) {
    }
}
