// Part of the stand-in for the app's server (see StandInServer): the endpoints of house inspection (cn.nordalix.house).
package server;

final class House {
    private House() {
    }

    static void install(StandInServer server) {
    }
}
