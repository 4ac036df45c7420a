/*
 * Writes one boolean flag straight into the shared MMKVUtils store, so MMKVUtils.init must have
 * run first.
 */
package com.dradevan.sdk;

import com.dradevan.base.util.MMKVUtils;

/**
 * SDK的本地标记
 */
public class PowerCommonSave {

    /**
     * 是否提示实名认证
     */
    public static void setShowAuthNameToast(boolean isShow) {
        MMKVUtils.kv.putBoolean("aw_sdk_show_auth_name_toast", isShow);
    }
}
