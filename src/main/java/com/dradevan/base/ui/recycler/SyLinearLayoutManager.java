/*
 * Adds nothing to LinearLayoutManager: its one constructor hands context, orientation and the
 * reverse-layout flag straight to the parent.
 */
package com.dradevan.base.ui.recycler;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class SyLinearLayoutManager extends LinearLayoutManager {

    public SyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
