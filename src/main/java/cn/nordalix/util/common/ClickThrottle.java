package cn.nordalix.util.common;

import android.os.SystemClock;

/**
 * Swallows a second tap that comes right after the first.
 */
public final class ClickThrottle {

    private static final long MIN_INTERVAL_MILLIS = 500;
    private static long lastClickTime;

    private ClickThrottle() {
    }

    /**
     * True when the previous accepted click was less than half a second ago; otherwise records this
     * one.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL_MILLIS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
