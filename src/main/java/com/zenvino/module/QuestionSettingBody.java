package com.zenvino.module;

import java.util.List;

/**
 * 类描述：问答-设置-整体设置-返回实体类
 * <br/>
 */
public class QuestionSettingBody extends TouguJsonObject {

    // 是否可以设置 0-不可以 1-可以(不缺少)
    public int canModify;
    // 问答-设置-整体设置
    public QuestionSetting setting;
    // 服务器提供的咨询的选择
    public List<String> advisoryFees;
    // 服务器提供的答案的选择
    public List<String> viewAnswerFees;
}
