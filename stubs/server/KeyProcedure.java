// Part of the stand-in for the app's server (see StandInServer): the endpoints of key procedures (cn.nordalix.keyprocedure).
package server;

final class KeyProcedure {
    private KeyProcedure() {
    }

    static void install(StandInServer server) {
    }
}
