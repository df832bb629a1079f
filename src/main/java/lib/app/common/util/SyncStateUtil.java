package lib.app.common.util;

import android.app.Activity;

import common.base.util.keyboard.KeyboardUtils;

/**
 * Marks a screen as syncing: the screen stays on while a sync runs.
 */
public final class SyncStateUtil {

    private SyncStateUtil() {
    }

    public static void setSyncing(Activity activity, boolean syncing) {
        KeyboardUtils.setKeepScreenOn(activity, syncing);
    }
}
