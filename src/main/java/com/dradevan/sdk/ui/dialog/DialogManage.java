/*
 * Tracks two collections: a back stack of login dialogs, whose top is the current one, and the
 * list of showing dialogs that BaseDialog keeps up to date. Adding to the stack drops earlier
 * entries with the same tag, and going back closes the top dialog and reshows the next. The close
 * methods clear everything, only the stack, or the payment dialogs found by tag.
 */
package com.dradevan.sdk.ui.dialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 登录弹框栈（可返回上一个弹框）与正在显示的SDK弹框
 */
public class DialogManage {
    /** 登录流程中打开过的弹框，栈顶为当前弹框 */
    private static final LinkedList<BaseDialog> STACK = new LinkedList<>();
    /** 正在显示的弹框，由 BaseDialog 维护 */
    static final List<BaseDialog> SHOWING = new ArrayList<>();

    /**
     * 同一弹框重新显示时会建新窗口，旧窗口（同tag）从栈中移除并关闭
     */
    public static void addDialogToStack(BaseDialog dialog) {
        for (Iterator<BaseDialog> it = STACK.iterator(); it.hasNext(); ) {
            BaseDialog old = it.next();
            if (old.getTag().equals(dialog.getTag())) {
                it.remove();
                // Re-adding the same instance removes it only to push it again on top, without
                // closing it.
                if (old != dialog) {
                    old.dismiss();
                }
            }
        }
        STACK.push(dialog);
    }

    /**
     * @return 当前弹框下还有可返回的弹框时为true
     */
    public static boolean isShowDialog() {
        return STACK.size() > 1;
    }

    /**
     * 关闭栈顶弹框，显示下面一个
     */
    public static void showPreviousDialog() {
        if (!STACK.isEmpty()) {
            STACK.pop().dismiss();
        }
        if (!STACK.isEmpty()) {
            STACK.peek().show();
        }
    }

    public static void dismissAllDialog() {
        // Iterates over a copy because each dismiss removes the dialog from SHOWING.
        for (BaseDialog dialog : new ArrayList<>(SHOWING)) {
            dialog.dismiss();
        }
        STACK.clear();
    }

    /**
     * 登录成功后关闭登录弹框
     */
    public static void closeLoginDialog() {
        for (BaseDialog dialog : STACK) {
            dialog.dismiss();
        }
        STACK.clear();
    }

    /**
     * 关闭支付弹框
     */
    public static void closePayDialog(boolean isCoin) {
        for (BaseDialog dialog : new ArrayList<>(SHOWING)) {
            if (RechargePayDialog.class.getName().equals(dialog.getTag())) {
                dialog.dismiss();
            }
        }
    }
}
