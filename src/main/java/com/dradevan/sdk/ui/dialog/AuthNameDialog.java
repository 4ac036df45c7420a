/*
 * Holds only a static wait flag for the name-verification dialog.
 */
package com.dradevan.sdk.ui.dialog;

/**
 * 实名认证弹框的状态，登出时重置
 */
public class AuthNameDialog {
    public static boolean IS_WAIT_SHOW = false;
}
