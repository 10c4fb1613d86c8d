/*
 * Bean for one row of the notice list: its id, type and title as strings. The upper-case fields
 * keep upper-case accessor names such as getMSG_TYPE.
 */
package com.zenvino.module;

/**
 * 类描述：公告列表项
 * <br/>
 */
public class NoticeMessage {

    // 公告id
    private String pid;
    // 公告类型
    private String MSG_TYPE;
    private String TITLE;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getMSG_TYPE() {
        return MSG_TYPE;
    }

    public void setMSG_TYPE(String MSG_TYPE) {
        this.MSG_TYPE = MSG_TYPE;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }
}
