/*
 * Holds one page of questions: the list of Question items plus the text cursor the server returns
 * for asking for the following page. Both are plain bean properties, so a JSON parser can set
 * them.
 */
package com.zenvino.module;

import com.zenvino.base.netapi.entity.ParserEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述：个股问答分页列表
 * <br/>
 */
public class QuestionsEntity implements Serializable, ParserEntity {

    /**
     * 后翻页标记
     */
    private String nextPageFlag;

    private List<Question> list;

    public String getNextPageFlag() {
        return nextPageFlag;
    }

    public void setNextPageFlag(String nextPageFlag) {
        this.nextPageFlag = nextPageFlag;
    }

    public List<Question> getList() {
        return list;
    }

    public void setList(List<Question> list) {
        this.list = list;
    }
}
