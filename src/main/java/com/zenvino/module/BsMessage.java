/*
 * Mutable holder for one platform notice's title, send date and content text. As a TouguJsonObject
 * subclass, it can be built by the parse helpers there and prints itself as JSON.
 */
package com.zenvino.module;

/**
 * 类描述：平台公告详情
 * <br/>
 */
public class BsMessage extends TouguJsonObject {

    private String title;
    private String sendDate;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
