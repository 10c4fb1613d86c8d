package com.zenvino.base.netapi.entity;

/**
 * API接口返回的Entity基类,所有数据result为对象的对象都需要继承此接口
 */
public interface ParserEntity {
}
