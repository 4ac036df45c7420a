package com.bytedance.hume.readapk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Stand-in for ByteDance's packing-channel reader, which is not served: the channel comes from
 * the app's meta-data "hume_channel" instead of the APK's signing block.
 */
public class HumeSDK {

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String channel = info.metaData == null ? null : info.metaData.getString("hume_channel");
            return channel == null ? "" : channel;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getVersion() {
        // A fixed string, not the SDK's real version.
        return "1.0.0-standin";
    }
}
