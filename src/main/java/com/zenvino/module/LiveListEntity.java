/*
 * One page of live-feed entries with string cursors for the previous and next page. It is
 * Serializable and a ParserEntity, and its accessors only store and return fields.
 */
package com.zenvino.module;

import com.zenvino.base.netapi.entity.ParserEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述：直播分页列表
 * <br/>
 */
public class LiveListEntity implements Serializable,ParserEntity{

    /**
     * 前翻页标记
     */
    private String prevPageFlag;

    /**
     * 后翻页标记
     */
    private String nextPageFlag;

    /**
     * 记录数
     */
    private List<LiveEntity> list;

    /**
     * The cursor for the following page. It is a String here, unlike the long nextPageFlag in
     * ListModule.
     */
    public String getNextPageFlag() {
        return nextPageFlag;
    }

    public void setNextPageFlag(String nextPageFlag) {
        this.nextPageFlag = nextPageFlag;
    }

    public String getPrevPageFlag() {
        return prevPageFlag;
    }

    public void setPrevPageFlag(String prevPageFlag) {
        this.prevPageFlag = prevPageFlag;
    }

    /**
     * Returns the stored list itself, so a caller's changes show up in this page. It is null until
     * set.
     */
    public List<LiveEntity> getList() {
        return list;
    }

    public void setList(List<LiveEntity> list) {
        this.list = list;
    }
}
