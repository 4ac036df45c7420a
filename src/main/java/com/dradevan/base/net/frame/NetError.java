/*
 * Exception carrying either the server's non-200 code or one of the negative local types, plus the
 * response's raw data string.
 */
package com.dradevan.base.net.frame;

import com.dradevan.base.bean.BanBean;
import com.dradevan.base.util.fastjson.FastJsonUtils;

/**
 * 请求失败：type 为服务端返回的code，或下面的负数类型
 */
public class NetError extends Exception {
    /** 网络不通 */
    public static final int NO_CONNECT = -1;
    /** 返回数据无法解析 */
    public static final int PARSE_ERROR = -2;

    private final int type;
    private final String data;

    public NetError(String message, int type, String data) {
        super(message);
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    /**
     * 封禁信息，服务端未返回时为null
     */
    public BanBean getErrData() {
        // Parsed from the stored data string on every call; nothing is cached.
        return FastJsonUtils.toObj(data, BanBean.class);
    }
}
