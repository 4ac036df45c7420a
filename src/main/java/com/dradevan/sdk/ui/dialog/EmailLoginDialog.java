/*
 * Delegates to a new AccountLoginDialog's showEmail and holds no state itself.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;

/**
 * 邮箱密码登录：账号登录弹框，登录类型为 LOGIN_EMAIL
 */
public class EmailLoginDialog {

    public static void show(Activity activity) {
        new AccountLoginDialog().showEmail(activity);
    }
}
