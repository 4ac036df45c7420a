/*
 * Login response: the inherited code and msg plus the user in data. Its DataBean type is what
 * DradeVanNotifier.notifyUserInfo passes on to the game.
 */
package com.dradevan.base.bean;

import com.dradevan.base.net.BaseHttpResult;

/**
 * 登录结果
 */
public class LoginResultBean extends BaseHttpResult {
    public DataBean data;

    public static class DataBean {
        public String uid;
        public String account;
        public String alias;
        public String token;
        /** 注册时间，单位秒 */
        public long reg_time;
        public String reg_channel_id;
        public String login_type;
        /** 1 为最近一次登录的账号 */
        public int is_last_login;
        /** 1 为首次登录本游戏的新用户 */
        public int new_game_user;
        /** 1 为账号注销申请中 */
        public int is_apply_delete;
    }
}
