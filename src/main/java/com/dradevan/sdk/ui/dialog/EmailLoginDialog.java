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
 * 邮箱密码登录
 */
public class EmailLoginDialog {
    private EditText etEmail;
    private EditText etPw;

    public static void show(Activity activity) {
        new EmailLoginDialog().open(activity);
    }

    private void open(Activity activity) {
        BaseDialog dialog = new BaseDialog.Builder(activity, "ps_dialog_account_login", getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_login"), v -> {
                    String email = etEmail.getText().toString();
                    String pw = etPw.getText().toString();
                    if (Kits.Empty.check(email) || Kits.Empty.check(pw)) {
                        ToastUtil.toast(ResourceUtil.getString(Kits.Empty.check(email) ? "dradevan_hint_input_email" : "dradevan_hint_input_pw"));
                        return;
                    }
                    LoginPresent.login(email, "LOGIN_EMAIL", MD5Util.md5Encode(pw));
                })
                .build();
        etEmail = dialog.findViewById(ResourceUtil.getId(activity, "et_account"));
        etEmail.setHint(ResourceUtil.getString("dradevan_hint_input_email"));
        etPw = dialog.findViewById(ResourceUtil.getId(activity, "et_pw"));
        dialog.findViewById(ResourceUtil.getId(activity, "tv_register")).setVisibility(View.GONE);
        dialog.show();
        DialogManage.addDialogToStack(dialog);
    }
}
