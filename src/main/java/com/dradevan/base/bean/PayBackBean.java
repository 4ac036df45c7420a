/*
 * The outer class has no fields; only the nested DataBean holds the paid order's item, order
 * number, channel and report amount.
 */
package com.dradevan.base.bean;

/**
 * 支付成功后的订单信息，用于渠道上报
 */
public class PayBackBean {

    public static class DataBean {
        public String item_name;
        public String item_id;
        public String order_no;
        public String channel;
        /** 上报金额（元） */
        public String ad_back_amount;
    }
}
