// Part of the stand-in for the app's server (see StandInServer): the endpoints of standard patrol (cn.nordalix.polling).
package server;

final class Polling {
    private Polling() {
    }

    static void install(StandInServer server) {
    }
}
