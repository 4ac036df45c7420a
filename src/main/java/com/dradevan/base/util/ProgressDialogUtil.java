/*
 * Keeps at most one non-cancellable progress dialog in a process-wide singleton. show replaces any
 * dialog already up, and close dismisses it and may be called any number of times.
 */
package com.dradevan.base.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 请求中的加载框
 */
public class ProgressDialogUtil {
    private static final ProgressDialogUtil INSTANCE = new ProgressDialogUtil();
    private ProgressDialog dialog;

    public static ProgressDialogUtil getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity) {
        if (ContextUtil.isDestroy(activity)) {
            return;
        }
        // Closing first means the earlier dialog is never left on screen without a reference.
        close();
        dialog = new ProgressDialog(activity);
        // The back key can't dismiss it, so close has to be called when the work ends.
        dialog.setCancelable(false);
        dialog.show();
    }

    public void close() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
