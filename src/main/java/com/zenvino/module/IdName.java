package com.zenvino.module;

/**
 * 类描述：id 与名称
 * <br/>
 */
public class IdName extends TouguJsonObject {

    public long id;
    public String name;
}
