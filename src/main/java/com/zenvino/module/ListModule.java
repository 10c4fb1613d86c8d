package com.zenvino.module;

import com.alibaba.fastjson.JSONArray;

/**
 * 类描述：列表类型
 * <br/>
 */
public class ListModule extends TouguJsonObject {

    // 下一页翻页标记
    public long nextPageFlag;
    // 精确的总记录数量
    public int count;
    // 列表结果
    public JSONArray list;

}
