/*
 * Response body of the share request, carrying title, description and link strings under data.
 */
package com.dradevan.sdk.bean;

import com.dradevan.base.net.BaseHttpResult;

/**
 * 服务端配置的分享信息
 */
public class ShareResultBean extends BaseHttpResult {
    public DataBean data;

    public static class DataBean {
        public String share_title;
        public String share_desc;
        public String share_link;
    }
}
