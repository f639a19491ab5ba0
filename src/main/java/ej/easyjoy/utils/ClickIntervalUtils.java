package ej.easyjoy.utils;

import android.os.SystemClock;

public class ClickIntervalUtils {
    private static final long INTERVAL = 500;
    private static long lastClickTime = -INTERVAL;

    /** True when the previous click was less than 500 ms ago; every call counts as a click. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < INTERVAL;
        lastClickTime = now;
        return fast;
    }
}
