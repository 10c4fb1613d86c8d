/*
 * Returns the value found under the title as unparsed text, or the whole envelope body when the
 * title is empty.
 */
package com.zenvino.base.netapi.parser;

/**
 * Title对象转换为String类型
 */
public class TitleStringParser extends AbstractJSONParser<String> {
    private String mTitle = null;

    public TitleStringParser(String title) {
        mTitle = title;
    }

    @Override
    protected String parseInner(String jsonStr) {
        return jsonStr;
    }

    @Override
    protected String getTitle() {
        return mTitle;
    }

}
