package com.bytedance.ads.convert.config;

import com.bytedance.ads.convert.callback.BDConvertLifecycleCallback;

/**
 * Stand-in for the ad-conversion service's settings (see BDConvert).
 */
public class BDConvertConfig {
    public BDConvertLifecycleCallback lifecycleCallback;

    /**
     * These four setters ignore their argument, whereas the SDK's config applies each option.
     */
    public void setAutoSendLaunchEvent(boolean autoSendLaunchEvent) {
    }

    public void setEnableLog(boolean enableLog) {
    }

    public void setPlaySessionEnable(boolean playSessionEnable) {
    }

    public void setEnableOAID(boolean enableOAID) {
    }

    public void setLifecycleCallback(BDConvertLifecycleCallback lifecycleCallback) {
        this.lifecycleCallback = lifecycleCallback;
    }
}
