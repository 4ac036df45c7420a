package com.dradevan.sdk.ui.dialog;

/**
 * 防沉迷提示弹框的状态，登出时重置
 */
public class IndulgeHintDialog {
    /**
     * Holds only a static wait flag for the anti-addiction hint.
     */
    public static boolean IS_WAIT_SHOW = false;
}
