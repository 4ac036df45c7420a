/*
 * Runs a one-second countdown on a TextView through the main-thread Handler, keeping it disabled
 * until the count ends.
 */
package com.dradevan.base.util;

import android.widget.TextView;

/**
 * 获取验证码按钮倒计时：60秒内不可点击
 */
public class SendVerifyCodeUtil {
    private static final int SECONDS = 60;
    private final TextView button;
    private int left;

    public SendVerifyCodeUtil(TextView button) {
        this.button = button;
    }

    /**
     * @param prefix    倒计时文字前缀
     * @param resetText 倒计时结束后的按钮文字
     */
    public void send(String prefix, String resetText) {
        left = SECONDS;
        button.setEnabled(false);
        tick(prefix, resetText);
    }

    private void tick(String prefix, String resetText) {
        // With SECONDS at 60, a prefix of Resend shows Resend 60s down to Resend 1s, one step per
        // second. The tick after 1s restores resetText and re-enables the button, 60 seconds after
        // send.
        if (left == 0) {
            button.setText(resetText);
            button.setEnabled(true);
            return;
        }
        button.setText(prefix + left + "s");
        left--;
        MainLooper.getInstance().postDelayed(() -> tick(prefix, resetText), 1000);
    }
}
