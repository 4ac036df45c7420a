/*
 * Collects an account and a password, and either logs in or registers through LoginPresent once
 * checkInput confirms that neither field is empty. The same layout serves email login: showEmail
 * switches the login type, then changes the hint and hides registration after show has built the
 * views. Each shown instance is pushed onto the login stack.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.dradevan.base.util.Kits;
import com.dradevan.base.util.MD5Util;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.base.util.ToastUtil;
import com.dradevan.sdk.ui.present.LoginPresent;

/**
 * 账号密码登录与注册
 */
public class AccountLoginDialog {
    private BaseDialog dialog;
    private EditText etAccount;
    private EditText etPw;
    /**
     * Sent as the login type. showEmail replaces it with LOGIN_EMAIL before show, so the login
     * button picks up the change.
     */
    private String loginType = "LOGIN_USER";

    public void show(Activity activity) {
        dialog = new BaseDialog.Builder(activity, "ps_dialog_account_login", getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_login"), v -> {
                    if (checkInput()) {
                        // Login sends the MD5 of the typed password, while registration below
                        // passes the text as typed.
                        LoginPresent.login(etAccount.getText().toString(), loginType, MD5Util.md5Encode(etPw.getText().toString()));
                    }
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_register"), v -> {
                    if (checkInput()) {
                        LoginPresent.register(etAccount.getText().toString(), etPw.getText().toString());
                    }
                })
                .build();
        etAccount = dialog.findViewById(ResourceUtil.getId(activity, "et_account"));
        etPw = dialog.findViewById(ResourceUtil.getId(activity, "et_pw"));
        dialog.show();
        DialogManage.addDialogToStack(dialog);
    }

    /**
     * 邮箱登录：同一弹框，提示输入邮箱，没有注册
     */
    void showEmail(Activity activity) {
        loginType = "LOGIN_EMAIL";
        // show must run first, because etAccount and the register button exist only after the
        // dialog is built.
        show(activity);
        etAccount.setHint(ResourceUtil.getString("dradevan_hint_input_email"));
        dialog.findViewById(ResourceUtil.getId(activity, "tv_register")).setVisibility(View.GONE);
    }

    private boolean checkInput() {
        if (Kits.Empty.check(etAccount.getText().toString())) {
            // The toast reuses the account field's hint, so in email mode it asks for an email
            // without needing a separate string.
            ToastUtil.toast(etAccount.getHint().toString());
            return false;
        }
        if (Kits.Empty.check(etPw.getText().toString())) {
            ToastUtil.toast(ResourceUtil.getString("dradevan_hint_input_pw"));
            return false;
        }
        return true;
    }
}
