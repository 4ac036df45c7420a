/*
 * Flat role record for game event reports. Only game_level is numeric; power, VIP level, money and
 * every other value are Strings.
 */
package com.dradevan.base.bean;

/**
 * 游戏角色事件，action_type 为事件名
 */
public class GameReportData {
    public String role_id;
    public String role_name;
    public String server_id;
    public String server_name;
    public String newrole_time;
    public int game_level;
    public String power;
    public String stage;
    public String role_gender;
    public String vip_level;
    public String money_num;
    public String profession_id;
    public String profession_name;
    public String party_id;
    public String party_name;
    public String party_master_id;
    public String party_master_name;
    public String action_type;
}
