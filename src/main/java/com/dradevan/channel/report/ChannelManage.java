/*
 * Gates and sequences channel attribution reporting on top of ChannelInvoke. init(channelType)
 * must run first: it loads the implementation, records the SDK entry-class name for the configured
 * channel in dependency, and probes it with Class.forName to set isDependencyExist. initChannel
 * then calls the implementation's init once and caches the outcome in isInit. Most entry points
 * return early unless the SDK is present, Constants.IS_SDK_REPORT is on, isInit is true and a
 * channel type is set, whereas login and register call initChannel instead of stopping. Each event
 * that passes these gates may send a summary map through PowerReportPresent, and each is then
 * forwarded to ChannelInvoke with per-channel choices.
 */
package com.dradevan.channel.report;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.dradevan.base.Constants;
import com.dradevan.base.bean.LoginResultBean;
import com.dradevan.base.bean.PayBackBean;
import com.dradevan.base.bean.TTReportBean;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.base.util.fastjson.FastJsonUtils;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * 描述:渠道上报管理类
 */
public class ChannelManage {

    /* 各渠道SDK的入口类，用于检测渠道SDK是否已引入 */
    public static final String TENCENT = "com.tencent.turingfd.sdk.ams.ad" + ".Fig";
    /**
     * Each name is built from two concatenated literals, and the joined string is what
     * isDependencyExist passes to Class.forName.
     */
    public static final String TOU_TIAO = "com.bytedance.ads.convert" + ".BDConvert";
    public static final String KS = "com.kwai.monitor" + ".payload.TurboHelper";
    public static final String BD = "com.baidu.mobads" + ".action.BaiduAction";
    public static final String DYXSB = "com.bytedance.ttgame.tob" + ".common.host.api.GBCommonSDK";// 抖音小游戏

    /**
     * Set only from ChannelInvoke.init by initChannel. Once it is true, initChannel skips calling
     * init again, and nothing in this class sets it back to false.
     */
    public volatile static boolean isInit = false;

    /**当前渠道依赖的SDK类名*/
    public volatile static String dependency = "";

    /**当前渠道SDK是否已引入*/
    public volatile static boolean isDependencyExist = false;


    /**
     * 激活上报
     */
    public static void activateReport() {
        // Unlike login and register, this path does not attempt initChannel, so an activation sent
        // before a successful init is dropped.
        if (!isDependencyExist) {
            LogTool.e("未引入：" + dependency);
            return;
        }

        if (!Constants.IS_SDK_REPORT)
            return;

        if (!isInit)
            return;

        if (Kits.Empty.check(Constants.CHANNEL_TYPE)) {
            return;
        }

        Log.d(LogTool.TAG_PUBLIC, "启动激活渠道类型：" + Constants.CHANNEL_TYPE + "，渠道appId:" + Constants.appId + "，渠道标识id:" + Constants.CHANNEL_ID);

        // 腾讯渠道  游戏开启报数
        if ("tencent".equals(Constants.CHANNEL_TYPE)) {
            // One channel type reports activation as a start event and two others use
            // reportActive. Any other type sends nothing here.
            tencentReportStart();
        } else if ("kuaishou".equals(Constants.CHANNEL_TYPE) || "dyxsb".equals(Constants.CHANNEL_TYPE)) {
            //快手、抖音小游戏激活接口
            ChannelInvoke.reportActive();
        }

    }

    /**
     * Builds the flat map sent under the event name "ad_report". The status fields and the order
     * fields are added only when ttReportBean or payInfo is non-null, so login and register
     * summaries carry just platform, report_type and status. The currency is fixed, and amount is
     * sent in whatever unit the caller computed.
     */
    private static void centerReport(PayBackBean.DataBean payInfo, int amount, String platform, String reportType, TTReportBean ttReportBean) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("platform", platform);
        map.put("report_type", reportType);

        if (ttReportBean != null) {
            map.put("reason", ttReportBean.reason);
            map.put("error_msg", ttReportBean.error_msg);
            map.put("request_id", ttReportBean.request_id);
            map.put("report_status", ttReportBean.report_status);
        }

        if (payInfo != null) {
            map.put("goods_name", payInfo.item_name);
            map.put("goods_id", payInfo.item_id);
            map.put("order_id", payInfo.order_no);
            map.put("pay_type", payInfo.channel);
            map.put("currency_type", "¥");
            map.put("amount", amount);
        }
        PowerReportPresent.reportToSdk(map, "ad_report");
    }


    /**
     * 重置渠道用户信息
     */
    public static void channelResetUser() {
        if (!isDependencyExist) {
            LogTool.e("未引入：" + dependency);
            return;
        }

        if (!Constants.IS_SDK_REPORT)
            return;

        if (!isInit)
            return;

        if (Kits.Empty.check(Constants.CHANNEL_TYPE)) {
            return;
        }
        Log.d(LogTool.TAG_PUBLIC, "渠道用户登出");
        ChannelInvoke.resetUser();
    }


    /**
     * An empty package name returns "" without reaching the implementation. Otherwise the package
     * name is only checked and is not passed on.
     */
    public static String getChannel(String packageName) {
        if (Kits.Empty.check(packageName))
            return "";
        return ChannelInvoke.getChannel();
    }


    /**
     * Keeps the integer part by cutting at the first dot, so "12.99" gives 12 and "1200.0" gives
     * 1200. Null, empty or input rejected by Kits.Empty.isDigitsOnly gives 0, and digits too large
     * for int make parseInt throw NumberFormatException.
     */
    private static int getReportAmount(String amount) {
        int res = 0;

        if (!Kits.Empty.check(amount)) {
            amount = amount.split("\\.")[0];
            if (Kits.Empty.isDigitsOnly(amount)) {
                res = Integer.parseInt(amount);
            }
        }
        return res;
    }

    /**
     * 获取渠道版本号
     */
    public static String getVersion() {
        return ChannelInvoke.getVersion();
    }

    /**
     * 百度协议处理
     */
    public static void handleBaiduPermission() {
        if (!isDependencyExist) {
            LogTool.e("未引入：" + dependency);
            return;
        }

        // This path needs only the SDK and a matching channel type; it checks neither
        // IS_SDK_REPORT nor isInit.
        if (Constants.CHANNEL_TYPE.equals("baidu")) {
            ChannelInvoke.handleBaiduPermission();
        }
    }

    /**
     * 渠道监测SDK初始化
     */
    public static void init(String channelType) {
        LogTool.e("");

        // Does nothing when the caller's channel type differs from the configured CHANNEL_TYPE.
        if (!channelType.equals(Constants.CHANNEL_TYPE)) {
            LogTool.d("渠道类型不一致，不进行初始化");
            return;
        }

        // Loads the implementation before the SDK probe, so ChannelInvoke may hold an instance
        // even when the SDK class is absent. The isDependencyExist gates then keep calls from
        // reaching it.
        ChannelInvoke.ComponentInit();
        switch (Constants.CHANNEL_TYPE) {
            case "tencent":// 腾讯
                dependency = TENCENT;
                break;
            case "toutiao":// 头条
                dependency = TOU_TIAO;
                break;
            case "kuaishou":// 快手
                dependency = KS;
                break;
            case "baidu":// 百度
                dependency = BD;
                break;
            case "dyxsb":// 抖音小游戏
                dependency = DYXSB;
                break;
        }

        // An unmatched channel type leaves dependency at its previous value, so the probe checks
        // that value.
        isDependencyExist = isDependencyExist(dependency);
    }

    /**
     * 初始化渠道上报
     */
    public static void initChannel() {
        if (!isDependencyExist) {
            LogTool.e("未引入：" + dependency);
            return;
        }


        // Makes repeated calls harmless after a successful init. A false result leaves isInit
        // false, so a later login or register call tries again.
        if (isInit) {
            return;
        }

        isInit = ChannelInvoke.init();
    }

    /**
     * 检测依赖
     */
    public static boolean isDependencyExist(String dependency) {
        try {
            // Class.forName also initializes the class when it is found, so a successful probe may
            // run the SDK's static initializers.
            Class.forName(dependency);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }


    /**
     * 渠道登录信息上报
     */
    public static void loginChannelReport(String loginType) {
        if (!isDependencyExist) {
            LogTool.e("未引入：" + dependency);
            return;
        }

        if (!Constants.IS_SDK_REPORT)
            return;

        // A retry is attempted, but the report continues even if isInit is still false afterwards.
        if (!isInit) {// 每次都要先初始化一下
            initChannel();
        }


        if (Kits.Empty.check(Constants.CHANNEL_TYPE)) {
            return;
        }

        LoginResultBean.DataBean userInfo = MMKVUtils.getUserInfo();

        //回流判断
        if (userInfo != null && !Kits.Empty.check(userInfo.account)) {
            long regTime = userInfo.reg_time;
            long time = System.currentTimeMillis() / 1000L;
            long days = (time - regTime) / 86400;// 一天86400s

            if (days > Constants.SINCE_RETURN_PERIOD) {
                return;
            }
        }

        Log.d(LogTool.TAG_PUBLIC, "登录成功上报渠道 awSdkChannelType:" + Constants.CHANNEL_TYPE + "，loginType：" + loginType);

        // Two channel types get no summary map here, but both still receive the forwarded
        // loginReport below.
        if (!"toutiao".equals(Constants.CHANNEL_TYPE) && !"dyxsb".equals(Constants.CHANNEL_TYPE)) {
            TTReportBean ttReportBean = new TTReportBean();
            ttReportBean.report_status = "1";
            centerReport(null, 0, Constants.CHANNEL_TYPE, "login", ttReportBean);
        }

        // userInfo may be null when no user is stored, and it is forwarded as is.
        ChannelInvoke.loginReport(userInfo, loginType);

    }

    public static void onNewIntent(Activity activity, Intent intent) {
        if (!isDependencyExist) {
            LogTool.e("未引入：" + dependency);
            return;
        }

        if (!Constants.IS_SDK_REPORT)
            return;

        if (!isInit)
            return;

        if (Kits.Empty.check(Constants.CHANNEL_TYPE)) {
            return;
        }

        ChannelInvoke.onNewIntent(intent);

    }

    /**
     * 后台回调
     */
    public static void onPause(Activity activity) {
        if (!isDependencyExist) {
            LogTool.e("未引入：" + dependency);
            return;
        }

        if (!Constants.IS_SDK_REPORT)
            return;

        if (!isInit)
            return;

        if (Kits.Empty.check(Constants.CHANNEL_TYPE)) {
            return;
        }

        ChannelInvoke.onPause();
    }

    /**
     * 前台回调
     */
    public static void onResume(Activity activity) {
        if (!isDependencyExist) {
            LogTool.e("未引入：" + dependency);
            return;
        }

        if (!Constants.IS_SDK_REPORT)
            return;

        if (!isInit)
            return;

        if (Kits.Empty.check(Constants.CHANNEL_TYPE)) {
            return;
        }

        // Only three channel types react to returning to the foreground. One repeats the start
        // report and two forward onResume, while any other type does nothing.
        switch (Constants.CHANNEL_TYPE) {
            case "tencent":
                LogTool.d("腾讯onResume");
                tencentReportStart();
                break;

            case "toutiao":
                LogTool.d("头条onResume");
                ChannelInvoke.onResume();
                break;

            case "kuaishou":
                LogTool.d("快手onResume");
                ChannelInvoke.onResume();
                break;

        }


    }

    /**
     * 渠道支付信息上报
     */
    public static boolean payChannelReport(PayBackBean.DataBean payInfo) {

        if (!isDependencyExist) {
            LogTool.e("未引入：" + dependency);
            return false;
        }

        if (!Constants.IS_SDK_REPORT)
            return false;

        if (!isInit)
            return false;

        if (Kits.Empty.check(Constants.CHANNEL_TYPE)) {
            return false;
        }

        // payInfo must be non-null, because its fields are read here and below.
        Log.d(LogTool.TAG_PUBLIC, "支付成功上报渠道 awSdkChannelType:" + Constants.CHANNEL_TYPE + "，payType：" + payInfo.channel);

        // The saved pay record is cleared as soon as the gates pass, before the amount is parsed
        // or anything is sent.
        MMKVUtils.savePayIndent(null);


        int amount = 0;
        String targetAmount = payInfo.ad_back_amount;
        // 腾讯、百度按分上报
        if ((Constants.CHANNEL_TYPE.equals("tencent") || Constants.CHANNEL_TYPE.equals("baidu")) && !Kits.Empty.check(targetAmount)) {
            BigDecimal times = new BigDecimal(100);
            targetAmount = BigDecimal.valueOf(Double.parseDouble(targetAmount)).multiply(times).toString();
        }

        amount = getReportAmount(targetAmount);

        // For the same two types, a result under 100 is multiplied by 100 and the full payInfo
        // JSON is sent under "app_channel_amount_report_failed". For example, "0.5" gives 50 and
        // then 5000, while an empty amount gives 0 and stays 0.
        if (Constants.CHANNEL_TYPE.equals("tencent") || Constants.CHANNEL_TYPE.equals("baidu")) {
            if (amount < 100) {
                amount = 100 * amount;

                HashMap<String, Object> map = new HashMap<>();
                map.put("data", FastJsonUtils.toJson(payInfo));
                PowerReportPresent.reportToSdk(map, "app_channel_amount_report_failed");


            }
        }

        // Unlike the login summary, this one excludes only a single channel type.
        if (!"toutiao".equals(Constants.CHANNEL_TYPE)) {
            TTReportBean ttReportBean = new TTReportBean();
            ttReportBean.report_status = "1";
            centerReport(payInfo, amount, Constants.CHANNEL_TYPE, "pay", ttReportBean);
        }

        // Three channel types receive the pay record plus the amount, and two receive only the
        // amount through the one-argument overload. An unlisted type gets only the summary.
        switch (Constants.CHANNEL_TYPE) {
            case "tencent":
            case "toutiao":
            case "dyxsb":
                ChannelInvoke.reportPayData(payInfo, amount);
                break;
            case "kuaishou":
            case "baidu":
                ChannelInvoke.reportPayDataAmount(amount);
                break;

        }
        // true means the gates passed and reporting was attempted; it does not say whether the
        // implementation accepted the report.
        return true;
    }

    /**
     * 渠道注册信息上报
     */
    public static void registerChannelReport(String registerType) {

        if (!isDependencyExist) {
            LogTool.e("未引入：" + dependency);
            return;
        }

        if (!Constants.IS_SDK_REPORT)
            return;

        // Register retries init the same way login does, but it has no return-user cutoff.
        if (!isInit) {// 每次都要先初始化一下
            initChannel();
        }


        if (Kits.Empty.check(Constants.CHANNEL_TYPE)) {
            return;
        }

        LoginResultBean.DataBean userInfo = MMKVUtils.getUserInfo();

        Log.d(LogTool.TAG_PUBLIC, "注册成功上报渠道 awSdkChannelType:" + Constants.CHANNEL_TYPE + "，registerType：" + registerType);

        // Only one channel type skips this summary.
        if (!"toutiao".equals(Constants.CHANNEL_TYPE)) {
            TTReportBean ttReportBean = new TTReportBean();
            ttReportBean.report_status = "1";
            centerReport(null, 0, Constants.CHANNEL_TYPE, "register", ttReportBean);
        }

        ChannelInvoke.registerReport(userInfo, registerType);
    }

    /**
     * 腾讯启动上报
     */
    private static void tencentReportStart() {
        // Repeats the SDK gate, although both callers, activateReport and onResume, have already
        // passed it.
        if (!isDependencyExist) {
            LogTool.e("未引入：" + dependency);
            return;
        }

        ChannelInvoke.reportStart();
    }


}
