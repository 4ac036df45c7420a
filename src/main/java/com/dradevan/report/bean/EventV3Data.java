/*
 * Holds a batch of events, each an event_id with a free-form map of properties.
 */
package com.dradevan.report.bean;

import java.util.List;
import java.util.Map;

/**
 * 批量上报的事件
 */
public class EventV3Data {
    public List<EventsBean> events;

    public static class EventsBean {
        public String event_id;
        public Map<String, Object> properties;
    }
}
