package com.dradevan.sdk.ui.dialog;

/**
 * 客服中心进入的账号登录
 */
public class LoginDialog extends AccountLoginDialog {
}
