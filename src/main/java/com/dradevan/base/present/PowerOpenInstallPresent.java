/*
 * Reports a share to the SDK server as event "app_share" with a single "platform" property, via
 * PowerReportPresent.reportToSdk.
 */
package com.dradevan.base.present;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享统计：上报到SDK服务端
 */
public class PowerOpenInstallPresent {

    public static void reportShare(String platform) {
        Map<String, Object> map = new HashMap<>();
        map.put("platform", platform);
        PowerReportPresent.reportToSdk(map, "app_share");
    }
}
