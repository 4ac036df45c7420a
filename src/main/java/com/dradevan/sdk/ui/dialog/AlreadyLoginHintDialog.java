/*
 * Shows a welcome-back banner for the stored user at the top of the screen, then dismisses it
 * after LoginPresent.DOWNTIME_ALREADY_LOGIN_HINT through the main looper.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

import com.dradevan.base.bean.LoginResultBean;
import com.dradevan.base.util.ContextUtil;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.base.util.MainLooper;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.sdk.ui.present.LoginPresent;

/**
 * 登录成功提示，片刻后自动消失
 */
public class AlreadyLoginHintDialog {

    public void show(Activity activity) {
        LoginResultBean.DataBean user = MMKVUtils.getUserInfo();
        // 提示前已登出时不再提示
        if (user == null || ContextUtil.isDestroy(activity)) {
            return;
        }
        BaseDialog dialog = new BaseDialog.Builder(activity, "ps_dialog_login_hint", getClass().getName())
                .widthDp(260)
                .build();
        TextView hint = dialog.findViewById(ResourceUtil.getId(activity, "tv_hint"));
        hint.setText(String.format(ResourceUtil.getString("dradevan_welcome_back"), Kits.Empty.check(user.alias) ? user.account : user.alias));
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.TOP);
        }
        dialog.show();
        // The dismiss is posted to the looper, so the banner closes even if the user never touches
        // it. It is not pushed onto the login stack.
        MainLooper.getInstance().postDelayed(dialog::dismiss, LoginPresent.DOWNTIME_ALREADY_LOGIN_HINT);
    }
}
