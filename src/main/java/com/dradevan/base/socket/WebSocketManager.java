/*
 * Opens the login socket at BASE_URL and keeps it in webSocket, where WebSocketHelper.disconnect
 * finds it. Incoming text is only logged.
 */
package com.dradevan.base.socket;

import com.dradevan.base.util.LogTool;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * 登录后的长连接
 */
public class WebSocketManager {
    /** 长连接地址，登录成功后按用户分配 */
    public static String BASE_URL = "";
    static WebSocket webSocket;

    public static void connect() {
        // BASE_URL must hold a ws or http address first; the empty default makes
        // Request.Builder.url throw IllegalArgumentException.
        Request request = new Request.Builder().url(BASE_URL).build();
        // Each call builds a new client and replaces the stored reference.
        webSocket = new OkHttpClient().newWebSocket(request, new WebSocketListener() {
            @Override
            public void onMessage(WebSocket socket, String text) {
                LogTool.d("socket消息：" + text);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                LogTool.e("socket连接失败", t);
            }
        });
    }
}
