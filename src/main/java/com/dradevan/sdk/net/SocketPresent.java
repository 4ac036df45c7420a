/*
 * Restarts the long-lived connection. With no WebSocketManager.BASE_URL it does nothing; otherwise
 * it disconnects through WebSocketHelper before connecting, so each call starts from a
 * disconnected state.
 */
package com.dradevan.sdk.net;

import com.dradevan.base.socket.WebSocketHelper;
import com.dradevan.base.socket.WebSocketManager;
import com.dradevan.base.util.Kits;

/**
 * 登录后连接长连接，未分配地址时不连接
 */
public class SocketPresent {

    public static void init() {
        if (Kits.Empty.check(WebSocketManager.BASE_URL)) {
            return;
        }
        WebSocketHelper.disconnect();
        WebSocketManager.connect();
    }
}
