package com.bytedance.ads.convert.callback;

/**
 * Stand-in for the ad-conversion service's lifecycle callback (see BDConvert).
 */
public interface BDConvertLifecycleCallback {
    void onEventSendFailure(String eventName, int code, String requestId, Throwable throwable);

    void onEventSendSuccess(String eventName, String requestId);

    void onInitSuccess();

    void onInitFailure(int code, Throwable throwable);

    void onOtherError(int code, Throwable throwable);
}
