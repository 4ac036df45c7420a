/*
 * Process-wide one-second tap debounce shared by all callers.
 */
package com.dradevan.base.util;

import android.os.SystemClock;

public class ClickUtils {
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    /**
     * @return 距上一次有效点击不足1秒时为true
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Rejected taps do not move the window, so taps at 5000, 5600 and 6000 ms return false,
        // true, false. A stored zero means no tap yet.
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
