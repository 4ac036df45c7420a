/*
 * Tells whether an Activity can no longer host UI. The null check comes first, so the other calls
 * never see null.
 */
package com.dradevan.base.util;

import android.app.Activity;

public class ContextUtil {

    /**
     * @return Activity为空、正在结束或已销毁时为true
     */
    public static boolean isDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
