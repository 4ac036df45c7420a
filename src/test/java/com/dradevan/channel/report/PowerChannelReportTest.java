/*
 * Checks PowerChannelReport end to end. TestGame.start loads the demo_app config from SdkServer,
 * and every channel report appears there as an ad_report event, told apart by its report_type or
 * platform. saveUser writes a user with a chosen registration age through MMKVUtils, which the
 * login and register reports go by. payInfo builds an order with a given ad_back_amount. Each test
 * ends with TestGame.stop.
 */
package com.dradevan.channel.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.hume.readapk.HumeSDK;
import com.dradevan.TestGame;
import com.dradevan.base.Constants;
import com.dradevan.base.bean.LoginResultBean;
import com.dradevan.base.bean.PayBackBean;
import com.dradevan.base.util.MMKVUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PowerChannelReportTest {

    @After
    public void tearDown() {
        TestGame.stop();
    }

    @Test
    public void toutiaoInitLoginRegisterAndPayReachTheServer() throws Exception {
        TestGame.start();
        // The init report arrives on its own after start, before any user exists.
        TestGame.waitFor(() -> !reportTypes().isEmpty());
        assertEquals(List.of("init"), reportTypes());

        saveUser(0);
        PowerChannelReport.registerChannelReport("LOGIN_PHONE");
        PowerChannelReport.loginChannelReport("LOGIN_PHONE");
        // payChannelReport returns true when a report was made; "6.99" reaches the server as
        // amount 6.
        assertTrue(PowerChannelReport.payChannelReport(payInfo("6.99")));
        // Four reports in all: init plus the three calls above.
        TestGame.waitFor(() -> reportTypes().size() == 4);
        assertEquals(List.of("init", "login", "purchase", "register"), reportTypes());
        JSONObject purchase = report("purchase");
        assertEquals("o-1", purchase.getString("order_id"));
        assertEquals(6, purchase.getIntValue("amount"));
        assertEquals("1", purchase.getString("report_status"));
    }

    @Test
    public void returnPeriodDecidesTheLoginReport() throws Exception {
        TestGame.start();
        // The user is first registered the return period plus 23 h ago, then the period plus one
        // day and a minute ago. Only one of the two login calls yields a login report, so the
        // boundary lies between these ages.
        saveUser(Constants.SINCE_RETURN_PERIOD * 86400L + 23 * 3600);
        PowerChannelReport.loginChannelReport("LOGIN_USER");
        saveUser((Constants.SINCE_RETURN_PERIOD + 1) * 86400L + 60);
        PowerChannelReport.loginChannelReport("LOGIN_USER");
        PowerChannelReport.registerChannelReport("LOGIN_USER");
        // The wait uses >= rather than ==, so an extra login report would still fail the equality
        // check below.
        TestGame.waitFor(() -> reportTypes().size() >= 3);
        assertEquals(List.of("init", "login", "register"), reportTypes());
    }

    @Test
    public void lifecycleResetAndModuleInfoGoThroughTheModule() throws Exception {
        TestGame.start();
        PowerChannelReport.channelResetUser();
        PowerChannelReport.onResume(TestGame.activity);
        PowerChannelReport.onPause(TestGame.activity);
        PowerChannelReport.onNewIntent(TestGame.activity, new Intent());
        // Version and channel come from HumeSDK. An empty key gives an empty channel, while "oaid"
        // gives HumeSDK's channel for the activity.
        assertEquals(HumeSDK.getVersion(), PowerChannelReport.getVersion());
        assertEquals("", PowerChannelReport.getChannel(""));
        assertEquals(HumeSDK.getChannel(TestGame.activity), PowerChannelReport.getChannel("oaid"));
        TestGame.waitFor(() -> !reportTypes().isEmpty());
        // Reset and lifecycle calls add no ad_report: only init is there.
        assertEquals(List.of("init"), reportTypes());
    }

    @Test
    public void channelWithoutModuleReportsNothing() throws Exception {
        TestGame.open();
        // Changing the server's config before init makes the SDK load channel type kuaishou, which
        // has no report module here.
        TestGame.server.app("demo_app").put("channel_type", "kuaishou");
        TestGame.init();
        saveUser(0);
        PowerChannelReport.loginChannelReport("LOGIN_USER");
        // Without a module, pay reports return false and getVersion is empty.
        assertFalse(PowerChannelReport.payChannelReport(payInfo("6")));
        assertEquals("", PowerChannelReport.getVersion());
        // Checked at once, without waiting on the server.
        assertTrue(TestGame.events("ad_report").isEmpty());
    }

    @Test
    public void tencentAndBaiduReportCents() throws Exception {
        TestGame.start();
        // the channel SDK present, its report module not
        ChannelManage.isDependencyExist = true;
        // With the dependency flag on and no instance, tencent and baidu report the amount in
        // cents: "6.5" becomes 650.
        ChannelInvoke.channelReportInstance = null;
        Constants.CHANNEL_TYPE = "tencent";
        assertTrue(PowerChannelReport.payChannelReport(payInfo("6.5")));
        Constants.CHANNEL_TYPE = "baidu";
        assertTrue(PowerChannelReport.payChannelReport(payInfo("0.5")));
        // Three ad_report events: init, tencent and baidu.
        TestGame.waitFor(() -> TestGame.events("ad_report").size() == 3);
        assertEquals(650, report("tencent").getIntValue("amount"));
        // 50 cents is below 100: reported as 5000, and the raw order goes up as a failure
        assertEquals(5000, report("baidu").getIntValue("amount"));
        TestGame.waitFor(() -> TestGame.events("app_channel_amount_report_failed").size() == 1);
        // no amount at all: reported as 0, the raw order going up as a failure too
        assertTrue(PowerChannelReport.payChannelReport(payInfo(null)));
        TestGame.waitFor(() -> TestGame.events("app_channel_amount_report_failed").size() == 2);
    }

    private static void saveUser(long secondsAgo) {
        LoginResultBean.DataBean user = new LoginResultBean.DataBean();
        user.account = "u1";
        // reg_time is in seconds since the epoch, so a secondsAgo of 86400 dates the registration
        // one day back.
        user.reg_time = System.currentTimeMillis() / 1000L - secondsAgo;
        MMKVUtils.saveUserInfo(user, 1);
    }

    private static PayBackBean.DataBean payInfo(String amount) {
        PayBackBean.DataBean payInfo = new PayBackBean.DataBean();
        payInfo.order_no = "o-1";
        payInfo.item_name = "60 gems";
        payInfo.item_id = "g60";
        payInfo.channel = "431";
        payInfo.ad_back_amount = amount;
        return payInfo;
    }

    /** Reports reach the server in any order: sorted. */
    private static List<String> reportTypes() {
        return TestGame.events("ad_report").stream().map(e -> e.getString("report_type")).sorted().collect(Collectors.toList());
    }

    /** The report whose type or platform is this. */
    private static JSONObject report(String name) {
        // get() throws if no report matches, which fails the test.
        return TestGame.events("ad_report").stream()
                .filter(e -> name.equals(e.getString("report_type")) || name.equals(e.getString("platform"))).findFirst().get();
    }
}
