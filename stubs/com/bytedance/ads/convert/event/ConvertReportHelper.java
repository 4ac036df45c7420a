package com.bytedance.ads.convert.event;

import com.bytedance.ads.convert.BDConvert;

import org.json.JSONObject;

/**
 * Stand-in for the ad-conversion service's event calls (see BDConvert): each event is answered
 * as sent.
 */
public class ConvertReportHelper {

    /**
     * Properties and flags such as isSuccess are ignored, and every event reports success at once;
     * the SDK uploads events to its server.
     */
    public static void onEventV3(String eventName, JSONObject properties) {
        BDConvert.INSTANCE.sent(eventName);
    }

    public static void onEventRegister(String method, boolean isSuccess) {
        BDConvert.INSTANCE.sent("register");
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean isSuccess, int amount) {
        BDConvert.INSTANCE.sent("purchase");
    }
}
