/*
 * A generic response holder with a code, a message and an untyped data payload.
 */
package com.zenvino.module;

/**
 * 类描述：通用实体类
 */
public class Result extends TouguJsonObject {

    private Integer code;
    private String  msg;
    private Object  data;

}
