/*
 * Keeps the current Activity and Application in static fields for the rest of the SDK and owns the
 * internal event bus. init must run before code that uses mApplication, such as DensityUtil and
 * ShareIntents.
 */
package com.dradevan.base;

import android.app.Activity;
import android.app.Application;

import com.dradevan.base.callback.EventReceiver;
import com.dradevan.base.callback.PoweEventBus;
import com.dradevan.base.util.MMKVUtils;

/**
 * 基础模块：当前游戏Activity、Application与SDK内部事件总线
 */
public class PowerBase {
    public static Activity mActivity;
    public static Application mApplication;
    public static PoweEventBus poweEventBus = new PoweEventBus();

    /**
     * A new activity gets a new event bus, so receivers of the previous activity's dialogs are dropped.
     */
    public static void init(Activity activity) {
        mActivity = activity;
        mApplication = activity.getApplication();
        poweEventBus = new PoweEventBus();
        MMKVUtils.init(activity);
    }

    /**
     * Returns the bus current at call time. A reference kept across a later init still points at
     * the replaced bus.
     */
    public static PoweEventBus getPoweEventBus() {
        return poweEventBus;
    }

    public static void unregisterSdkEventReceiver(EventReceiver eventReceiver) {
        poweEventBus.unregister(eventReceiver);
    }
}
