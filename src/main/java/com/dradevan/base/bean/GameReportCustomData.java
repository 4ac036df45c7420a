/*
 * A game-defined event: a name plus a free-form property map.
 */
package com.dradevan.base.bean;

import java.util.Map;

/**
 * 游戏自定义事件
 */
public class GameReportCustomData {
    public String event_name;
    public Map<String, Object> event_properties;
}
