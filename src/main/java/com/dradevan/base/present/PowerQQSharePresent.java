/*
 * Shares to QQ by package name through ShareIntents rather than a QQ SDK. InitQQ only runs the
 * Kits install check and ignores its result.
 */
package com.dradevan.base.present;

import com.dradevan.base.bean.ShareInfoBean;
import com.dradevan.base.util.Kits;

/**
 * QQ分享：交给已安装的QQ
 */
public class PowerQQSharePresent {
    private static final String QQ = "com.tencent.mobileqq";

    public static void InitQQ() {
        Kits.Package.isInstalled(QQ, "QQ", true);
    }

    public static void shareTextAndUrl(ShareInfoBean shareInfoBean) {
        ShareIntents.text(QQ, shareInfoBean);
    }

    /**
     * 没有图片时分享图片链接
     */
    public static void sharePicture(ShareInfoBean shareInfoBean) {
        // With no bitmap, the share falls back to title, msg and url sent as plain text.
        if (shareInfoBean.bmp == null) {
            ShareIntents.text(QQ, shareInfoBean);
        } else {
            ShareIntents.picture(QQ, shareInfoBean);
        }
    }
}
