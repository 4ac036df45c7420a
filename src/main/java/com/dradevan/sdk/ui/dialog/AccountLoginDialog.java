package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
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

    public void show(Activity activity) {
        dialog = new BaseDialog.Builder(activity, "ps_dialog_account_login", getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_login"), v -> {
                    if (checkInput()) {
                        LoginPresent.login(etAccount.getText().toString(), "LOGIN_USER", MD5Util.md5Encode(etPw.getText().toString()));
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

    private boolean checkInput() {
        if (Kits.Empty.check(etAccount.getText().toString())) {
            ToastUtil.toast(ResourceUtil.getString("dradevan_please_input_account_phone"));
            return false;
        }
        if (Kits.Empty.check(etPw.getText().toString())) {
            ToastUtil.toast(ResourceUtil.getString("dradevan_hint_input_pw"));
            return false;
        }
        return true;
    }
}
