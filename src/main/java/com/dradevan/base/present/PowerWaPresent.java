/*
 * Static pass-throughs to WeChatExtension for login, authorization, app id registration and
 * sharing. Login and registration take the Activity and WeChat app id, while shareText takes an
 * Activity and share scope instead of a ShareInfoBean.
 */
package com.dradevan.base.present;

import android.app.Activity;

import com.dradevan.base.bean.ShareInfoBean;
import com.dradevan.wa.wechat.extension.WeChatExtension;

/**
 * 微信登录、授权与分享入口
 */
public class PowerWaPresent {

    public static void startLogin(Activity activity, String appId) {
        WeChatExtension.startLogin(activity, appId);
    }

    public static void startWeChatAuthorize() {
        WeChatExtension.startWeChatAuthorize();
    }

    public static void registerWeChatAppId(Activity activity, String appId) {
        WeChatExtension.registerWeChatAppId(activity, appId);
    }

    public static void shareUrl(ShareInfoBean shareInfoBean) {
        WeChatExtension.shareUrl(shareInfoBean);
    }

    public static void shareText(Activity activity, int shareScope) {
        WeChatExtension.shareText(activity, shareScope);
    }

    public static void sharePicture(ShareInfoBean shareInfoBean) {
        WeChatExtension.sharePicture(shareInfoBean);
    }
}
