package com.zenvino.module;

import com.zenvino.base.netapi.entity.ParserEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述：投顾分页列表（v1/api0/consult/list）
 * <br/>
 */
public class TouGuListEntity implements Serializable, ParserEntity {
    // 下一页翻页标记
    public String nextPageFlag;
    // 投顾列表
    public List<User> list;
}
