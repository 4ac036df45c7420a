/*
 * Lists payment channels in a RecyclerView, one row per Pay item held in the base adapter's data
 * list. Rows are inflated from a layout looked up by name, and the ViewHolder finds its two views
 * once. Binding copies the channel name and the isCheck flag into those views, then hands the row
 * to the base adapter's bindClick.
 */
package com.dradevan.sdk.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevan.base.bean.SdkConfigBean;
import com.dradevan.base.ui.recycler.SimpleRecAdapter;
import com.dradevan.base.util.ResourceUtil;

/**
 * 支付方式列表，选中项显示勾选
 */
public class PayItemAdapter extends SimpleRecAdapter<SdkConfigBean.DataBean.Pay, PayItemAdapter.ViewHolder> {

    public PayItemAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context)
                .inflate(ResourceUtil.getLayoutId(context, "ps_adapter_pay_item"), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SdkConfigBean.DataBean.Pay pay = data.get(position);
        holder.tvPayName.setText(pay.pay_channel_name);
        // The icon shows the choice only through its selected state, so moving the check means
        // changing isCheck on the items and rebinding them.
        holder.ivCheck.setSelected(pay.isCheck);
        bindClick(holder, position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvPayName;
        public final ImageView ivCheck;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPayName = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "tv_pay_name"));
            ivCheck = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "iv_check"));
        }
    }
}
