package com.zenvino.base.adapter.helper;

import android.support.v7.widget.RecyclerView;

/**
 * Callback for starting a drag of one given holder on request.
 */
public interface OnStartDragListener {
    /**
     * 手动触发拖动
     *
     * @param viewHolder The holder of the view to drag.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
