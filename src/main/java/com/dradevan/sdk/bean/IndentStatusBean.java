/*
 * Response body for an order status query, whose data carries the numeric payment status.
 */
package com.dradevan.sdk.bean;

import com.dradevan.base.net.BaseHttpResult;

/**
 * 订单状态
 */
public class IndentStatusBean extends BaseHttpResult {
    public DataBean data;

    public static class DataBean {
        /** 0 未支付，1 已支付 */
        public int status;
    }
}
