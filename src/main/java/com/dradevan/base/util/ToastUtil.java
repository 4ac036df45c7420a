/*
 * Shows a short toast with the application context on the main thread, inline when the caller is
 * already there.
 */
package com.dradevan.base.util;

import android.widget.Toast;

import com.dradevan.base.PowerBase;

public class ToastUtil {

    public static void toast(String msg) {
        MainLooper.runOnUiThread(() -> Toast.makeText(PowerBase.mApplication, msg, Toast.LENGTH_SHORT).show(), 0);
    }
}
