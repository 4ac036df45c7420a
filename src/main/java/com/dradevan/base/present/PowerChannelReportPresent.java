/*
 * Static pass-throughs to PowerChannelReport for login, registration and user-reset reports.
 * Arguments are passed on unchanged and nothing is returned.
 */
package com.dradevan.base.present;

import com.dradevan.channel.report.PowerChannelReport;

/**
 * 渠道上报入口
 */
public class PowerChannelReportPresent {

    public static void loginChannelReport(String loginType) {
        PowerChannelReport.loginChannelReport(loginType);
    }

    public static void registerChannelReport(String registerType) {
        PowerChannelReport.registerChannelReport(registerType);
    }

    public static void channelResetUser() {
        PowerChannelReport.channelResetUser();
    }
}
