// Part of the stand-in for the app's server (see StandInServer): the endpoints of registration, groups and the organisation, members and contacts, to-dos, focus columns, boards, notices, settings, feedback, the shared pickers, photos and file transfer (login, combine, publicui, photo).
package server;

final class Combine {
    private Combine() {
    }

    static void install(StandInServer server) {
    }
}
