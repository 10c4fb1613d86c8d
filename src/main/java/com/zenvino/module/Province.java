/*
 * A province name with the list of its city names.
 */
package com.zenvino.module;

import java.util.List;

/**
 * 类描述：区域实体
 * <br/>
 */
public class Province extends TouguJsonObject {

    public String provinceName;
    public List<String> citys;

}
