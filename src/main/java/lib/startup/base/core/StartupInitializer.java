package lib.startup.base.core;

/**
 * The library's own startup step, run once by the app's initialize service after the pinyin
 * setup. The library keeps no state that needs it, so it does nothing.
 */
public final class StartupInitializer {

    private StartupInitializer() {
    }

    public static void initialize() {
    }
}
