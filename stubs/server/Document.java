// Part of the stand-in for the app's server (see StandInServer): the endpoints of documents (cn.nordalix.document).
package server;

final class Document {
    private Document() {
    }

    static void install(StandInServer server) {
    }
}
