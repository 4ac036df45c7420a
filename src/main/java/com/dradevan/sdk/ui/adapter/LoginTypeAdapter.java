/*
 * Binds a list of login type codes to buttons. Each row is inflated from a layout looked up by
 * name, and the code picks a label string and a top icon, also by name. Any code not recognised is
 * shown as the more-login entry. Click handling comes from SimpleRecAdapter.bindClick, called last
 * in each bind.
 */
package com.dradevan.sdk.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradevan.base.ui.recycler.SimpleRecAdapter;
import com.dradevan.base.util.ResourceUtil;

/**
 * 登录方式列表：每种登录方式显示图标和名称
 */
public abstract class LoginTypeAdapter extends SimpleRecAdapter<String, LoginTypeAdapter.ViewHolder> {

    public LoginTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout id is resolved by name on every call to onCreateViewHolder.
        return new ViewHolder(LayoutInflater.from(context)
                .inflate(ResourceUtil.getLayoutId(context, "ps_adapter_phone_login_type_item"), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String word;
        String icon;
        // Entries must be non-null, since a switch on a null String throws NullPointerException.
        // For example, LOGIN_WEIXIN shows the dradevan_wx_login string over the
        // ps_new_login_wechat_large drawable.
        switch (data.get(position)) {
            case "LOGIN_VISITOR":
                word = "dradevan_fast_game2";
                icon = "ps_new_login_fast_large";
                break;
            case "LOGIN_WEIXIN":
                word = "dradevan_wx_login";
                icon = "ps_new_login_wechat_large";
                break;
            case "LOGIN_USER":
                word = "dradevan_account_login";
                icon = "ps_icon_login_account_vertical";
                break;
            case "LOGIN_PHONE":
                word = "dradevan_phone_login";
                icon = "ps_icon_login_phone";
                break;
            // Any code not matched above gets the generic more-login label and icon.
            default:
                word = "dradevan_more_login";
                icon = "ps_new_login_other";
                break;
        }
        // A missing string resource yields an empty label rather than an error.
        holder.btLoginType.setText(ResourceUtil.getString(word));
        // The drawable goes in the top slot, so the icon sits above the label.
        holder.btLoginType.setCompoundDrawablesWithIntrinsicBounds(null,
                ContextCompat.getDrawable(context, ResourceUtil.getDrawableId(context, icon)), null, null);
        bindClick(holder, position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView btLoginType;

        public ViewHolder(View itemView) {
            super(itemView);
            // The view id is looked up by name through the item view's own context.
            btLoginType = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "bt_login_type"));
        }
    }
}
