package com.bytedance.ads.convert;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ads.convert.config.BDConvertConfig;

/**
 * Stand-in for the ByteDance ad-conversion service, which is not served. init keeps the config
 * and answers init success through its lifecycle callback; ConvertReportHelper's events answer
 * send success, each with its own request id.
 */
public class BDConvert {
    public static final BDConvert INSTANCE = new BDConvert();

    private BDConvertConfig config;

    public void init(Context context, BDConvertConfig config, Activity activity) {
        // Context and activity are ignored, and init succeeds at once, with none of the SDK's
        // network setup.
        this.config = config;
        if (config.lifecycleCallback != null) {
            config.lifecycleCallback.onInitSuccess();
        }
    }

    /** Hands a sent event to the callback; before init there is no one to tell. */
    public void sent(String eventName) {
        if (config != null && config.lifecycleCallback != null) {
            config.lifecycleCallback.onEventSendSuccess(eventName, java.util.UUID.randomUUID().toString());
        }
    }
}
