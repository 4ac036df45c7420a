/*
 * Plain record of one ad event; every value, including time and revenue, is carried as a String.
 */
package com.dradevan.base.bean;

/**
 * 广告事件
 */
public class AdReportData {
    public String ad_id;
    public String ad_type;
    public String action_type;
    public String adv_platform;
    public String ad_time;
    public String status;
    public String ad_place;
    public String revenue;
    public String advertiser;
}
