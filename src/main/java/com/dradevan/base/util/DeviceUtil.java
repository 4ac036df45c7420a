/*
 * Reads device identifiers: the wlan0 MAC from the network interfaces, and the package name and
 * Android ID from the Application set by PowerBase.init.
 */
package com.dradevan.base.util;

import android.provider.Settings;

import com.dradevan.base.PowerBase;

import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceUtil {

    /**
     * @return wlan0 的MAC地址，取不到时为空串
     */
    public static String getMac() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                // Other interfaces and those with no hardware address are skipped. If none
                // qualifies, the loop ends and the empty string is returned.
                if (!"wlan0".equalsIgnoreCase(nif.getName()) || mac == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Each byte becomes two uppercase hex digits joined by colons, so bytes 0x0A
                    // and -1 give "0A:FF".
                    sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            LogTool.e(e);
        }
        return "";
    }

    public static String getPackageName() {
        return PowerBase.mApplication.getPackageName();
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(PowerBase.mApplication.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
