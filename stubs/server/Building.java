// Part of the stand-in for the app's server (see StandInServer): the endpoints of building quality, safety inspection and visual progress (cn.nordalix.building).
package server;

final class Building {
    private Building() {
    }

    static void install(StandInServer server) {
    }
}
