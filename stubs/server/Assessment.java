// Part of the stand-in for the app's server (see StandInServer): the endpoints of assessment, patrol 5.0 (cn.nordalix.assessment).
package server;

final class Assessment {
    private Assessment() {
    }

    static void install(StandInServer server) {
    }
}
