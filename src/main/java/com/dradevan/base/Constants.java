/*
 * Process-wide static settings and state shared across the SDK: server address, app and channel
 * identity, device ids, the current role, third-party app ids, login and pay options and agreement
 * links. Other classes read and write the fields directly. NetApi builds every URL from BASE_URL
 * and sends appId, CHANNEL_ID and OAID with each request. DradeVanNotifier hands OAID to the game.
 */
package com.dradevan.base;

import com.dradevan.base.bean.SdkConfigBean;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK的全局配置与运行状态。服务端配置（渠道、开关、登录与支付方式、协议地址等）由 DradeVanSdk.init 写入。
 */
public class Constants {
    /** SDK服务端地址，游戏在初始化前设置 */
    public static String BASE_URL = null;

    /**
     * Sent as the app_id form field. NetApi skips a field only when its value is null, so this
     * empty default is still sent.
     */
    public static String appId = "";
    public static String CHANNEL_TYPE = "";
    public static String CHANNEL_ID = "";
    public static boolean IS_SDK_REPORT = false;
    /** 回流判断天数 */
    public static int SINCE_RETURN_PERIOD = 0;

    /**
     * Read at call time by DradeVanNotifier.notifyOAId and sent as oaid on each request, so it
     * must be set before either call for the real value to go out.
     */
    public static String OAID = "";
    public static boolean OAID_IS_RANDOM_CREATE = false;
    public static String ADID = "";

    /* 游戏角色信息 */
    public static int game_level = 0;
    public static String server_id = "";
    public static String role_id = "";
    public static String REPORT_GAME_ID = "";

    public static String REG_CHANNEL_ID = "";
    public static String INVITE_ID = "";
    public static List<String> sockets = new ArrayList<>();

    /* 一键登录 */
    public static boolean IS_ONE_KEY_LOGIN_INIT_SUCCESS = false;
    public static String PHONE_ONE_KEY_SECRET = "";

    /* 第三方平台，未配置时为null */
    public static String WX_APP_ID = null;
    public static String QQ_APP_ID = null;
    public static String SINA_APP_ID = null;
    public static String SHARE_EXTRA = "";

    public static String LOGO_RES = "";
    public static String LOGO_RES_BACKUP = "";

    /* 登录方式 */
    public static String MAIN_LOGIN_TYPE = "";
    public static List<String> LOGIN_TYPE_LIST1 = new ArrayList<>();
    public static List<String> LOGIN_TYPE_LIST2 = new ArrayList<>();

    /* 支付方式 */
    public static List<SdkConfigBean.DataBean.Pay> PAY_TYPE_LIST2 = new ArrayList<>();
    public static int LAST_PAY_TYPE2 = 0;

    /* 协议地址 */
    public static String AGREEMENT_URL = "";
    public static String PRIVACY_URL = "";
    public static String CHILDREN_URL = "";
    public static String THREE_SHARE_URL = "";
    public static String USER_AGREEMENT_URL = "";
    public static String PRIVACY_POLICY_URL = "";

    public static boolean IS_LANDSCAPE = false;
}
