/*
 * Static pass-throughs to the PowerReport singleton. reportToSdk and saveEvents take the same
 * property map and event id and differ only in which PowerReport method they reach.
 */
package com.dradevan.base.present;

import com.dradevan.report.PowerReport;

import java.util.Map;

/**
 * 事件上报入口
 */
public class PowerReportPresent {

    public static void reportToSdk(Map<String, Object> properties, String eventId) {
        PowerReport.getInstance().reportToSdk(properties, eventId);
    }

    public static void saveEvents(Map<String, Object> properties, String eventId) {
        PowerReport.getInstance().saveEvents(properties, eventId);
    }
}
