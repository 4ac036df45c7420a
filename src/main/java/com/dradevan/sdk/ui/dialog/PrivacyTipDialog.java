/*
 * Asks the user to agree to the privacy terms when they have not ticked them. Agreeing saves
 * consent, closes the tip and posts event 704 carrying type and page. Rejecting only closes the
 * tip, so the flow does not continue.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;

import com.dradevan.base.PowerBase;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.base.util.ResourceUtil;

/**
 * 未勾选协议时提示同意；同意后发出704事件，由发起的弹框继续登录
 */
public class PrivacyTipDialog {
    private BaseDialog dialog;

    public static void show(String type, String page) {
        new PrivacyTipDialog().open(PowerBase.mActivity, type, page);
    }

    private void open(Activity activity, String type, String page) {
        dialog = new BaseDialog.Builder(activity, "ps_dialog_privacy_tip", getClass().getName())
                .widthDp(300)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_agree"), v -> {
                    // Consent is saved before the event is posted, so the receiver already sees
                    // the terms as agreed.
                    MMKVUtils.setCheckAgreeAgreement(true);
                    dialog.dismiss();
                    PowerBase.getPoweEventBus().post(704, type, page);
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_reject"), v -> dialog.dismiss())
                .build();
        dialog.show();
    }
}
