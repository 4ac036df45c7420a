/*
 * Holds the float ball state as process-wide static flags. The singleton's methods only set them,
 * so every caller sees one shared state whichever reference it holds.
 */
package com.dradevan.sdk.floatball;

/**
 * 悬浮球状态
 */
public class FloatBallHelper {
    /** 悬浮球已关闭 */
    public static boolean isClose;
    /** 游戏关闭了悬浮球 */
    public static boolean isGameClose;
    /** 悬浮页已加载过 */
    public static boolean isLastLoadFloatUrl;

    private static final FloatBallHelper INSTANCE = new FloatBallHelper();

    public static FloatBallHelper get() {
        return INSTANCE;
    }

    /**
     * 新用户登录后悬浮页需重新加载
     */
    public void webViewReLoad() {
        isLastLoadFloatUrl = false;
    }

    public void closeAllFloat() {
        isClose = true;
    }
}
