/*
 * Shares all its behaviour with LoginTypeAdapter and only passes the context through.
 */
package com.dradevan.sdk.ui.adapter;

import android.content.Context;

/**
 * 更多登录方式列表
 */
public class PhoneLoginTypeListSecAdapter extends LoginTypeAdapter {

    public PhoneLoginTypeListSecAdapter(Context context) {
        super(context);
    }
}
