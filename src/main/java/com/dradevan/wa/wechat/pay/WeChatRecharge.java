/*
 * Drives WeChat Pay and the user-collection flow through one static IWXAPI created by init.
 * recharge copies server-supplied order fields into a PayReq, registers the order's app id and
 * sends it, keeping the DataBean and PayData in static fields; PayResult later reads them, so
 * recharge must run first. Collection requests and replies are reported on the PowerBase event
 * bus: 710 when a request is sent, 711 on a successful reply and 712 with a message for each
 * failure.
 */
package com.dradevan.wa.wechat.pay;

import android.app.Activity;

import com.dradevan.base.PowerBase;
import com.dradevan.base.bean.PayData;
import com.dradevan.base.bean.PayResultBean;
import com.dradevan.base.util.ContextUtil;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.base.util.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatRecharge {
    public static IWXAPI iWxApi;
    private static PayResultBean.DataBean mDataBean;
    private static PayData mPayData;

    public static void init(Activity activity, String appId) {
        // Only creates the API; registration happens in recharge, using the app id carried by each
        // order.
        iWxApi = WXAPIFactory.createWXAPI(activity, appId, true);
    }

    /**
     * 拉起微信支付
     *
     * @param dataBean dataBean
     * @param payData  payData
     */
    public static void recharge(PayResultBean.DataBean dataBean, PayData payData) {
        // Kept statically so PayResult can attach the same objects to its event; a second recharge
        // before the first reply overwrites them.
        mDataBean = dataBean;
        mPayData = payData;

        PayReq payReq = new PayReq();
        payReq.appId = mDataBean.wx_app_id;
        payReq.partnerId = mDataBean.partner_id;
        payReq.prepayId = mDataBean.prepay_id;
        payReq.packageValue = mDataBean.package_str;
        payReq.nonceStr = mDataBean.nonce_str;
        payReq.timeStamp = mDataBean.timestamp;
        payReq.sign = mDataBean.sign;
        // Registering right before sending makes the payment use the order's wx_app_id, which can
        // differ from the id given to init.
        iWxApi.registerApp(payReq.appId);
        iWxApi.sendReq(payReq);
    }

    /**
     * 微信支付回调处理
     *
     * @param baseResp baseResp
     */
    public static void PayResult(BaseResp baseResp) {
        // 判断Activity是否被销毁掉了,被销毁掉了就不进行支付后的通知
        if (ContextUtil.isDestroy(PowerBase.mActivity)) {
            return;
        }

        LogTool.d("微信支付回调");
        // Status 1 is set and saved for every reply whatever its errCode; the outcome travels as
        // the errCode string in event 708 with type 1, so -2 becomes "-2". If the activity is
        // destroyed nothing is saved or posted.
        mPayData.setPayStatus(1);
        MMKVUtils.savePayIndent(mPayData);
        PowerBase.getPoweEventBus().post(708, 1, String.valueOf(baseResp.errCode), false, mPayData, mDataBean);
    }

    /**
     * 发起微信用户收款
     *
     * @param query 微信用户收款信息JSON字符串
     */
    public static void userCollection(String query) {
        // Each failure path here logs, shows a toast and posts 712 with a short message, then
        // stops.
        if (iWxApi == null) {
            LogTool.e("WeChatRecharge", "微信API未初始化，无法发起收款");
            ToastUtil.toast("微信支付未初始化");
            // 发送收款失败事件
            PowerBase.getPoweEventBus().post(712, "微信支付未初始化", false);
            return;
        }

        // 检查微信版本是否支持用户收款功能
        int wxSdkVersion = iWxApi.getWXAppSupportAPI();
        // 671100211 = 0x28002D33，检查版本号
        if (wxSdkVersion < 671100211) {
            LogTool.e("WeChatRecharge", "微信SDK版本过低，不支持用户收款功能，当前版本: 0x" + Integer.toHexString(wxSdkVersion));
            ToastUtil.toast("微信版本过低，请升级微信");
            // 发送收款失败事件
            PowerBase.getPoweEventBus().post(712, "微信版本过低", false);
            return;
        }

        try {
            // 创建打开微信收款界面的请求
            WXOpenBusinessView.Req req = new WXOpenBusinessView.Req();
            // 业务类型：用户收款
            req.businessType = "requestMerchantTransfer";
            // 查询参数JSON字符串
            req.query = query;

            LogTool.d("WeChatRecharge", "发起用户收款，query=" + query);

            // 调用微信SDK发起收款
            boolean result = iWxApi.sendReq(req);
            // false means the SDK did not dispatch the request; true only means it was handed
            // over, so event 710 carries the query and not a result.
            if (!result) {
                LogTool.e("WeChatRecharge", "发起用户收款失败");
                ToastUtil.toast("发起收款失败");
                // 发送收款失败事件
                PowerBase.getPoweEventBus().post(712, "发起收款失败", false);
            } else {
                LogTool.d("WeChatRecharge", "发起用户收款成功");
                // 发送收款已发起事件
                PowerBase.getPoweEventBus().post(710, query, false);
            }
        } catch (Exception e) {
            // Any exception while building or sending ends in the same 712 failure event.
            LogTool.e("WeChatRecharge--发起用户收款异常", e);
            ToastUtil.toast("发起收款异常");
            // 发送收款失败事件
            PowerBase.getPoweEventBus().post(712, "发起收款异常", false);
        }
    }

    /**
     * 用户收款结果回调处理
     *
     * @param baseResp 收款回调响应
     */
    public static void collectionResult(BaseResp baseResp) {
        LogTool.d("WeChatRecharge", "收到用户收款回调，errCode=" + baseResp.errCode + ", errStr=" + baseResp.errStr);

        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            // 收款成功
            LogTool.d("WeChatRecharge", "用户收款成功");
            ToastUtil.toast("收款成功");
            // 发送收款成功事件
            PowerBase.getPoweEventBus().post(711, "收款成功", false);
        } else {
            // 收款失败
            LogTool.e("WeChatRecharge", "用户收款失败，errCode=" + baseResp.errCode + ", errStr=" + baseResp.errStr);
            ToastUtil.toast("收款失败：" + baseResp.errStr);
            // 发送收款失败事件
            PowerBase.getPoweEventBus().post(712, baseResp.errStr != null ? baseResp.errStr : "收款失败", false);
        }
    }
}
