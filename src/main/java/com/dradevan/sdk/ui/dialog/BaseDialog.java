/*
 * Builds every SDK dialog: the Builder inflates a layout found by name, wires click listeners by
 * view id, and creates a BaseDialog carrying a tag and a width in dp. Showing resizes the window
 * and records the dialog in DialogManage.SHOWING, and dismissing removes it, so DialogManage can
 * close open dialogs by tag.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dradevan.base.util.DensityUtil;
import com.dradevan.base.util.ResourceUtil;

/**
 * SDK弹框：按名称加载布局，tag 标识弹框来源
 */
public class BaseDialog extends Dialog {
    /**
     * Callers pass their class name, which DialogManage compares to find copies of the same
     * dialog.
     */
    private final String tag;
    private final int widthDp;

    private BaseDialog(Activity activity, String tag, int widthDp) {
        super(activity);
        this.tag = tag;
        this.widthDp = widthDp;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        // The layout is set after super.show() so it applies to the window that now exists. A
        // width of 0, the Builder's default, keeps the window's own width. Example: widthDp(320)
        // becomes DensityUtil.dp2px(320) pixels wide, with the height wrapping the content.
        if (window != null && widthDp > 0) {
            window.setLayout(DensityUtil.dp2px(widthDp), WindowManager.LayoutParams.WRAP_CONTENT);
        }
        DialogManage.SHOWING.add(this);
    }

    @Override
    public void dismiss() {
        DialogManage.SHOWING.remove(this);
        super.dismiss();
    }

    public static class Builder {
        private final Activity activity;
        private final String layoutName;
        private final String tag;
        private int widthDp;
        private final SparseArray<View.OnClickListener> clicks = new SparseArray<>();

        public Builder(Activity activity, String layoutName, String tag) {
            this.activity = activity;
            this.layoutName = layoutName;
            this.tag = tag;
        }

        public Builder widthDp(int widthDp) {
            this.widthDp = widthDp;
            return this;
        }

        public Builder addViewOnclick(int viewId, View.OnClickListener listener) {
            // A second listener for the same id replaces the first.
            clicks.put(viewId, listener);
            return this;
        }

        public BaseDialog build() {
            BaseDialog dialog = new BaseDialog(activity, tag, widthDp);
            // Must come before setContentView, because Android requires window features to be set
            // before content is added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, layoutName), null);
            dialog.setContentView(view);
            if (dialog.getWindow() != null) {
                // The window background is made transparent so that only the layout's own
                // background is drawn.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            for (int i = 0; i < clicks.size(); i++) {
                View target = view.findViewById(clicks.keyAt(i));
                // Ids that are missing from this layout are skipped instead of failing.
                if (target != null) {
                    target.setOnClickListener(clicks.valueAt(i));
                }
            }
            return dialog;
        }
    }
}
