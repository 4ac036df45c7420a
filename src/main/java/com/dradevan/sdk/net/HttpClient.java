/*
 * Each method turns its arguments into a form map and posts it to a fixed path through NetApi,
 * naming the class the response is parsed into. Callers either pass their own listener or get one
 * built here that chains into other SDK code on success: register leads to LoginPresent,
 * bindWeChat to a toast, and getPayResult to the recharge or order-polling path. A null listener
 * means nothing here acts on the response. sendVerifyCodePhone and getPayResult show the shared
 * progress dialog before posting and do not close it themselves.
 */
package com.dradevan.sdk.net;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dradevan.base.PowerBase;
import com.dradevan.base.bean.LoginResultBean;
import com.dradevan.base.bean.PayData;
import com.dradevan.base.bean.PayResultBean;
import com.dradevan.base.bean.SdkConfigBean;
import com.dradevan.base.bean.ShareInfoBean;
import com.dradevan.base.net.BaseHttpListener;
import com.dradevan.base.net.BaseHttpResult;
import com.dradevan.base.net.NetApi;
import com.dradevan.base.net.frame.NetError;
import com.dradevan.base.util.ProgressDialogUtil;
import com.dradevan.base.util.ToastUtil;
import com.dradevan.sdk.bean.IndentStatusBean;
import com.dradevan.sdk.bean.ShareResultBean;
import com.dradevan.sdk.ui.present.LoginPresent;
import com.dradevan.sdk.ui.present.QueryPayIndentPresent;
import com.dradevan.wa.wechat.pay.WeChatRecharge;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK服务端接口
 */
public class HttpClient {

    /**
     * 获取应用配置
     */
    public static void getSdkConfig(BaseHttpListener<SdkConfigBean> listener) {
        // Sends no fields of its own.
        NetApi.post("/sdk/config", null, SdkConfigBean.class, listener);
    }

    /**
     * 登录
     *
     * @param account  账号、手机号、邮箱、微信code或一键登录token，游客为空
     * @param realName 密码MD5或短信验证码
     */
    public static void getLoginResult(String account, String loginType, String realName, BaseHttpListener<LoginResultBean> listener) {
        Map<String, Object> fields = new HashMap<>();
        // Values go in as given, null included, since HashMap allows null values.
        fields.put("account", account);
        fields.put("login_type", loginType);
        fields.put("real_name", realName);
        NetApi.post("/user/login", fields, LoginResultBean.class, listener);
    }

    /**
     * 注册账号，成功后直接登录
     */
    public static void register(String account, String md5Password) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("account", account);
        fields.put("password", md5Password);
        // There is no listener parameter. Success goes straight to LoginPresent.handleSuccess with
        // false, and failures get only whatever BaseHttpListener does by default.
        NetApi.post("/user/register", fields, LoginResultBean.class, new BaseHttpListener<LoginResultBean>() {
            @Override
            public void onNext(LoginResultBean result) {
                // super.onNext runs the base listener's handling before the SDK's own step;
                // bindWeChat and getPayResult use the same order.
                super.onNext(result);
                LoginPresent.handleSuccess(result.data, false);
            }
        });
    }

    /**
     * 微信登录时绑定手机号，成功后登录
     */
    public static void bindPhone(String phone, String verifyCode, BaseHttpListener<LoginResultBean> listener) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("phone", phone);
        fields.put("verify_code", verifyCode);
        NetApi.post("/user/bind_phone", fields, LoginResultBean.class, listener);
    }

    /**
     * 撤销账号注销
     */
    public static void revokeDelete(String token, BaseHttpListener<BaseHttpResult> listener) {
        Map<String, Object> fields = new HashMap<>();
        // The token is sent under login_token, as in refreshToken.
        fields.put("login_token", token);
        NetApi.post("/user/revoke_delete", fields, BaseHttpResult.class, listener);
    }

    /**
     * 当前用户绑定微信
     */
    public static void bindWeChat(String code) {
        // Acts on the logged-in user; DradeVanSdk's event receiver calls it when a bind code
        // arrives.
        Map<String, Object> fields = new HashMap<>();
        fields.put("code", code);
        NetApi.post("/user/bind_wechat", fields, BaseHttpResult.class, new BaseHttpListener<BaseHttpResult>() {
            @Override
            public void onNext(BaseHttpResult result) {
                super.onNext(result);
                ToastUtil.toast("微信绑定成功");
            }
        });
    }

    /**
     * 刷新token
     *
     * @param mode 0 登录，1 获取用户信息
     */
    public static void refreshToken(String token, int mode, BaseHttpListener<LoginResultBean> listener) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("login_token", token);
        fields.put("mode", mode);
        NetApi.post("/user/refresh", fields, LoginResultBean.class, listener);
    }

    /**
     * 发送短信验证码
     */
    public static void sendVerifyCodePhone(Activity activity, String phone, String type, BaseHttpListener<BaseHttpResult> listener) {
        // Shown before the request is sent and left up until ProgressDialogUtil.close is called;
        // show does nothing for a destroyed activity.
        ProgressDialogUtil.getInstance().show(activity);
        Map<String, Object> fields = new HashMap<>();
        fields.put("phone", phone);
        fields.put("type", type);
        NetApi.post("/user/sms", fields, BaseHttpResult.class, listener);
    }

    /**
     * 绑定邀请人
     */
    public static void bindInviteId(String inviteId, String openInstallData) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("invite_id", inviteId);
        fields.put("open_install_data", openInstallData);
        // Null listener, so the outcome is not acted on.
        NetApi.post("/user/invite", fields, BaseHttpResult.class, null);
    }

    /**
     * 获取到oaid后更新服务端的设备id
     */
    public static void updateDeviceId() {
        NetApi.post("/sdk/device", null, BaseHttpResult.class, null);
    }

    /**
     * 下单并拉起支付：微信APP支付(431)走微信SDK，其他渠道打开支付页面并轮询订单
     */
    public static void getPayResult(SdkConfigBean.DataBean.Pay pay, PayData payData) {
        // The dialog is tied to PowerBase.mActivity, the same activity later used to open the
        // payment page.
        ProgressDialogUtil.getInstance().show(PowerBase.mActivity);
        Map<String, Object> fields = new HashMap<>();
        fields.put("order_num", payData.order_num);
        fields.put("goods_id", payData.goods_id);
        fields.put("goods_name", payData.goods_name);
        fields.put("amount", payData.amount);
        // pay_channel comes from the chosen Pay entry; the other fields come from the game's
        // PayData.
        fields.put("pay_channel", pay.pay_channel);
        NetApi.post("/pay/order", fields, PayResultBean.class, new BaseHttpListener<PayResultBean>() {
            @Override
            public void onNext(PayResultBean result) {
                super.onNext(result);
                // payData is filled in before branching, so both the recharge call and the polling
                // get the server's sdk order number plus the channel code and name.
                payData.setSdkOrderNum(result.data.sdk_order_num);
                payData.setPayType(pay.pay_channel);
                payData.setCorePayChannel(pay.pay_channel_name);
                // For channel 431 the whole result.data is handed to WeChatRecharge and no polling
                // starts here.
                if (pay.pay_channel == 431) {
                    WeChatRecharge.recharge(result.data, payData);
                } else {
                    // ACTION_VIEW hands the URL to whatever app handles it. Polling starts right
                    // away, without waiting for the user to come back.
                    PowerBase.mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.data.pay_url)));
                    QueryPayIndentPresent.querySubscriptIndent(payData);
                }
            }
        });
    }

    /**
     * 查询订单状态
     */
    public static void querySdkIndent(String sdkOrderNum, BaseHttpListener<IndentStatusBean> listener) {
        // Keyed by sdk_order_num, the server's number that getPayResult copies into payData.
        Map<String, Object> fields = new HashMap<>();
        fields.put("sdk_order_num", sdkOrderNum);
        NetApi.post("/pay/query", fields, IndentStatusBean.class, listener);
    }

    /**
     * Result bridge for inviteShareWithCallback: onNext maps to onShareDataReceived and onFail to
     * onShareDataFailed.
     */
    public interface ShareDataCallback {
        void onShareDataReceived(ShareResultBean.DataBean dataBean);

        void onShareDataFailed(NetError error);
    }

    /**
     * 记录邀请分享
     */
    public static void inviteShare(ShareInfoBean shareInfoBean) {
        // Same request as inviteShareWithCallback, with the response ignored.
        NetApi.post("/share/invite", shareFields(shareInfoBean), ShareResultBean.class, null);
    }

    /**
     * 记录邀请分享，并取回服务端配置的分享信息
     */
    public static void inviteShareWithCallback(ShareInfoBean shareInfoBean, ShareDataCallback callback) {
        NetApi.post("/share/invite", shareFields(shareInfoBean), ShareResultBean.class, new BaseHttpListener<ShareResultBean>() {
            @Override
            public void onNext(ShareResultBean result) {
                // Neither override calls super, so the base listener's own success and failure
                // handling is skipped for this request.
                callback.onShareDataReceived(result.data);
            }

            @Override
            public void onFail(NetError error) {
                callback.onShareDataFailed(error);
            }
        });
    }

    /**
     * Shared by both share requests, so they always send the same four fields.
     */
    private static Map<String, Object> shareFields(ShareInfoBean shareInfoBean) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("type", shareInfoBean.type);
        fields.put("title", shareInfoBean.title);
        fields.put("msg", shareInfoBean.msg);
        fields.put("extra_info", shareInfoBean.extra_info);
        return fields;
    }
}
