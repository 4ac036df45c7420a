/*
 * Ban details that NetError.getErrData parses from the data string of a failed response.
 */
package com.dradevan.base.bean;

/**
 * 账号封禁信息
 */
public class BanBean {
    public String reason;
    public String un_ban_time;
    public String account;
}
