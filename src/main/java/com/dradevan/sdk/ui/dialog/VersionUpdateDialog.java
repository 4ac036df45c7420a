package com.dradevan.sdk.ui.dialog;

/**
 * 版本更新的状态，登出时重置
 */
public class VersionUpdateDialog {
    /**
     * Holds only a static flag for the version update check.
     */
    public static boolean IS_EXE = false;
}
