/*
 * A static facade over ChannelManage. Each public static method passes its arguments unchanged to
 * the ChannelManage method of the same name and returns that method's result, so callers depend
 * only on this class. init also writes an empty error log line before it forwards. The lifecycle
 * hooks take the caller's Activity, and onNewIntent also takes its Intent.
 */
package com.dradevan.channel.report;

import android.app.Activity;
import android.content.Intent;

import com.dradevan.base.bean.PayBackBean;
import com.dradevan.base.util.LogTool;

public class PowerChannelReport {


    private PowerChannelReport() {

    }

    /**
     * Created eagerly and holds no fields. Every other method is static, so getInstance matters
     * only to callers that want an object reference.
     */
    private static final PowerChannelReport INSTANCE = new PowerChannelReport();

    public static PowerChannelReport getInstance() {
        return INSTANCE;
    }

    public static void init(String channelType) {
        LogTool.e("");
        ChannelManage.init(channelType);
    }


    public static void handleBaiduPermission() {
        ChannelManage.handleBaiduPermission();
    }

    public static void registerChannelReport(String registerType) {
        ChannelManage.registerChannelReport(registerType);
    }

    public static void loginChannelReport(String loginType) {
        ChannelManage.loginChannelReport(loginType);
    }

    public static void channelResetUser() {
        ChannelManage.channelResetUser();
    }

    public static boolean payChannelReport(PayBackBean.DataBean payInfo) {
        return ChannelManage.payChannelReport(payInfo);
    }


    public static String getChannel(String oaid) {
        return ChannelManage.getChannel(oaid);
    }

    public static String getVersion() {
        return ChannelManage.getVersion();
    }


    public static void initChannel() {
        ChannelManage.initChannel();
    }

    public static void activateReport() {
        ChannelManage.activateReport();
    }


    public static void onResume(Activity activity) {
        ChannelManage.onResume(activity);
    }

    public static void onPause(Activity activity) {
        ChannelManage.onPause(activity);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        ChannelManage.onNewIntent(activity, intent);
    }


}
