package com.mobile.auth.gatewayauth.model;

import com.alibaba.fastjson.JSON;

/**
 * Stand-in for the carrier sign-in service's result (see PhoneNumberAuthHelper).
 */
public class TokenRet {
    public String code;
    public String token;

    public static TokenRet fromJson(String json) {
        // Only code and token are kept; the SDK's TokenRet also carries msg.
        return JSON.parseObject(json, TokenRet.class);
    }

    public String getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }
}
