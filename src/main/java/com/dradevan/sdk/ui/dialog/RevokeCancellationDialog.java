/*
 * Shown for an account that has applied for deletion. Cancel just closes it. Revoke asks the
 * server to withdraw the deletion using the account's token and, on success, resumes login with
 * the same user data and refresh flag. The dialog is not pushed onto the login stack.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;

import com.dradevan.base.PowerBase;
import com.dradevan.base.bean.LoginResultBean;
import com.dradevan.base.net.BaseHttpListener;
import com.dradevan.base.net.BaseHttpResult;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.sdk.net.HttpClient;
import com.dradevan.sdk.ui.present.LoginPresent;

/**
 * 账号注销中：撤销注销后继续登录
 */
public class RevokeCancellationDialog {
    private BaseDialog dialog;

    public static void show(LoginResultBean.DataBean data, boolean isRefresh) {
        new RevokeCancellationDialog().open(PowerBase.mActivity, data, isRefresh);
    }

    private void open(Activity activity, LoginResultBean.DataBean data, boolean isRefresh) {
        dialog = new BaseDialog.Builder(activity, "ps_dialog_revoke", getClass().getName())
                .widthDp(300)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_cancel"), v -> dialog.dismiss())
                .addViewOnclick(ResourceUtil.getId(activity, "tv_revoke"), v -> HttpClient.revokeDelete(data.token, new BaseHttpListener<BaseHttpResult>() {
                    @Override
                    public void onNext(BaseHttpResult result) {
                        super.onNext(result);
                        dialog.dismiss();
                        // The flag is cleared on the same bean that is handed to handleSuccess, so
                        // the bean no longer carries the pending-deletion mark.
                        data.is_apply_delete = 0;
                        LoginPresent.handleSuccess(data, isRefresh);
                    }
                }))
                .build();
        dialog.show();
    }
}
