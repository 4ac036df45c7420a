/*
 * Forwards channel-reporting calls through reflection to an implementation class chosen from
 * Constants.CHANNEL_TYPE. ComponentInit maps the channel type to a class name, gets the Class and
 * an instance from ComponentFactory, and stores both in the two static fields that every other
 * method reads. Each forwarding method checks the instance, looks up a method by name and exact
 * parameter types declared on that class, and invokes it, so ComponentInit must run first or every
 * call only logs and returns. Reflection failures are printed and logged, never rethrown, and
 * value-returning methods then fall back to an empty string or false.
 */
package com.dradevan.channel.report;

import android.content.Intent;

import com.dradevan.base.Constants;
import com.dradevan.base.bean.LoginResultBean;
import com.dradevan.base.bean.PayBackBean;
import com.dradevan.base.util.ComponentFactory;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 描述:通过反射调用渠道上报模块
 */
public class ChannelInvoke {

    /**
     * Written only by ComponentInit and null until a channel type matches. getDeclaredMethod
     * searches only methods declared on this exact class, so a method the implementation inherits
     * is not found and ends in NoSuchMethodException.
     */
    public static Class<?> channelReportClass;
    /**
     * Every forwarding method treats an empty value here as "no implementation loaded" and returns
     * early without touching channelReportClass.
     */
    public static Object channelReportInstance;


    /**
     * 渠道上报模块初始化
     */
    public static void ComponentInit() {
        LogTool.e("CHANNEL_TYPE: " + Constants.CHANNEL_TYPE);
        // An unmatched channel type falls through with no case, leaving channelReportClass
        // unchanged (null on a first call), so the empty check below stops before an instance is
        // created.
        switch (Constants.CHANNEL_TYPE) {
            case "toutiao":
                channelReportClass = ComponentFactory.getInstance().getComponent("com.dradevan.toutiao.TouTiaoChannelPresent");
                break;
            case "tencent":
                channelReportClass = ComponentFactory.getInstance().getComponent("com.dradevan.tencent.TecentChannelPresent");
                break;
            case "kuaishou":
                channelReportClass = ComponentFactory.getInstance().getComponent("com.dradevan.ks.KsChannelPresent");
                break;
            case "baidu":
                channelReportClass = ComponentFactory.getInstance().getComponent("com.dradevan.bd.BdChannelPresent");
                break;
            case "dyxsb":
                channelReportClass = ComponentFactory.getInstance().getComponent("com.dradevan.dyxsb.DYXSBChannelPresent");
                break;
        }
        // Guards createInstance so the factory is never asked to instantiate a missing class.
        if (Kits.Empty.check(channelReportClass)) {
            LogTool.e("未依赖渠道上报模块");
            return;
        }
        createInstance();
    }

    /**
     * 获取实例
     */
    private static void createInstance() {
        // Replaces any earlier instance, so calling ComponentInit again rebinds every forwarding
        // method to the new object.
        channelReportInstance = ComponentFactory.getInstance().getComponentInstance(channelReportClass);
    }

    /**
     * 模块版本号
     */
    public static String getVersion() {
        if (Kits.Empty.check(channelReportInstance)) {
            LogTool.e("渠道上报实例为空");
            return "";
        }
        try {
            // With no parameter types this matches only a no-argument getVersion; if it is absent
            // the catch runs and the method returns an empty string.
            Method versionMethod = channelReportClass.getDeclaredMethod("getVersion");
            return (String) versionMethod.invoke(channelReportInstance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
        // Reached only when one of the caught reflection exceptions occurred.
        return "";
    }

    /**
     * 模块渠道号获取
     */
    public static String getChannel() {
        if (Kits.Empty.check(channelReportInstance)) {
            LogTool.e("渠道上报实例为空");
            return "";
        }
        try {
            // Uses the same lookup pattern as getVersion, and a missing method likewise yields an
            // empty string.
            Method getChannelMethod = channelReportClass.getDeclaredMethod("getChannel");
            return (String) getChannelMethod.invoke(channelReportInstance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
        return "";
    }


    /**
     * 百度处理权限
     */
    public static void handleBaiduPermission() {
        if (Kits.Empty.check(channelReportInstance)) {
            LogTool.e("渠道上报实例为空");
            return;
        }
        try {
            // Forwarded without checking the channel type; ChannelManage.handleBaiduPermission
            // makes that check before calling.
            Method method = channelReportClass.getDeclaredMethod("handleBaiduPermission");
            method.invoke(channelReportInstance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }


    /**
     * 渠道上报模块初始化
     */
    public static boolean init() {
        // Returning false here keeps ChannelManage.isInit false, which lets the login and register
        // paths call initChannel again later.
        if (Kits.Empty.check(channelReportInstance)) {
            LogTool.e("渠道上报实例为空");
            return false;
        }

        try {
            Method initMethod = channelReportClass.getDeclaredMethod("init");
            // The implementation's Boolean result is unboxed and becomes ChannelManage.isInit
            // through initChannel.
            return (Boolean) initMethod.invoke(channelReportInstance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
        return false;
    }

    /**
     * 渠道登录上报
     */
    public static void loginReport(LoginResultBean.DataBean userInfo, String loginType) {
        if (Kits.Empty.check(channelReportInstance)) {
            LogTool.e("渠道上报实例为空");
            return;
        }

        try {
            // Parameter types must match exactly, so the implementation needs
            // loginReport(LoginResultBean.DataBean, String). userInfo is handed over unchanged,
            // including when it is null.
            Method method = channelReportClass.getDeclaredMethod("loginReport", LoginResultBean.DataBean.class, String.class);
            method.invoke(channelReportInstance, userInfo, loginType);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }


    /**
     * 渠道支付上报
     */
    public static void reportPayData(PayBackBean.DataBean payInfo, int amount) {
        if (Kits.Empty.check(channelReportInstance)) {
            LogTool.e("渠道上报实例为空");
            return;
        }

        try {
            // int.class rather than Integer.class is required to find a method that takes a
            // primitive int. The amount is boxed for invoke and unboxed again by reflection.
            Method method = channelReportClass.getDeclaredMethod("reportPayData", PayBackBean.DataBean.class, int.class);
            method.invoke(channelReportInstance, payInfo, amount);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }


    /**
     * 渠道支付上报（仅金额）
     */
    public static void reportPayDataAmount(int amount) {
        if (Kits.Empty.check(channelReportInstance)) {
            LogTool.e("渠道上报实例为空");
            return;
        }

        try {
            // Selects the one-argument overload of reportPayData, which differs from the
            // two-argument one above. ChannelManage.payChannelReport decides per channel type
            // which of the two is used.
            Method method = channelReportClass.getDeclaredMethod("reportPayData", int.class);
            method.invoke(channelReportInstance, amount);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * 渠道注册上报
     */
    public static void registerReport(LoginResultBean.DataBean userInfo, String registerType) {
        if (Kits.Empty.check(channelReportInstance)) {
            LogTool.e("渠道上报实例为空");
            return;
        }

        try {
            // Needs registerReport(LoginResultBean.DataBean, String) on the implementation, with
            // the same shape as loginReport.
            Method method = channelReportClass.getDeclaredMethod("registerReport", LoginResultBean.DataBean.class, String.class);
            method.invoke(channelReportInstance, userInfo, registerType);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * 重置渠道用户
     */
    public static void resetUser() {
        if (Kits.Empty.check(channelReportInstance)) {
            LogTool.e("渠道上报实例为空");
            return;
        }

        try {
            // The no-argument lifecycle forwards here and below (resetUser, reportStart,
            // reportActive, onResume, onPause) differ only in the method name they look up.
            Method method = channelReportClass.getDeclaredMethod("resetUser");
            method.invoke(channelReportInstance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }


    /**
     * 渠道启动上报
     */
    public static void reportStart() {
        if (Kits.Empty.check(channelReportInstance)) {
            LogTool.e("渠道上报实例为空");
            return;
        }

        try {
            // ChannelManage reaches this only through tencentReportStart, from both activateReport
            // and onResume.
            Method method = channelReportClass.getDeclaredMethod("reportStart");
            method.invoke(channelReportInstance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }


    /**
     * 激活上报
     */
    public static void reportActive() {
        if (Kits.Empty.check(channelReportInstance)) {
            LogTool.e("渠道上报实例为空");
            return;
        }

        try {
            // ChannelManage calls this only from activateReport, and only for two of the channel
            // types.
            Method method = channelReportClass.getDeclaredMethod("reportActive");
            method.invoke(channelReportInstance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * 渠道切换回前台
     */
    public static void onResume() {
        if (Kits.Empty.check(channelReportInstance)) {
            LogTool.e("渠道上报实例为空");
            return;
        }

        try {
            Method method = channelReportClass.getDeclaredMethod("onResume");
            method.invoke(channelReportInstance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * 渠道切换至后台
     */
    public static void onPause() {
        if (Kits.Empty.check(channelReportInstance)) {
            LogTool.e("渠道上报实例为空");
            return;
        }

        try {
            Method method = channelReportClass.getDeclaredMethod("onPause");
            method.invoke(channelReportInstance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

    /**
     * 渠道intent处理
     */
    public static void onNewIntent(Intent intent) {
        if (Kits.Empty.check(channelReportInstance)) {
            LogTool.e("渠道上报实例为空");
            return;
        }

        try {
            // The Intent is passed as received, so the implementation must declare
            // onNewIntent(Intent) exactly.
            Method method = channelReportClass.getDeclaredMethod("onNewIntent", Intent.class);
            method.invoke(channelReportInstance, intent);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogTool.e(e.getMessage());
        }
    }

}
