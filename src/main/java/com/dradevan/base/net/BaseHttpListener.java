/*
 * Default callbacks that NetApi calls on the main thread: onNext on success, onFail on failure.
 * Both close the shared progress dialog, so an override that skips super leaves it open.
 */
package com.dradevan.base.net;

import com.dradevan.base.net.frame.NetError;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.ProgressDialogUtil;
import com.dradevan.base.util.ToastUtil;

/**
 * 请求回调，均在主线程执行
 */
public class BaseHttpListener<T> {

    public void onNext(T t) {
        ProgressDialogUtil.getInstance().close();
    }

    public void onFail(NetError error) {
        handleFail(error, true);
    }

    /**
     * Subclasses can call this with isToast false to close the dialog and log without showing a
     * toast.
     */
    public void handleFail(NetError error, boolean isToast) {
        ProgressDialogUtil.getInstance().close();
        LogTool.e("请求失败 " + error.getType() + ": " + error.getMessage());
        if (isToast) {
            ToastUtil.toast(error.getMessage());
        }
    }

    /**
     * 供调用方接收错误，默认不处理
     */
    public void onError(NetError error) {
    }
}
