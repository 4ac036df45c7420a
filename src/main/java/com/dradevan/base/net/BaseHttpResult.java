/*
 * Base of every response bean. NetApi treats code 200 as success and any other code as a NetError.
 */
package com.dradevan.base.net;

/**
 * 服务端返回的通用结构 {code, msg, data}
 */
public class BaseHttpResult {
    public int code;
    public String msg;
}
