package com.dradevan.sdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 更多登录方式列表
 */
public class PhoneLoginTypeListSecAdapter extends LoginTypeAdapter<PhoneLoginTypeListSecAdapter.ViewHolder> {

    public PhoneLoginTypeListSecAdapter(Context context) {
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
