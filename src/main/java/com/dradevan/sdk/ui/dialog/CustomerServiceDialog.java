/*
 * Only declares the ServiceReport callback that SupportCenterDialog runs.
 */
package com.dradevan.sdk.ui.dialog;

/**
 * 客服
 */
public class CustomerServiceDialog {

    /**
     * 反馈登录问题
     */
    public interface ServiceReport {
        void report();
    }
}
