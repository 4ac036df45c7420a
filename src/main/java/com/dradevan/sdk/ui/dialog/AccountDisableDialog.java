/*
 * Shows a one-off ban notice on the SDK's current activity, filling a formatted message with the
 * account, reason and unban time. The close button only dismisses it, and it is not pushed onto
 * the login stack.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.dradevan.base.PowerBase;
import com.dradevan.base.util.ResourceUtil;

/**
 * 账号封禁提示
 */
public class AccountDisableDialog {
    private BaseDialog dialog;

    public static void show(String reason, String unBanTime, String account) {
        new AccountDisableDialog().open(PowerBase.mActivity, reason, unBanTime, account);
    }

    private void open(Activity activity, String reason, String unBanTime, String account) {
        dialog = new BaseDialog.Builder(activity, "ps_dialog_account_disable", getClass().getName())
                .widthDp(300)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_close"), v -> dialog.dismiss())
                .build();
        TextView content = dialog.findViewById(ResourceUtil.getId(activity, "tv_content"));
        // The format arguments go in the order account, reason, unban time, so the string
        // resource's three placeholders must follow that order.
        content.setText(String.format(ResourceUtil.getString("dradevan_account_disable"), account, reason, unBanTime));
        dialog.show();
    }
}
