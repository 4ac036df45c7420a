package com.dradevan.sdk.net;

import com.dradevan.base.bean.SdkConfigBean;
import com.dradevan.base.net.BaseHttpListener;
import com.dradevan.base.net.BaseHttpResult;
import com.dradevan.base.net.NetApi;

/**
 * SDK服务端接口
 */
public class HttpClient {

    /**
     * 获取应用配置
     */
    public static void getSdkConfig(BaseHttpListener<SdkConfigBean> listener) {
        NetApi.post("/sdk/config", null, SdkConfigBean.class, listener);
    }

    /**
     * 获取到oaid后更新服务端的设备id
     */
    public static void updateDeviceId() {
        NetApi.post("/sdk/device", null, BaseHttpResult.class, null);
    }
}
