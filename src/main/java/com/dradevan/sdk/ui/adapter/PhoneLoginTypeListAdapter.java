package com.dradevan.sdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 登录方式宫格
 */
public class PhoneLoginTypeListAdapter extends LoginTypeAdapter<PhoneLoginTypeListAdapter.ViewHolder> {

    public PhoneLoginTypeListAdapter(Context context) {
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
