/*
 * Keeps SDK state in the default MMKV instance: a JSON array of accounts seen on this device, the
 * current user as a JSON object, a separate login token, and single flags and strings. init must
 * run before any other method, because everything goes through the static kv, which is null until
 * then. Account entries are matched by their account field. The current user is whichever entry
 * was last saved with isLogin 1, and saving an account that matches it also rewrites the
 * current-user copy.
 */
package com.dradevan.base.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.dradevan.base.bean.LoginResultBean;
import com.dradevan.base.bean.PayData;
import com.dradevan.base.util.fastjson.FastJsonUtils;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;

/**
 * 本地存储：账号列表、当前用户与token、各类标记、支付意图、oaid
 */
public class MMKVUtils {
    /**
     * Public so other classes, such as PowerCommonSave, can write their own keys into the same
     * store.
     */
    public static MMKV kv;

    private static final String USER_LIST = "aw_sdk_user_list";
    private static final String USER_INFO = "aw_sdk_user_info";
    private static final String TOKEN = "aw_sdk_token";
    private static final String AGREE_AGREEMENT = "aw_sdk_agree_agreement";
    private static final String FIRST_SHOW_PHONE_LOGIN = "aw_sdk_first_show_phone_login";
    private static final String PAY_INDENT = "aw_sdk_pay_indent";
    private static final String OAID = "aw_sdk_oaid";
    private static final String OPEN_INSTALL_BIND_DATA = "aw_sdk_open_install_bind_data";

    public static void init(Context context) {
        MMKV.initialize(context);
        kv = MMKV.defaultMMKV();
    }

    public static boolean isCheckAgreeAgreemen() {
        // Stays false until setCheckAgreeAgreement(true) has been called.
        return kv.getBoolean(AGREE_AGREEMENT, false);
    }

    public static void setCheckAgreeAgreement(boolean isCheck) {
        kv.putBoolean(AGREE_AGREEMENT, isCheck);
    }

    /**
     * @return 当前登录用户，未登录时为null
     */
    public static LoginResultBean.DataBean getUserInfo() {
        // A missing key hands null to toObj, and unparseable JSON is caught there, so both cases
        // give null.
        return FastJsonUtils.toObj(kv.getString(USER_INFO, null), LoginResultBean.DataBean.class);
    }

    /**
     * @return 本机登录过的账号
     */
    public static ArrayList<LoginResultBean.DataBean> getUserInfoList() {
        String json = kv.getString(USER_LIST, null);
        ArrayList<LoginResultBean.DataBean> list = new ArrayList<>();
        if (!Kits.Empty.check(json)) {
            // Unlike getUserInfo, parse errors from parseArray are not caught here. The result is
            // always a new mutable list the caller may edit.
            list.addAll(JSON.parseArray(json, LoginResultBean.DataBean.class));
        }
        return list;
    }

    /**
     * 按账号更新账号列表，新账号加在最前；是当前用户时一并更新
     */
    public static void saveUserInfo(LoginResultBean.DataBean data) {
        ArrayList<LoginResultBean.DataBean> list = getUserInfoList();
        // Upsert by account: [A, B] saved with a new B becomes [A, B'] in place, while a new C
        // becomes [C, A, B]. An entry with a null account never matches, so it is always
        // prepended.
        int index = indexOf(list, data.account);
        if (index >= 0) {
            list.set(index, data);
        } else {
            list.add(0, data);
        }
        kv.putString(USER_LIST, FastJsonUtils.toJson(list));
        LoginResultBean.DataBean current = getUserInfo();
        // The value under TOKEN is left unchanged on this path.
        if (current != null && current.account != null && current.account.equals(data.account)) {
            kv.putString(USER_INFO, FastJsonUtils.toJson(data));
        }
    }

    /**
     * @param isLogin 1 时设为当前用户并保存其token
     */
    public static void saveUserInfo(LoginResultBean.DataBean data, int isLogin) {
        // Any value other than 1 only updates the account list.
        if (isLogin == 1) {
            // USER_INFO is written before the upsert below, so that call also sees data as the
            // current user and writes it a second time.
            kv.putString(USER_INFO, FastJsonUtils.toJson(data));
            kv.putString(TOKEN, data.token);
        }
        saveUserInfo(data);
    }

    public static void deleteUserInfo(String account) {
        ArrayList<LoginResultBean.DataBean> list = getUserInfoList();
        int index = indexOf(list, account);
        if (index >= 0) {
            // Only the first matching entry is removed; the current user and token are left alone.
            list.remove(index);
        }
        kv.putString(USER_LIST, FastJsonUtils.toJson(list));
    }

    /**
     * 删除已失效的别名
     */
    public static void deleteUserInfoAlias(String alias) {
        ArrayList<LoginResultBean.DataBean> list = getUserInfoList();
        for (LoginResultBean.DataBean item : list) {
            // Every entry with that alias has it cleared to an empty string rather than being
            // removed; a null alias changes nothing.
            if (alias != null && alias.equals(item.alias)) {
                item.alias = "";
            }
        }
        kv.putString(USER_LIST, FastJsonUtils.toJson(list));
    }

    /**
     * Linear search returning the first index whose non-null account equals the given one, or -1.
     */
    private static int indexOf(ArrayList<LoginResultBean.DataBean> list, String account) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).account != null && list.get(i).account.equals(account)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @return 当前用户的token，未登录时为空串
     */
    public static String getToken() {
        LoginResultBean.DataBean user = getUserInfo();
        // Read from the stored user object, not from TOKEN. After saveUserInfo(data) without
        // isLogin 1 it can differ from getLocalToken.
        return user == null || user.token == null ? "" : user.token;
    }

    /**
     * @return 本地保存的登录token，用于启动时刷新登录
     */
    public static String getLocalToken() {
        return kv.getString(TOKEN, "");
    }

    public static void logOut() {
        // The account list is untouched, so a logged-out account stays in getUserInfoList.
        kv.putString(USER_INFO, null);
        kv.putString(TOKEN, null);
    }

    public static boolean isNeedFirstShowPhoneLogin() {
        // Defaults to true, so it reports true until setNoFirstShowPhoneLogin runs once.
        return kv.getBoolean(FIRST_SHOW_PHONE_LOGIN, true);
    }

    public static void setNoFirstShowPhoneLogin() {
        kv.putBoolean(FIRST_SHOW_PHONE_LOGIN, false);
    }

    /**
     * @param payData 为null时清除
     */
    public static void savePayIndent(PayData payData) {
        kv.putString(PAY_INDENT, payData == null ? null : FastJsonUtils.toJson(payData));
    }

    public static void saveOaid(String oaid) {
        kv.putString(OAID, oaid);
    }

    public static String getOaid() {
        // Empty string when no oaid has been saved.
        return kv.getString(OAID, "");
    }

    public static String getOpenInstallBindData() {
        return kv.getString(OPEN_INSTALL_BIND_DATA, "");
    }
}
