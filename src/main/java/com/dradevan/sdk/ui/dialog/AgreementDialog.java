/*
 * Opens an agreement page in a WebView inside a fixed-width dialog. Each call makes a fresh
 * instance, and because it is not pushed onto the login stack it opens over the calling dialog
 * without changing back navigation.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.webkit.WebView;

import com.dradevan.base.util.ResourceUtil;

/**
 * 协议页面
 */
public class AgreementDialog {
    private BaseDialog dialog;

    public static void show(Activity activity, String url) {
        new AgreementDialog().open(activity, url);
    }

    private void open(Activity activity, String url) {
        dialog = new BaseDialog.Builder(activity, "ps_dialog_agreement", getClass().getName())
                .widthDp(340)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_close"), v -> dialog.dismiss())
                .build();
        WebView webView = dialog.findViewById(ResourceUtil.getId(activity, "wv_agreement"));
        webView.loadUrl(url);
        dialog.show();
    }
}
