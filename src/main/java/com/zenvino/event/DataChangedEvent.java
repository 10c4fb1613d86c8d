package com.zenvino.event;

/**
 * 数据改变
 */
public class DataChangedEvent {
}
