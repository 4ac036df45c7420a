/*
 * Holds the game's single listener and forwards each SDK result to it through
 * MainLooper.runOnUiThread with no delay. Every notify method wraps the matching DradeVanListener
 * call in a Consumer and passes it to notify. A listener set later does not receive results posted
 * before it.
 */
package com.dradevan.base;

import com.dradevan.base.bean.LoginResultBean;
import com.dradevan.base.util.MainLooper;

import java.util.function.Consumer;

/**
 * 把SDK的结果在主线程交给游戏的 DradeVanListener
 */
public class DradeVanNotifier {
    private static volatile DradeVanListener sListener;

    public static void setListener(DradeVanListener listener) {
        sListener = listener;
    }

    public static void notifyOAId() {
        final String oaid = Constants.OAID;
        notify(listener -> listener.onOAId(oaid));
    }

    public static void notifyUserInfo(LoginResultBean.DataBean user, int type) {
        notify(listener -> listener.onUserInfo(user, type));
    }

    public static void notifyPayResult(int code, String orderNum, String sdkOrderNum, String payName, String msg) {
        notify(listener -> listener.onPayResult(code, orderNum, sdkOrderNum, payName, msg));
    }

    public static void notifyShareIsApi(int isApi) {
        notify(listener -> listener.onShareIsApi(isApi));
    }

    public static void notifyShareExtra(String shareExtra) {
        notify(listener -> listener.onShareExtra(shareExtra));
    }

    private static void notify(Consumer<DradeVanListener> call) {
        // The listener is read once, so the one checked for null is the one called even if
        // setListener changes it before the posted task runs. With no listener set, the result is
        // dropped.
        final DradeVanListener listener = sListener;
        if (listener != null) {
            MainLooper.runOnUiThread(() -> call.accept(listener), 0);
        }
    }
}
