/*
 * A message body with title, text, HTML and e-mail subject, plus an option string. setOption also
 * parses that string into a JSONObject, and isShowNext reads messageType from the parsed object.
 */
package com.zenvino.module;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 类描述：消息体
 * <br/>
 */
public class MessageBody extends TouguJsonObject {

    //消息标题
    public String title;
    //消息内容
    public String content;
    //html内容
    public String html;
    //邮件标题
    public String emailSubject;
    //消息体
    public String option;
    //消息体json结构
    public JSONObject optionJson;

    /**
     * Stores the raw string, then parses it. On a JSONException, optionJson keeps its earlier
     * value. Assigning the public option field directly skips this parse.
     */
    public void setOption(String option) {
        this.option = option;
        try {
            optionJson = TouguJsonObject.parseObject(option, JSONObject.class);
        } catch (JSONException e) {
            // 解析失败时保留原有的optionJson
        }
    }

    /**
     * Returns false when optionJson is null or messageType is 100, 201, 604 or 605. A missing
     * messageType reads as 0, so it returns true.
     */
    public boolean isShowNext() {
        boolean showNext = false;
        if (optionJson != null) {
            int type = optionJson.getIntValue("messageType");
            if (type != 100 && type != 201 && type != 604 && type != 605) {
                showNext = true;
            }
        }
        return showNext;
    }

}
