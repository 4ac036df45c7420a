/*
 * Channel report response. report_status is a String, so compare it with "1" rather than an int.
 */
package com.dradevan.base.bean;

/**
 * 渠道上报结果
 */
public class TTReportBean {
    public String reason;
    public String error_msg;
    public String request_id;
    /** 1 成功，0 失败 */
    public String report_status;
}
