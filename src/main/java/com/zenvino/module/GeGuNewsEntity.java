/*
 * Serializable bean for one stock report or news item: a numeric id, a title, a creation time
 * stored as a long, and the two text fields fxs and yjjg, each with a getter and setter.
 */
package com.zenvino.module;

import com.zenvino.base.netapi.entity.ParserEntity;

import java.io.Serializable;

/**
 * 类描述：个股研报/新闻
 * <br/>
 */
public class GeGuNewsEntity implements Serializable, ParserEntity {

    private long id;
    private String title;
    private long createTime;
    // 分析师
    private String fxs;
    // 研究机构
    private String yjjg;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getFxs() {
        return fxs;
    }

    public void setFxs(String fxs) {
        this.fxs = fxs;
    }

    public String getYjjg() {
        return yjjg;
    }

    public void setYjjg(String yjjg) {
        this.yjjg = yjjg;
    }
}
