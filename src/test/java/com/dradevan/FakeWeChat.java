/*
 * Replaces WXAPIFactory under Robolectric so that each createWXAPI returns a proxy. sendReq
 * requests are recorded in sent and answered with sendResult, getWXAppSupportAPI returns
 * supportApi, and other methods return true when declared boolean and null otherwise. The fields
 * are static and shared by every proxy, so tests call reset to clear them.
 */
package com.dradevan;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The WeChat app's side in tests (robolectric.properties installs it): every IWXAPI the real SDK
 * would make records the requests sent to WeChat and answers as a test sets.
 */
@Implements(WXAPIFactory.class)
public class FakeWeChat {
    public static final List<BaseReq> sent = new ArrayList<>();
    public static boolean sendResult = true;
    public static int supportApi = 0x28002D33;

    public static void reset() {
        sent.clear();
        sendResult = true;
        supportApi = 0x28002D33;
    }

    @Implementation
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "sendReq":
                    sent.add((BaseReq) args[0]);
                    return sendResult;
                case "getWXAppSupportAPI":
                    return supportApi;
                default:
                    // Any other boolean method reports success, so calls such as registering the
                    // app pass without further setup.
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
            }
        });
    }
}
