package com.zenvino.module;

/**
 * 类描述：问答-设置-整体设置
 * <br/>
 */
public class QuestionSetting extends TouguJsonObject {

    // 用户id
    public long uid;
    // 最后的时间
    public long lastTime;
    // 创建时间
    public long createTime;
    // 最新的咨询设置的费用
    public int questionPrice;
    // 查看回答的费用
    public int answerPrice;
    // 主键id
    public long sid;
}
