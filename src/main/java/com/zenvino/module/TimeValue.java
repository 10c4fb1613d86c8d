/*
 * One point of a series: a date string and its value, both kept as text.
 */
package com.zenvino.module;

/**
 * 类描述：时间值数据
 */
public class TimeValue extends TouguJsonObject {
    public String date;
    public String value;
}
