/*
 * Maps the envelope body, or its value under the given title, onto an instance of clazz using
 * fastjson. With the one-argument constructor the title is null, so the whole body is mapped.
 */
package com.zenvino.base.netapi.parser;

import com.alibaba.fastjson.JSON;
import com.zenvino.base.netapi.entity.ParserEntity;

/**
 * Title对象（Object）解析
 */
public class TitleObjectParser<T extends ParserEntity> extends AbstractJSONParser<T> {
    private String mTitle = null;
    private Class<T> mClazz = null;

    public TitleObjectParser(Class<T> clazz) {
        this(null, clazz);
    }

    public TitleObjectParser(String title, Class<T> clazz) {
        mTitle = title;
        mClazz = clazz;
    }

    @Override
    protected T parseInner(String jsonStr) {
        return JSON.parseObject(jsonStr, mClazz);
    }

    @Override
    protected String getTitle() {
        return mTitle;
    }

}
