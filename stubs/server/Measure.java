// Part of the stand-in for the app's server (see StandInServer): the endpoints of measured quantities (cn.nordalix.measure).
package server;

final class Measure {
    private Measure() {
    }

    static void install(StandInServer server) {
    }
}
