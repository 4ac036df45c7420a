/*
 * Lists the accounts stored on this device as tappable rows and logs in with the chosen account's
 * saved token. "Other account" closes this dialog and opens the main login dialog instead. The
 * dialog is pushed onto the login stack so it can be returned to.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradevan.base.bean.LoginResultBean;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.sdk.ui.present.LoginPresent;

/**
 * 本机登录过的账号，选择后用其token登录
 */
public class AccountFastLoginDialog {
    private BaseDialog dialog;

    public void show(Activity activity) {
        dialog = new BaseDialog.Builder(activity, "ps_dialog_fast_login", getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_other_account"), v -> {
                    dialog.dismiss();
                    new MainLoginDialog().show(activity);
                })
                .build();
        LinearLayout accounts = dialog.findViewById(ResourceUtil.getId(activity, "ll_accounts"));
        for (LoginResultBean.DataBean user : MMKVUtils.getUserInfoList()) {
            TextView item = new TextView(activity);
            item.setText(Kits.Empty.check(user.alias) ? user.account : user.alias);
            item.setTextSize(16);
            // Padding is given in pixels, not dp.
            item.setPadding(0, 24, 0, 24);
            item.setOnClickListener(v -> {
                // The dialog closes before the token refresh starts, so nothing the refresh opens
                // next is covered by this list.
                dialog.dismiss();
                LoginPresent.refreshToken(activity, user.token, user.account);
            });
            accounts.addView(item);
        }
        dialog.show();
        DialogManage.addDialogToStack(dialog);
    }
}
