/*
 * Bridges the ByteDance conversion SDK for the Toutiao channel. init() configures and starts
 * BDConvert only when the SDK class is present, SDK reporting is on and the channel type is
 * "toutiao"; its lifecycle callback forwards every init and event outcome to centerReport, which
 * sends a map tagged platform "toutiao" to the SDK's own server as "ad_report". Login, register
 * and purchase events go to ConvertReportHelper, and a purchase keeps its order and amount in
 * static fields so the matching success callback can attach and clear them. The public methods
 * other than getInstance and isDependencyExist first check for the SDK by reflection.
 */
package com.dradevan.toutiao;

import android.util.Log;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.ads.convert.callback.BDConvertLifecycleCallback;
import com.bytedance.ads.convert.config.BDConvertConfig;
import com.bytedance.ads.convert.event.ConvertReportHelper;
import com.bytedance.hume.readapk.HumeSDK;
import com.dradevan.base.Constants;
import com.dradevan.base.PowerBase;
import com.dradevan.base.bean.LoginResultBean;
import com.dradevan.base.bean.PayBackBean;
import com.dradevan.base.bean.TTReportBean;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TouTiaoChannelPresent {

    private TouTiaoChannelPresent() {
    }

    /**
     * 获取单例
     *
     * @return 单例
     */
    public static TouTiaoChannelPresent getInstance() {
        // Eagerly created singleton; the only shared state is the static ttPayData and ttAmount.
        return INSTANCE;
    }

    /**
     * 单例
     */
    private static final TouTiaoChannelPresent INSTANCE = new TouTiaoChannelPresent();


    /**
     * 获取渠道名（打包时所写的渠道名称）
     */
    public String getChannel() {
        // Returns an empty string rather than null when the SDK is absent.
        if (!isDependencyExist()) {
            LogTool.e("头条SDK依赖不存在");
            return "";
        }
        LogTool.d("头条getChannel");
        return HumeSDK.getChannel(PowerBase.mApplication);
    }

    /**
     * 获取当前sdk版本
     */
    public String getVersion() {
        if (!isDependencyExist()) {
            LogTool.e("头条SDK依赖不存在");
            return "";
        }
        LogTool.d("头条getVersion");
        return HumeSDK.getVersion();
    }

    /**
     * One pending-purchase slot, set by reportPayData and cleared by a successful purchase event.
     * A second purchase before that callback overwrites it, and a failed purchase event leaves it
     * in place.
     */
    public static PayBackBean.DataBean ttPayData;
    public static int ttAmount = 0;

    /**
     * 初始化
     */
    public boolean init() {
        // Gates run in order: SDK class present, reporting switch on, channel type non-empty,
        // channel type equal to "toutiao". Any false result returns before BDConvert is configured
        // or started.
        if (!isDependencyExist()) {
            LogTool.e("头条SDK依赖不存在");
            return false;
        }
        if (!Constants.IS_SDK_REPORT) {
            LogTool.e("未开启SDK上报");
            return false;
        }

        if (Kits.Empty.check(Constants.CHANNEL_TYPE)) {
            LogTool.e("渠道类型为空");
            return false;
        }

        if (!Constants.CHANNEL_TYPE.equals("toutiao")) {
            LogTool.e("非头条渠道");
            return false;
        }

        Log.d(LogTool.TAG_PUBLIC, "头条渠道 --> appId:" + Constants.appId + "，渠道标识id:" + Constants.CHANNEL_ID);

        // 配置参数
        BDConvertConfig config = new BDConvertConfig();
        // Launch events are sent automatically, and SDK logging follows LogTool.isDebug.
        config.setAutoSendLaunchEvent(true);
        config.setEnableLog(LogTool.isDebug);
        config.setPlaySessionEnable(true);
        config.setEnableOAID(true);

        // 设置回调
        config.setLifecycleCallback(new BDConvertLifecycleCallback() {

            /**
             * 发送事件失败回调，参数说明如下：
             * eventName:失败事件名称
             * code:错误码
             * request_id:请求id
             * throwable:捕获到的异常
             */
            @Override
            public void onEventSendFailure(String eventName, int code, String request_id, Throwable throwable) {
                LogTool.e("onEventSendFailure: " + eventName + "-" + code + " " + request_id, throwable);
                TTReportBean ttReportBean = new TTReportBean();
                // The code becomes a string, a missing throwable gives an empty error_msg, and
                // status "0" marks failure. Null pay data is passed, so even a failed purchase
                // carries no order fields.
                ttReportBean.reason = code + "";
                ttReportBean.request_id = request_id;
                ttReportBean.error_msg = throwable != null ? throwable.getMessage() : "";
                ttReportBean.report_status = "0";
                centerReport(null, 0, eventName, ttReportBean);
            }


            /**
             * 发送事件成功回调
             */
            @Override
            public void onEventSendSuccess(String eventName, String request_id) {
                LogTool.d("toutiao_onEventSendSuccess: " + eventName + "-" + request_id);
                TTReportBean ttReportBean = new TTReportBean();
                ttReportBean.report_status = "1";
                ttReportBean.request_id = request_id;
                // Matching is a substring test on the event name, so any successful event
                // containing "purchase" takes the pending pay data. Example: reportPayData(bean,
                // 600) then a successful purchase event reports the goods fields with amount 600,
                // then resets ttAmount to 0 and ttPayData to null.
                if (eventName.contains("purchase")) {
                    centerReport(ttPayData, ttAmount, eventName, ttReportBean);
                    ttPayData = null;
                    ttAmount = 0;
                } else {
                    centerReport(null, 0, eventName, ttReportBean);
                }
            }


            /**
             * 初始化成功回调
             */
            @Override
            public void onInitSuccess() {
                LogTool.d("toutiao_onInitSuccess");
                TTReportBean ttReportBean = new TTReportBean();
                ttReportBean.report_status = "1";
                // Init outcomes are reported under report_type "init", with status "1" here and
                // "0" on failure.
                centerReport(null, 0, "init", ttReportBean);
            }

            /**
             * 初始化失败回调
             */
            @Override
            public void onInitFailure(int code, Throwable throwable) {
                LogTool.e("toutiao_onInitFailure: " + code, throwable);
                TTReportBean ttReportBean = new TTReportBean();
                ttReportBean.reason = code + "";
                ttReportBean.error_msg = throwable != null ? throwable.getMessage() : "";
                ttReportBean.report_status = "0";
                centerReport(null, 0, "init", ttReportBean);
            }

            /**
             * 其他错误回调
             */
            @Override
            public void onOtherError(int code, Throwable throwable) {
                LogTool.e("头条上报 onOtherError: " + code, throwable);
                TTReportBean ttReportBean = new TTReportBean();
                ttReportBean.reason = code + "";
                ttReportBean.error_msg = throwable != null ? throwable.getMessage() : "";
                ttReportBean.report_status = "0";
                // Unclassified SDK errors are reported under the fixed type "toutiao_other_error".
                centerReport(null, 0, "toutiao_other_error", ttReportBean);
            }
        });

        // 初始化
        BDConvert.INSTANCE.init(PowerBase.mApplication, config, PowerBase.mActivity);

        return true;
    }

    /**
     * 上报登录行为，收集登录方式
     *
     * @param dataBean  dataBean
     * @param loginType loginType
     */
    public void loginReport(LoginResultBean.DataBean dataBean, String loginType) {
        if (!isDependencyExist()) {
            LogTool.e("头条SDK依赖不存在");
            return;
        }
        LogTool.d("头条登录上报");
        // 登陆上报
        JSONObject properties = new JSONObject();
        try {
            // The login type is the only property sent with the "login" event.
            properties.put("login_type", loginType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ConvertReportHelper.onEventV3("login", properties);
    }

    /**
     * 上报注册行为，收集注册方式
     *
     * @param dataBean          dataBean
     * @param registrationMethod registrationMethod
     */
    public void registerReport(LoginResultBean.DataBean dataBean, String registrationMethod) {
        if (!isDependencyExist()) {
            LogTool.e("头条SDK依赖不存在");
            return;
        }
        LogTool.d("头条注册上报");
        // The registration method is reported with the success flag fixed to true.
        ConvertReportHelper.onEventRegister(registrationMethod, true);
    }

    /**
     * 退出账号时调用 重置 user。
     */
    public void resetUser() {
        if (!isDependencyExist()) {
            LogTool.e("头条SDK依赖不存在");
            return;
        }
    }


    /**
     * 用户支付行为
     *
     * @param dataBean dataBean
     * @param amount   amount
     */
    public void reportPayData(PayBackBean.DataBean dataBean, int amount) {
        if (!isDependencyExist()) {
            LogTool.e("头条SDK依赖不存在");
            return;
        }
        // Stored before the event is sent so the success callback, which may fire later, can find
        // them. item_name fills both of the first two arguments, quantity is fixed at 1 and
        // currency is "¥".
        ttAmount = amount;
        ttPayData = dataBean;
        LogTool.d("头条reportPayData");
        ConvertReportHelper.onEventPurchase(dataBean.item_name, dataBean.item_name, dataBean.item_id, 1, dataBean.channel, "¥", true, amount);
    }

    /**
     * 游戏onResume中调用
     */
    public void onResume() {
        if (!isDependencyExist()) {
            LogTool.e("头条SDK依赖不存在");
            return;
        }
    }

    /**
     * 游戏onPause中调用
     */
    public void onPause() {
        if (!isDependencyExist()) {
            LogTool.e("头条SDK依赖不存在");
            return;
        }
    }

    /**
     * 依赖是否存在
     */
    public boolean isDependencyExist() {
        // Probes only the BDConvert class, and repeats the lookup on each call; HumeSDK is not
        // checked separately.
        try {
            Class.forName("com.bytedance.ads.convert.BDConvert");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * 将头条上报结果上报到SDK服务端
     */
    private static void centerReport(PayBackBean.DataBean payData, int amount, String reportType, TTReportBean ttReportBean) {
        // Bean fields are put even when null. Example: an init success yields platform "toutiao",
        // report_type "init", report_status "1", with reason, error_msg and request_id null; pay
        // fields are added only when payData is given.
        Map<String, Object> data = new HashMap<>();
        data.put("platform", "toutiao");
        data.put("report_type", reportType);
        if (ttReportBean != null) {
            data.put("reason", ttReportBean.reason);
            data.put("error_msg", ttReportBean.error_msg);
            data.put("request_id", ttReportBean.request_id);
            data.put("report_status", ttReportBean.report_status);
        }
        if (payData != null) {
            data.put("goods_name", payData.item_name);
            data.put("goods_id", payData.item_id);
            data.put("order_id", payData.order_no);
            data.put("pay_type", payData.channel);
            data.put("currency_type", "¥");
            data.put("amount", amount);
        }
        PowerReportPresent.reportToSdk(data, "ad_report");
    }
}
