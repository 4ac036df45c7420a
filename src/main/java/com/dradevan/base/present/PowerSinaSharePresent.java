/*
 * Shares to Weibo by package name through ShareIntents, choosing the intent shape from the share
 * name string.
 */
package com.dradevan.base.present;

import com.dradevan.base.bean.ShareInfoBean;
import com.dradevan.base.util.Kits;

import java.util.Collections;

/**
 * 微博分享：交给已安装的微博
 */
public class PowerSinaSharePresent {
    private static final String WEIBO = "com.sina.weibo";

    public static void InitSina() {
        Kits.Package.isInstalled(WEIBO, "微博", true);
    }

    public static void sinaShareAuth(String shareName, ShareInfoBean bean) {
        // Names match case-sensitively and differ in case, for example "share_text" but
        // "SHARE_VIDEO". An unknown name does nothing, and a null name throws
        // NullPointerException.
        switch (shareName) {
            case "share_url":
            case "share_text":
                ShareIntents.text(WEIBO, bean);
                break;
            case "share_picture":
                ShareIntents.picture(WEIBO, bean);
                break;
            case "SHARE_VIDEO":
                // Video and multi-picture shares send only title and msg as text. With more than
                // one file, ShareIntents.send switches to ACTION_SEND_MULTIPLE.
                ShareIntents.send(WEIBO, ShareIntents.textOf(bean.title, bean.msg), "video/*", Collections.singletonList(bean.file));
                break;
            case "SHARE_MULTI_PIC":
                ShareIntents.send(WEIBO, ShareIntents.textOf(bean.title, bean.msg), "image/*", bean.files);
                break;
            case "SHARE_SUPER_GROUP":
                // The super-topic name is wrapped in #, so sg_name "abc" gives the title "#abc#".
                // url is left null, so only title and msg are sent.
                ShareIntents.text(WEIBO, textBean("#" + bean.sg_name + "#", bean.msg));
                break;
            default:
        }
    }

    private static ShareInfoBean textBean(String title, String msg) {
        ShareInfoBean text = new ShareInfoBean();
        text.title = title;
        text.msg = msg;
        return text;
    }
}
