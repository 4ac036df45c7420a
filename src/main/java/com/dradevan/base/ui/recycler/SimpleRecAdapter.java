/*
 * Base adapter holding its own item list and an optional click callback. Subclasses create and
 * bind holders and must call bindClick while binding for taps to reach the callback.
 */
package com.dradevan.base.ui.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：数据与点击回调
 */
public abstract class SimpleRecAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected final Context context;
    protected final List<T> data = new ArrayList<>();
    private RecyclerItemCallback<T, VH> recItemClick;

    public SimpleRecAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<T> list) {
        // Items are copied into the adapter's own list, so later changes to the caller's list are
        // not shown; null just empties it.
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    public void setRecItemClick(RecyclerItemCallback<T, VH> recItemClick) {
        this.recItemClick = recItemClick;
    }

    /**
     * 点击第 position 项时回调
     */
    protected void bindClick(VH holder, int position) {
        holder.itemView.setOnClickListener(v -> {
            if (recItemClick != null) {
                // The callback is read at click time, so one set after binding still fires. tag is
                // always 0.
                recItemClick.onItemClick(position, data.get(position), 0, holder);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
