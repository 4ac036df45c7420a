/*
 * Logs in as a visitor only after the agreement box is ticked. The box starts from the saved
 * consent, and every toggle is saved back. The agreement links open AgreementDialog pages over
 * this dialog, and the dialog is pushed onto the login stack.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.widget.ImageView;

import com.dradevan.base.Constants;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.base.util.ToastUtil;
import com.dradevan.sdk.ui.present.LoginPresent;

/**
 * 游客登录，需先同意协议
 */
public class GuestLoginDialog {
    private BaseDialog dialog;
    private ImageView ivSelect;

    public void show(Activity activity) {
        dialog = new BaseDialog.Builder(activity, "ps_dialog_guest_login", getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_login"), v -> {
                    // When consent is not ticked, only a toast is shown and no login request is
                    // sent.
                    if (!ivSelect.isSelected()) {
                        ToastUtil.toast(ResourceUtil.getString("dradevan_privacy_reject_tip"));
                        return;
                    }
                    // Visitor login sends an empty account and an empty password.
                    LoginPresent.login("", "LOGIN_VISITOR", "");
                })
                .addViewOnclick(ResourceUtil.getId(activity, "iv_select"), v -> {
                    ivSelect.setSelected(!ivSelect.isSelected());
                    // Saving on every toggle means the next guest or privacy dialog starts in the
                    // same state.
                    MMKVUtils.setCheckAgreeAgreement(ivSelect.isSelected());
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_service_agreement"), v -> AgreementDialog.show(activity, Constants.AGREEMENT_URL))
                .addViewOnclick(ResourceUtil.getId(activity, "tv_privacy"), v -> AgreementDialog.show(activity, Constants.PRIVACY_URL))
                .addViewOnclick(ResourceUtil.getId(activity, "tv_child_privacy"), v -> AgreementDialog.show(activity, Constants.CHILDREN_URL))
                .addViewOnclick(ResourceUtil.getId(activity, "tv_three_share"), v -> AgreementDialog.show(activity, Constants.THREE_SHARE_URL))
                .build();
        ivSelect = dialog.findViewById(ResourceUtil.getId(activity, "iv_select"));
        // ivSelect is assigned after build and before show, so the lambdas above can read it by
        // the time clicks arrive.
        ivSelect.setSelected(MMKVUtils.isCheckAgreeAgreemen());
        dialog.show();
        DialogManage.addDialogToStack(dialog);
    }
}
