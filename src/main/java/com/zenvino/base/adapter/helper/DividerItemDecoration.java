package com.zenvino.base.adapter.helper;

import android.content.Context;

/**
 * The theme's list divider between rows; orientation as in LinearLayoutManager.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
