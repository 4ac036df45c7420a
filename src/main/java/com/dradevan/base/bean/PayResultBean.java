/*
 * Body of a successful order call as NetApi maps it with toJavaObject. The partner, prepay,
 * package, nonce, timestamp and sign fields are all Strings, so numeric-looking values keep their
 * text form.
 */
package com.dradevan.base.bean;

import com.dradevan.base.net.BaseHttpResult;

/**
 * 下单结果：SDK订单号，微信支付参数或H5支付地址
 */
public class PayResultBean extends BaseHttpResult {
    public DataBean data;

    public static class DataBean {
        public String sdk_order_num;
        public String pay_url;
        public String wx_app_id;
        public String partner_id;
        public String prepay_id;
        public String package_str;
        public String nonce_str;
        public String timestamp;
        public String sign;
    }
}
