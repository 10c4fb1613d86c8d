package com.zenvino.base.adapter.helper;

/**
 * 拖拽回调接口
 */
public interface ItemTouchHelperAdapter {
    /**
     * 交换item位置
     * @param fromPosition 来源
     * @param toPosition 目标
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * item数据清空时调用
     * @param position 位置
     */
    void onItemDismiss(int position);
}
