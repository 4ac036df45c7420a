/*
 * One event for the SDK server: an event id plus a free-form property map.
 */
package com.dradevan.base.bean;

import java.util.Map;

/**
 * 上报到SDK服务端的单个事件
 */
public class EventToSdkBean {
    public String event_id;
    public Map<String, Object> properties;
}
