package com.dradevan.onekeylogin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dradevan.sdk.ui.adapter.LoginTypeAdapter;

/**
 * 一键登录页的横向登录方式列表
 */
public class HorizontalLoginTypeListNewAdapter extends LoginTypeAdapter<HorizontalLoginTypeListNewAdapter.ViewHolder> {

    public HorizontalLoginTypeListNewAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateItem(parent));
    }

    public static class ViewHolder extends LoginTypeAdapter.Holder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
