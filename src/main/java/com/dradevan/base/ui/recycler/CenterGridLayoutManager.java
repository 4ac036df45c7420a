/*
 * Only forwards the constructor, so layout is GridLayoutManager's default vertical grid with
 * spanCount columns.
 */
package com.dradevan.base.ui.recycler;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class CenterGridLayoutManager extends GridLayoutManager {

    public CenterGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
