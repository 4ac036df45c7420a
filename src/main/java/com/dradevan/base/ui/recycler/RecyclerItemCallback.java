/*
 * Click callback with an empty default, so subclasses override only what they need.
 */
package com.dradevan.base.ui.recycler;

/**
 * 列表项点击回调
 */
public class RecyclerItemCallback<T, VH> {

    public void onItemClick(int position, T model, int tag, VH holder) {
    }
}
