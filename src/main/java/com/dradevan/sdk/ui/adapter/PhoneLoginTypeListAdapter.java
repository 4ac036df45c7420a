/*
 * Adds nothing to LoginTypeAdapter and only passes the context to its constructor.
 */
package com.dradevan.sdk.ui.adapter;

import android.content.Context;

/**
 * 登录方式宫格
 */
public class PhoneLoginTypeListAdapter extends LoginTypeAdapter {

    public PhoneLoginTypeListAdapter(Context context) {
        super(context);
    }
}
