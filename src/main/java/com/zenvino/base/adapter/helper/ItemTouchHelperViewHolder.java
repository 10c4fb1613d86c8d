/*
 * Declares two no-argument void callbacks, onItemSelected and onItemClear, for implementing view
 * holders.
 */
package com.zenvino.base.adapter.helper;

/**
 * 拖拽接口
 */
public interface ItemTouchHelperViewHolder {
    void onItemSelected();

    void onItemClear();
}
