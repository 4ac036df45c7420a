/*
 * Opens one support layout in one of two modes. The callback overload wires the four login-way
 * buttons and hides the report button, while the report overload wires only the report button and
 * hides all four ways. Both pass their Builder to open, which adds the width and close button and
 * shows the dialog. Every action runs through go, which dismisses the dialog first.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.view.View;

import com.dradevan.base.util.ResourceUtil;
import com.dradevan.base.util.ToastUtil;

/**
 * 客服中心：换一种方式登录，或反馈登录问题
 */
public class SupportCenterDialog {
    /**
     * Ids of the login-way buttons. The first overload indexes them in the callback's order
     * (account, guest, phone, email), and the report overload hides each one.
     */
    private static final String[] WAYS = {"tv_account_login", "tv_guest_login", "tv_phone_login", "tv_email_login"};
    private BaseDialog dialog;

    public interface NavigateMoreSelectCallBack {
        void onNavigateToLogin();

        void onNavigateToGuestLogin();

        void onNavigateToPhoneLogin();

        void onNavigateToEmailLogin();
    }

    public static void show(Activity activity, NavigateMoreSelectCallBack callBack) {
        SupportCenterDialog center = new SupportCenterDialog();
        center.open(activity, new BaseDialog.Builder(activity, "ps_dialog_support_center", SupportCenterDialog.class.getName())
                .addViewOnclick(ResourceUtil.getId(activity, WAYS[0]), v -> center.go(callBack::onNavigateToLogin))
                .addViewOnclick(ResourceUtil.getId(activity, WAYS[1]), v -> center.go(callBack::onNavigateToGuestLogin))
                .addViewOnclick(ResourceUtil.getId(activity, WAYS[2]), v -> center.go(callBack::onNavigateToPhoneLogin))
                .addViewOnclick(ResourceUtil.getId(activity, WAYS[3]), v -> center.go(callBack::onNavigateToEmailLogin)));
        // center.dialog exists only after open has built and shown it, so the views are hidden on
        // a dialog that is already visible.
        center.dialog.findViewById(ResourceUtil.getId(activity, "tv_report")).setVisibility(View.GONE);
    }

    public static void show(Activity activity, CustomerServiceDialog.ServiceReport serviceReport) {
        SupportCenterDialog center = new SupportCenterDialog();
        center.open(activity, new BaseDialog.Builder(activity, "ps_dialog_support_center", SupportCenterDialog.class.getName())
                .addViewOnclick(ResourceUtil.getId(activity, "tv_report"), v -> center.go(() -> {
                    serviceReport.report();
                    ToastUtil.toast("已提交，客服会尽快处理");
                })));
        for (String way : WAYS) {
            center.dialog.findViewById(ResourceUtil.getId(activity, way)).setVisibility(View.GONE);
        }
    }

    private void open(Activity activity, BaseDialog.Builder builder) {
        dialog = builder.widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_close"), v -> dialog.dismiss())
                .build();
        dialog.show();
    }

    private void go(Runnable way) {
        // Dismissing first lets the chosen login dialog, or the report toast, appear without this
        // dialog on top of it.
        dialog.dismiss();
        way.run();
    }
}
