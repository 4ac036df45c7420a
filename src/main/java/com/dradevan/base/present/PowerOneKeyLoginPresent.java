/*
 * Static pass-throughs to PhoneOneKeyLoginPresent. Showing goes through its getInstance() with a
 * timeout in milliseconds, while dismissing is a static call.
 */
package com.dradevan.base.present;

import com.dradevan.onekeylogin.PhoneOneKeyLoginPresent;

/**
 * 一键登录入口
 */
public class PowerOneKeyLoginPresent {

    public static void showLoadingDialog(int timeoutMillis) {
        PhoneOneKeyLoginPresent.getInstance().showLoadingDialog(timeoutMillis);
    }

    public static void dismissLoadingDialog() {
        PhoneOneKeyLoginPresent.dismissLoadingDialog();
    }
}
