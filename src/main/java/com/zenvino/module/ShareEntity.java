package com.zenvino.module;

import com.zenvino.base.netapi.entity.ParserEntity;

import java.io.Serializable;

/**
 * 类描述：分享内容（v1/api0/share/anywhere）；no member of it is read yet
 * <br/>
 */
public class ShareEntity implements Serializable, ParserEntity {
}
