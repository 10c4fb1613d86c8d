package com.zenvino.module;

import com.zenvino.base.netapi.entity.ParserEntity;

import java.io.Serializable;

/**
 * 类描述：投顾分页列表（v1/api0/consult/list）；no member of it is read yet
 * <br/>
 */
public class TouGuListEntity implements Serializable, ParserEntity {
}
