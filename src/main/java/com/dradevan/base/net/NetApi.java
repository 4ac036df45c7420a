/*
 * Builds one form POST per call, with the four common fields first and then the caller's, and
 * sends it on OkHttp's dispatcher threads through one shared client. The reply is parsed with
 * fastjson and routed to the listener through MainLooper.runOnUiThread, so listener methods never
 * run on the network thread.
 */
package com.dradevan.base.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradevan.base.Constants;
import com.dradevan.base.net.frame.NetError;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.base.util.MainLooper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 向 Constants.BASE_URL 发送表单请求（附带 app_id、channel、oaid、token），
 * 在后台线程执行，结果在主线程回调：code 200 为 onNext，其余为 onFail。
 */
public class NetApi {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static <T extends BaseHttpResult> void post(String path, Map<String, ?> fields, Class<T> type, BaseHttpListener<T> listener) {
        FormBody.Builder form = new FormBody.Builder();
        add(form, "app_id", Constants.appId);
        add(form, "channel", Constants.CHANNEL_ID);
        add(form, "oaid", Constants.OAID);
        // A caller field with the same key as a common field is added as a second value, not a
        // replacement.
        add(form, "token", MMKVUtils.getToken());
        if (fields != null) {
            for (Map.Entry<String, ?> entry : fields.entrySet()) {
                add(form, entry.getKey(), entry.getValue());
            }
        }
        // BASE_URL must be set first. With null, the concatenation gives a URL starting with
        // "null" and Request.Builder.url throws IllegalArgumentException on the caller's thread.
        Request request = new Request.Builder().url(Constants.BASE_URL + path).post(form.build()).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(listener, new NetError("网络连接失败", NetError.NO_CONNECT, null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject json;
                try {
                    // A body that is not JSON throws a RuntimeException from fastjson, and an
                    // empty body parses to null; both end as PARSE_ERROR.
                    json = JSON.parseObject(response.body().string());
                } catch (RuntimeException e) {
                    json = null;
                }
                if (json == null) {
                    fail(listener, new NetError("数据解析失败", NetError.PARSE_ERROR, null));
                } else if (json.getIntValue("code") != 200) {
                    // A missing code reads as 0 and also lands here, giving a NetError of type 0
                    // with the server's msg and raw data string.
                    fail(listener, new NetError(json.getString("msg"), json.getIntValue("code"), json.getString("data")));
                } else if (listener != null) {
                    // Mapping to the bean happens on the network thread; only the listener call
                    // moves to the main thread.
                    T result = json.toJavaObject(type);
                    MainLooper.runOnUiThread(() -> listener.onNext(result), 0);
                }
            }
        });
    }

    private static void add(FormBody.Builder form, String key, Object value) {
        if (value != null) {
            // Non-String values become text via String.valueOf, so the int 3 is sent as "3".
            form.add(key, String.valueOf(value));
        }
    }

    private static void fail(BaseHttpListener<?> listener, NetError error) {
        if (listener != null) {
            MainLooper.runOnUiThread(() -> listener.onFail(error), 0);
        }
    }
}
