package com.zenvino.event;

/**
 * 修改用户分组信息
 */
public class UpdateZXGGroupEvent {
}
