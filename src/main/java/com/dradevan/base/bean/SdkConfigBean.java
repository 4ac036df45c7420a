/*
 * Server configuration as NetApi maps it. Its fields line up with the Constants fields of the same
 * names, for example pay_type_list2 with PAY_TYPE_LIST2. is_sdk_report is an int here while
 * Constants keeps a boolean, and keys missing from the JSON leave lists null and ints 0.
 */
package com.dradevan.base.bean;

import com.dradevan.base.net.BaseHttpResult;

import java.util.List;

/**
 * 服务端下发的应用配置
 */
public class SdkConfigBean extends BaseHttpResult {
    public DataBean data;

    public static class DataBean {
        public String channel_type;
        public String channel_id;
        /** 1 开启SDK与渠道上报 */
        public int is_sdk_report;
        public int since_return_period;
        public String wx_app_id;
        public String qq_app_id;
        public String sina_app_id;
        public String phone_one_key_secret;
        public String logo_res;
        public String logo_res_backup;
        public String main_login_type;
        public List<String> login_type_list1;
        public List<String> login_type_list2;
        public String agreement_url;
        public String privacy_url;
        public String children_url;
        public String three_share_url;
        public String user_agreement_url;
        public String privacy_policy_url;
        public List<String> sockets;
        /** 支付方式 */
        public List<Pay> pay_type_list2;
        /** 上次使用的支付渠道，0 为未使用 */
        public int last_pay_type2;

        public static class Pay {
            /**
             * Boxed, so a missing channel stays null rather than 0. Unboxing a null into an int
             * throws NullPointerException.
             */
            public Integer pay_channel;
            public String pay_channel_name;
            public boolean isCheck;
        }
    }
}
