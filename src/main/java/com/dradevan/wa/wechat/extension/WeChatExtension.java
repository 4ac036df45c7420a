/*
 * Wraps the WeChat Open SDK for login, binding authorization, mini-program launch and sharing of
 * clipboard text, images and web links. One static IWXAPI, set by registerWeChatAppId, is shared
 * by every request method, so registration has to happen before a share or launch call; startLogin
 * does it on demand. Authorization requests go through startWeChat. The SDK's reply is handed to
 * onResp, which shows a toast for failures and, for a successful SendAuth reply, posts the auth
 * code and the isBindWeChat flag on the PowerBase event bus.
 */
package com.dradevan.wa.wechat.extension;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import com.dradevan.base.PowerBase;
import com.dradevan.base.bean.PayData;
import com.dradevan.base.bean.PayResultBean;
import com.dradevan.base.bean.ShareInfoBean;
import com.dradevan.base.util.DeviceUtil;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.base.util.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatExtension {
    /**
     * 微信SDK接口实例
     */
    public static IWXAPI api;
    /**
     * 是否为绑定微信授权（否则为微信登录）
     */
    public static volatile boolean isBindWeChat = false;

    /**
     * 微信平台SDK注册
     *
     * @param activity activity
     * @param appId    appId
     */
    public static void registerWeChatAppId(final Activity activity, String appId) {
        // The third argument true asks the SDK to check the app signature; registerApp then
        // registers appId with WeChat so later sendReq calls are accepted.
        api = WXAPIFactory.createWXAPI(activity, appId, true);
        api.registerApp(appId);
    }

    /**
     * 微信授权
     */
    public static void startWeChatAuthorize() {
        // isWXInstalled(false) gates the request; when WeChat is absent nothing is sent and
        // isBindWeChat keeps its old value.
        if (Kits.Package.isWXInstalled(false)) {
            // Set before sending because onResp reads this flag only when the reply arrives, and
            // forwards it so the receiver can tell binding from login.
            isBindWeChat = true;
            startWeChat();
        }
    }

    /**
     * 开始微信登录
     *
     * @param activity activity
     * @param appId    appId
     */
    public static void startLogin(final Activity activity, String appId) {
        if (api == null) {
            // First call: the API is created and registered with appId, and the auth request goes
            // out right after.
            registerWeChatAppId(activity, appId);
            startWeChat();
        } else {
            // Later calls reuse the existing api, so the appId argument is ignored; the request is
            // marked as login and sent only when WeChat is installed.
            if (Kits.Package.isWXInstalled(false)) {
                isBindWeChat = false;
                startWeChat();
            }
        }

    }

    /**
     * 跳转到微信小程序
     *
     * @param originalId 小程序原始ID
     * @param path    拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
     * @param version 版本类型                   0.正式版; 1.测试版; 2.体验版
     */
    public static void startMiniProgram(String originalId, String path, int version) {
        // Unlike startLogin this does not register on demand; without a prior registration it only
        // logs and returns.
        if (api == null) {
            LogTool.e("微信SDK未初始化，无法跳转小程序");
            return;
        }
        if (Kits.Package.isWXInstalled(false)) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = originalId; // 填小程序原始id
            req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
            req.miniprogramType = version;// 可选打开 开发版，体验版和正式版
            api.sendReq(req);
        }
    }


    /**
     * 分享剪贴板文字到微信
     *
     * @param share_scope 0：会话 , 1：朋友圈
     */
    public static void shareText(final Activity activity, int share_scope) {
        // The shared text comes from the clipboard rather than a parameter, and it serves as both
        // the body and the description.
        String msg = Kits.App.getClipboardContent(activity);
        // 视图对象的初始化
        WXTextObject textObject = new WXTextObject();
        textObject.text = msg;
        // 消息体的设置
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = textObject;
        message.description = msg;
        // 构造请求对象
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // transaction tags the request kind; the SDK echoes it back in the matching response.
        req.transaction = "text";
        req.message = message;
        // Any scope other than 0, for example 1 or 2, is sent to the Moments timeline.
        req.scene = share_scope == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * 分享图片给微信
     */
    public static void sharePicture(ShareInfoBean shareBean) {

        if (shareBean.bmp == null) {
            LogTool.e("微信分享图片bitmap不能为空！");
            return;
        }

        // 初始化一个WXImageObject对象
        WXImageObject imgObj = new WXImageObject(shareBean.bmp);

        // 初始化一个WXMediaMessage对象
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = imgObj;

        // 设置缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(shareBean.bmp, 100, 100, true);
        shareBean.bmp.recycle();
        message.thumbData = Kits.bitmapToByteArray(thumbBmp);

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img";
        req.message = message;
        req.scene = shareBean.share_scope == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * 分享Url到微信
     *
     * @param shareBean shareBean
     */
    public static void shareUrl(ShareInfoBean shareBean) {
        // 初始化一个WXWebpageObject，填写url
        WXWebpageObject webpage = new WXWebpageObject();

        String shareParam;
        webpage.webpageUrl = shareBean.url;
        if (!Kits.Empty.check(shareBean.url) && !Kits.Empty.check(shareBean.extra_info)) {
            // Runs only when url and extra_info are both non-empty. For url page?id=1 and
            // extra_info a b this appends &scheme=<package>://main_activity&shareExtra=a%20b; a
            // url without ? gets ?scheme=... instead.
            shareParam = (shareBean.url.contains("?") ? "&" : "?") + "scheme=" + DeviceUtil.getPackageName() + "://main_activity&shareExtra=" + Uri.encode(shareBean.extra_info);
            webpage.webpageUrl += shareParam;
        }

        // 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = shareBean.title;

        // With no msg the description falls back to the final URL, including any appended
        // parameters.
        message.description = Kits.Empty.check(shareBean.msg) ? webpage.webpageUrl : shareBean.msg;

        // 设置缩略图
        if (shareBean.thum != null) {
            // The thumbnail is optional; when given it is scaled to 100x100 and the source bitmap
            // is recycled.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(shareBean.thum, 100, 100, true);
            shareBean.thum.recycle();
            message.thumbData = Kits.bitmapToByteArray(thumbBmp);
        }

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = message;
        req.scene = shareBean.share_scope == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /***
     * 发起微信登录
     */
    public static void startWeChat() {
        SendAuth.Req req = new SendAuth.Req();
        // Asks for the user-info scope; the fixed state string is returned unchanged in
        // SendAuth.Resp.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk";
        api.sendReq(req);
    }

    /**
     * 回调结果
     *
     * @param resp resp
     */
    public static void onResp(BaseResp resp) {
        // 微信结果回调
        if (resp == null) {
            // A null reply is only reported to the user; no event is posted.
            ToastUtil.toast(ResourceUtil.getString("dradevan_wx_auth_data_empty"));
            return;
        }

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastUtil.toast(ResourceUtil.getString("dradevan_reject_auth"));
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtil.toast(ResourceUtil.getString("dradevan_cancel_reject"));
                break;
            case BaseResp.ErrCode.ERR_OK:
                // ERR_OK replies to share or mini-program requests are ignored; only an auth reply
                // carries a code to forward.
                if (resp instanceof SendAuth.Resp) {
                    SendAuth.Resp authResp = (SendAuth.Resp) resp;
                    String code = authResp.code;
                    PayData payData = new PayData();
                    PayResultBean.DataBean dataBean = new PayResultBean.DataBean();

                    // Posts event 708 with type 0, the auth code and the binding flag; PayData and
                    // DataBean are new empty objects filling the positions
                    // WeChatRecharge.PayResult fills with type 1.
                    PowerBase.getPoweEventBus().post(708, 0, code, isBindWeChat, payData, dataBean);
                }
                break;
            default:
                // Any other error code shows the SDK's own error string.
                ToastUtil.toast(resp.errStr);
                break;
        }
    }
}
