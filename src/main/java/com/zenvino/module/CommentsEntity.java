/*
 * Holds one page of comments: the list of Comment items plus the text cursor the server returns
 * for asking for the following page. Both are plain bean properties, so a JSON parser can set
 * them.
 */
package com.zenvino.module;

import com.zenvino.base.netapi.entity.ParserEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述：个股评论分页列表
 * <br/>
 */
public class CommentsEntity implements Serializable, ParserEntity {

    /**
     * 后翻页标记
     */
    private String nextPageFlag;

    private List<Comment> list;

    public String getNextPageFlag() {
        return nextPageFlag;
    }

    public void setNextPageFlag(String nextPageFlag) {
        this.nextPageFlag = nextPageFlag;
    }

    public List<Comment> getList() {
        return list;
    }

    public void setList(List<Comment> list) {
        this.list = list;
    }
}
