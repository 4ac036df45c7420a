/*
 * A concrete LoginTypeAdapter that adds nothing, so items, icons, labels and clicks all come from
 * the parent.
 */
package com.dradevan.onekeylogin.adapter;

import android.content.Context;

import com.dradevan.sdk.ui.adapter.LoginTypeAdapter;

/**
 * 一键登录页的横向登录方式列表
 */
public class HorizontalLoginTypeListNewAdapter extends LoginTypeAdapter {

    public HorizontalLoginTypeListNewAdapter(Context context) {
        super(context);
    }
}
