/*
 * Checks PowerReport, which turns game calls into SDK events. Each test starts TestGame, so the
 * SDK is initialised against SdkServer. It then calls one report method and reads the result back
 * as /sdk/event forms, /sdk/events batches, SavedEvents contents or the role fields in Constants.
 * config builds an SdkConfigBean.DataBean whose is_sdk_report switches batch and start reporting
 * on or off.
 */
package com.dradevan.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradevan.TestGame;
import com.dradevan.base.Constants;
import com.dradevan.base.bean.AdReportData;
import com.dradevan.base.bean.GameReportCustomData;
import com.dradevan.base.bean.GameReportData;
import com.dradevan.base.bean.SdkConfigBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pwr.b.SavedEvents;

@RunWith(RobolectricTestRunner.class)
public class PowerReportTest {
    /**
     * getInstance runs once per test instance, before setUp starts the SDK.
     */
    private final PowerReport report = PowerReport.getInstance();

    @Before
    public void setUp() throws Exception {
        TestGame.start();
    }

    @After
    public void tearDown() {
        TestGame.stop();
    }

    @Test
    public void gameReportSendsRoleAndKeepsItInConstants() {
        GameReportData data = new GameReportData();
        data.action_type = "role_login";
        data.role_id = "r1";
        data.server_id = "s9";
        data.game_level = 12;
        report.gameReport(data);
        TestGame.waitFor(() -> !TestGame.events("role_login").isEmpty());
        JSONObject properties = TestGame.events("role_login").get(0);
        assertEquals("r1", properties.getString("role_id"));
        assertEquals("s9", properties.getString("server_id"));
        assertEquals(12, properties.getIntValue("game_level"));
        // An unset role_name is left out of the properties rather than sent empty.
        assertFalse(properties.containsKey("role_name"));
        // The role is also kept in Constants' static fields.
        assertEquals("r1", Constants.role_id);
        assertEquals("s9", Constants.server_id);
        assertEquals(12, Constants.game_level);
    }

    @Test
    public void reportToSdkAndAdReportReachTheServer() {
        // reportToSdk posts the map under the given event id; reportAd posts the ad fields as
        // sys.ad.
        report.reportToSdk(Collections.singletonMap("k", "v"), "custom_now");
        AdReportData ad = new AdReportData();
        ad.ad_id = "ad7";
        ad.revenue = "0.3";
        report.reportAd(ad);
        TestGame.waitFor(() -> !TestGame.events("custom_now").isEmpty() && !TestGame.events("sys.ad").isEmpty());
        assertEquals("v", TestGame.events("custom_now").get(0).getString("k"));
        assertEquals("ad7", TestGame.events("sys.ad").get(0).getString("ad_id"));
        assertEquals("0.3", TestGame.events("sys.ad").get(0).getString("revenue"));
    }

    @Test
    public void savedEventsGoUpAsOneBatchAndAreCleared() {
        GameReportCustomData custom = new GameReportCustomData();
        custom.event_name = "open_bag";
        custom.event_properties = new HashMap<>(Collections.singletonMap("slot", 3));
        report.customReport(custom);
        report.saveEvents("tutorial_done");
        GameReportCustomData unnamed = new GameReportCustomData();
        // An unnamed custom event is not saved, so two entries remain.
        report.customReport(unnamed);
        assertEquals(2, SavedEvents.getAll().size());

        // is_sdk_report 1 sends every saved event in one /sdk/events post, in saved order, and
        // empties SavedEvents.
        report.reportEvent(config(1));
        TestGame.waitFor(() -> SavedEvents.getAll().isEmpty());
        List<Map<String, String>> batches = TestGame.server.received("/sdk/events");
        assertEquals(1, batches.size());
        // The batch travels as JSON in the data field: an events array of objects with event_id
        // and properties.
        JSONObject batch = JSON.parseObject(batches.get(0).get("data"));
        assertEquals("open_bag", batch.getJSONArray("events").getJSONObject(0).getString("event_id"));
        assertEquals(3, batch.getJSONArray("events").getJSONObject(0).getJSONObject("properties").getIntValue("slot"));
        assertEquals("tutorial_done", batch.getJSONArray("events").getJSONObject(1).getString("event_id"));
    }

    @Test
    public void activeAndStartReportsAndTheReportingSwitch() {
        // init posts /sdk/start once; activeReport adds one /sdk/active post.
        TestGame.waitFor(() -> TestGame.server.received("/sdk/start").size() == 1);
        report.activeReport();
        TestGame.waitFor(() -> TestGame.server.received("/sdk/active").size() == 1);

        report.saveEvents("kept");
        // With is_sdk_report 0, neither startReport nor reportEvent posts, and the saved event
        // stays.
        report.startReport(config(0));
        report.reportEvent(config(0));
        // Waiting for the marker event gives the earlier calls time to post before the checks for
        // absence; its null properties come back as an empty object.
        report.reportToSdk(null, "marker");
        TestGame.waitFor(() -> !TestGame.events("marker").isEmpty());
        assertEquals(1, TestGame.server.received("/sdk/start").size());
        assertTrue(TestGame.server.received("/sdk/events").isEmpty());
        assertEquals(1, SavedEvents.getAll().size());
    }

    @Test
    public void reportFlagsHoldOnce() {
        // Each key answers true once, then false; keys are independent.
        assertTrue(report.isNeedReport("login"));
        assertFalse(report.isNeedReport("login"));
        assertTrue(report.isNeedReport("pay"));

        assertTrue(report.needAgreeAgreementReport());
        // The agreement flag stays true until it is switched off.
        report.setNoNeedAgreeAgreementReport();
        assertFalse(report.needAgreeAgreementReport());
    }

    private static SdkConfigBean.DataBean config(int isSdkReport) {
        SdkConfigBean.DataBean data = new SdkConfigBean.DataBean();
        // Only is_sdk_report is set; other fields keep their defaults.
        data.is_sdk_report = isSdkReport;
        return data;
    }
}
