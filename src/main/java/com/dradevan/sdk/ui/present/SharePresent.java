/*
 * Routes share requests to WeChat, QQ or Weibo according to ShareInfoBean.type, after each entry
 * point checks the payload it needs. A link share with no url first fetches a title, description
 * and link from the server through HttpClient, then continues. A picture-by-URL share downloads
 * the bitmap on an IO thread and passes it back to sharePicture on the main thread. share() is the
 * common dispatcher: it uses the platform API when its app id is set, otherwise opens the platform
 * app for plain text, tells DradeVanNotifier which mode applied, and then reports the platform
 * unless it returned early. onResume separately picks up a shareExtra value from a VIEW intent.
 */
package com.dradevan.sdk.ui.present;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.dradevan.base.Constants;
import com.dradevan.base.PowerBase;
import com.dradevan.base.DradeVanNotifier;
import com.dradevan.base.bean.ShareInfoBean;
import com.dradevan.base.net.frame.NetError;
import com.dradevan.base.present.PowerOpenInstallPresent;
import com.dradevan.base.present.PowerQQSharePresent;
import com.dradevan.base.present.PowerSinaSharePresent;
import com.dradevan.base.present.PowerWaPresent;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.MainLooper;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.sdk.bean.ShareResultBean;
import com.dradevan.sdk.net.HttpClient;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SharePresent {
    /**
     * 获取服务端分享信息并执行分享
     *
     * @param activity       activity
     * @param shareInfoBean  shareInfoBean
     */
    private static void fetchShareInfoAndShare(Activity activity, ShareInfoBean shareInfoBean) {
        // The request is asynchronous and the bean is changed inside the callback, so callers
        // cannot rely on updated fields when this method returns. Server values replace a field
        // only when non-empty, so a caller-supplied title survives an empty share_title.
        HttpClient.inviteShareWithCallback(shareInfoBean, new HttpClient.ShareDataCallback() {
            @Override
            public void onShareDataReceived(ShareResultBean.DataBean dataBean) {
                // 用服务端返回的数据更新 shareInfoBean
                if (!Kits.Empty.check(dataBean.share_title)) {
                    shareInfoBean.title = dataBean.share_title;
                }
                if (!Kits.Empty.check(dataBean.share_desc)) {
                    shareInfoBean.msg = dataBean.share_desc;
                }
                if (!Kits.Empty.check(dataBean.share_link)) {
                    shareInfoBean.url = dataBean.share_link;
                }
                // After merging, performShareUrl still drops the share if the server returned no
                // link either.
                LogTool.d("获取到服务端分享信息: title=" + shareInfoBean.title +
                        ", msg=" + shareInfoBean.msg +
                        ", url=" + shareInfoBean.url);
                // 执行 URL 分享
                performShareUrl(activity, shareInfoBean);
            }

            @Override
            public void onShareDataFailed(NetError error) {
                // On failure nothing is shared, and the caller gets no signal beyond this log.
                LogTool.e("获取服务端分享信息失败: " + error.getMessage());
            }
        });
    }

    /**
     * Reads the activity's current intent, so it only sees a shareExtra carried by the intent last
     * set on this activity. Example: a VIEW intent whose URI query holds shareExtra=abc stores
     * "abc" in the global Constants.SHARE_EXTRA and notifies listeners; a missing or empty
     * parameter leaves the old value in place.
     */
    public static void onResume(Activity activity) {
        Intent intent = activity.getIntent();
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                //参数中的值
                String share_extra = uri.getQueryParameter("shareExtra");
                if (!Kits.Empty.check(share_extra)) {
                    LogTool.e("share_extra:" + share_extra);
                    Constants.SHARE_EXTRA = share_extra;
                    DradeVanNotifier.notifyShareExtra(Constants.SHARE_EXTRA);
                }
            }
        }
    }

    /**
     * Final url guard shared by both shareUrl paths, the direct one and the one after the server
     * fetch.
     */
    private static void performShareUrl(Activity activity, ShareInfoBean shareInfoBean) {
        if (Kits.Empty.check(shareInfoBean.url)) {
            LogTool.e("url不能为空！");
            return;
        }
        share(activity, "share_url", shareInfoBean);
    }

    /**
     * An empty url is not an error here; it means the link should come from the server first. Only
     * a null or empty bean is rejected.
     */
    public static void shareUrl(Activity activity, ShareInfoBean shareInfoBean) {
        if (Kits.Empty.check(shareInfoBean)) {
            LogTool.e("shareInfoBean分享信息不能为空！");
            return;
        }
        if (Kits.Empty.check(shareInfoBean.url)) {
            LogTool.d("url为空,从服务端获取分享信息");
            fetchShareInfoAndShare(activity, shareInfoBean);
            return;
        }
        performShareUrl(activity, shareInfoBean);
    }

    /**
     * Under types 1 and 2 the inner switches in share() have no case for "SHARE_VIDEO", so only
     * the notification and the platform report run there; type 3 passes the key on to the Weibo
     * presenter.
     */
    public static void shareVideo(Activity activity, ShareInfoBean shareInfoBean) {
        if (shareInfoBean.file == null) {
            LogTool.e("视频文件不能为空！");
            return;
        }
        share(activity, "SHARE_VIDEO", shareInfoBean);
    }

    public static void shareMultiPic(Activity activity, ShareInfoBean shareInfoBean) {
        if (shareInfoBean.files == null) {
            LogTool.e("图片文件不能为空！");
            return;
        }
        // Multi-picture sharing is dispatched only for Weibo (type 3); any other type returns
        // without a log.
        if (shareInfoBean.type == 3) {
            share(activity, "SHARE_MULTI_PIC", shareInfoBean);
        }
    }

    public static void shareSuperGroup(Activity activity, ShareInfoBean shareInfoBean) {
        if (shareInfoBean.sg_name == null) {
            LogTool.e("超话名称不能为空！");
            return;
        }
        // Like multi-picture sharing, super-group sharing is dispatched only for type 3 and
        // silently ignored otherwise.
        if (shareInfoBean.type == 3) {
            share(activity, "SHARE_SUPER_GROUP", shareInfoBean);
        }
    }

    /**
     * Does not go through share(). The bean checks run inside the task posted to the main looper,
     * so an empty bean or type 0 is dropped silently after this method has already returned.
     */
    public static void shareText(Activity activity, ShareInfoBean shareInfoBean) {
        MainLooper.getInstance().post(() -> {
            if (Kits.Empty.check(shareInfoBean)) {
                return;
            }
            if (shareInfoBean.type == 0) {
                return;
            }
            if (!Kits.Empty.check(shareInfoBean.msg)) {
                /*复制msg到剪切板*/
                Kits.App.copyClipboard(activity, shareInfoBean.msg);
            }
            // Records the invite on the server even when msg was empty and nothing was copied.
            HttpClient.inviteShare(shareInfoBean);
        });
    }

    public static void sharePicture(Activity activity, ShareInfoBean shareInfoBean) {
        // For type 2 the bitmap check is skipped, so a QQ picture share proceeds with bmp null.
        if (shareInfoBean.bmp == null && shareInfoBean.type != 2) {
            LogTool.e("分享图片不能为空！");
            return;
        }
        share(activity, "share_picture", shareInfoBean);
    }

    public static void sharePictureUrl(Activity activity, ShareInfoBean shareInfoBean) {
        if (Kits.Empty.check(shareInfoBean.url)) {
            LogTool.e("图片链接不能为空！");
            return;
        }
        // The download runs on the IO scheduler and the result is delivered on the main thread;
        // any exception goes to the second consumer, which only logs.
        Observable.create((ObservableOnSubscribe<Bitmap>) subscriber -> subscriber.onNext(Kits.urlToBitmap(shareInfoBean.url)))
                .subscribeOn(Schedulers.io())//后台运行
                .observeOn(AndroidSchedulers.mainThread())//将返回值在UI线程显示
                .subscribe(bmp -> {
                    if (bmp == null) {
                        LogTool.e("图片下载失败！");
                        return;
                    }
                    // The downloaded bitmap replaces any earlier bmp, and the bean goes back
                    // through sharePicture, which dispatches it as "share_picture".
                    shareInfoBean.bmp = bmp;
                    SharePresent.sharePicture(activity, shareInfoBean);
                }, throwable -> LogTool.e("图片下载失败！"));
    }

    //分享类型 0-无，微信:1，QQ:2，Sina微博:3
    public static void share(Activity activity, String shareName, ShareInfoBean shareInfoBean) {
        // Type 0 returns before any notification or platform report.
        int type = shareInfoBean.type;
        if (type == 0) {
            LogTool.e("分享类型不能为空！");
            return;
        }
        switch (type) {
            case 1:
                // Without a WeChat app id, a text share opens the WeChat launcher activity and
                // returns, so no report is sent; other share names notify mode 0 and break, so the
                // platform is still reported.
                if (Constants.WX_APP_ID == null) {
                    if (shareName.equals("share_text")) {
                        Kits.App.startApplication(activity, "com.tencent.mm",
                                "com.tencent.mm.ui.LauncherUI",
                                ResourceUtil.getString("dradevan_wechat"));
                        return;
                    }
                    DradeVanNotifier.notifyShareIsApi(0);//发送未接入API
                    LogTool.e("微信AppId为空");
                    break;
                }
                LogTool.e("AppId：" + Constants.WX_APP_ID);
                // The app id is registered on every API share before dispatch. Share names with no
                // case here do nothing after registration but are still reported below.
                DradeVanNotifier.notifyShareIsApi(1);
                PowerWaPresent.registerWeChatAppId(activity, Constants.WX_APP_ID);
                switch (shareName) {
                    case "share_url":
                        PowerWaPresent.shareUrl(shareInfoBean);
                        break;
                    case "share_text":
                        PowerWaPresent.shareText(activity, shareInfoBean.share_scope);
                        break;
                    case "share_picture":
                        PowerWaPresent.sharePicture(shareInfoBean);
                        break;
                    case "authorize":
                        PowerWaPresent.startWeChatAuthorize();
                        break;
                    default:
                }
                break;
            case 3:
                if (Constants.SINA_APP_ID == null) {
                    if (shareName.equals("share_text")) {
                        Kits.App.startApplication(PowerBase.mActivity, "com.sina.weibo",
                                "com.sina.weibo.SplashActivity",
                                ResourceUtil.getString("dradevan_sina_weibo"));
                        return;
                    }
                    DradeVanNotifier.notifyShareIsApi(0);//发送未接入API
                    LogTool.e("微博AppId为空");
                    break;
                }
                // Weibo receives every share name unfiltered, including "SHARE_VIDEO",
                // "SHARE_MULTI_PIC" and "SHARE_SUPER_GROUP".
                DradeVanNotifier.notifyShareIsApi(1);
                PowerSinaSharePresent.InitSina();
                PowerSinaSharePresent.sinaShareAuth(shareName, shareInfoBean);
                break;
            case 2:
                if (Kits.Empty.check(Constants.QQ_APP_ID)) {
                    if (shareName.equals("share_text")) {
                        Kits.App.startApplication(PowerBase.mActivity, "com.tencent.mobileqq",
                                "com.tencent.mobileqq.activity.SplashActivity",
                                "QQ");
                        return;
                    }
                    DradeVanNotifier.notifyShareIsApi(0);//发送未接入API
                    LogTool.e("QQAppId为空");
                    break;
                }
                PowerQQSharePresent.InitQQ();
                DradeVanNotifier.notifyShareIsApi(1);
                // The QQ call runs 1000 ms after InitQQ on the main looper, so share() reports the
                // platform before the QQ share starts. "share_url" and "share_text" both go to
                // shareTextAndUrl.
                MainLooper.getInstance().postDelayed(() -> {
                    switch (shareName) {
                        case "share_url":
                        case "share_text":
                            PowerQQSharePresent.shareTextAndUrl(shareInfoBean);
                            break;
                        case "share_picture":
                            PowerQQSharePresent.sharePicture(shareInfoBean);
                            break;
                        default:
                    }
                }, 1000);
                break;
        }

        // Reached after every break, including the missing-app-id paths, so the platform is
        // reported even when no share started. Example: type 2 gives "qq"; a type above 3 matches
        // no case and is reported as "others".
        String shareFiled = "others";
        switch (shareInfoBean.type) {
            case 2:
                shareFiled = "qq";
                break;
            case 3:
                shareFiled = "weibo";
                break;
            case 1:
                shareFiled = "weixin";
                break;
            default:
                break;
        }
        PowerOpenInstallPresent.reportShare(shareFiled);
    }
}
