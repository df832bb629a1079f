// Part of the stand-in for the app's server (see StandInServer): the endpoints of the plan calendar (cn.nordalix.schedule).
package server;

final class Schedule {
    private Schedule() {
    }

    static void install(StandInServer server) {
    }
}
