package com.zenvino.module;

/**
 * 类描述：消息列表
 * <br/>
 */
public class MessageList extends TouguJsonObject {

    // 消息标识
    public long id;
    // 名称
    public String name;
    // 图像
    public String imgUrl;
    // 未读消息数
    public int unReadNum;
    // 最后一条消息
    public Message lastMessage;

}
