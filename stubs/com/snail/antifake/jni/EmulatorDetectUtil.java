package com.snail.antifake.jni;

import android.content.Context;
import android.os.Build;

/**
 * Stand-in for the emulator detector (a native library that is not served): it reads the Build
 * properties that emulator images set.
 */
public class EmulatorDetectUtil {

    public static boolean isEmulator(Context context) {
        String props = (Build.FINGERPRINT + " " + Build.MODEL + " " + Build.HARDWARE + " " + Build.PRODUCT).toLowerCase();
        return props.contains("generic") || props.contains("emulator") || props.contains("goldfish")
                || props.contains("ranchu") || props.contains("sdk_gphone") || props.contains("vbox");
    }
}
