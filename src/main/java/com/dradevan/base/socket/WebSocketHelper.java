/*
 * Closes the login socket with normal-closure code 1000 and reason "logout", then clears the field
 * so a second call does nothing.
 */
package com.dradevan.base.socket;

public class WebSocketHelper {

    /**
     * 断开长连接
     */
    public static void disconnect() {
        if (WebSocketManager.webSocket != null) {
            WebSocketManager.webSocket.close(1000, "logout");
            WebSocketManager.webSocket = null;
        }
    }
}
