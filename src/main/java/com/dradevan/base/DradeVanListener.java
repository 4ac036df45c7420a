package com.dradevan.base;

import com.dradevan.base.bean.LoginResultBean;

/**
 * 游戏接收SDK回调的接口，均在主线程回调
 */
public interface DradeVanListener {
    /** 获取到设备OAID */
    void onOAId(String oaid);

    /**
     * 用户信息：type 0 登录成功，其他为登出（此时user为null）
     */
    void onUserInfo(LoginResultBean.DataBean user, int type);

    /**
     * 支付结果：code 1 成功，2 取消，3 失败
     */
    void onPayResult(int code, String orderNum, String sdkOrderNum, String payName, String msg);

    /** 分享是否通过平台API：1 是，0 否 */
    void onShareIsApi(int isApi);

    /** 通过分享链接拉起游戏时携带的参数 */
    void onShareExtra(String shareExtra);
}
