package com.zenvino.module;

/**
 * 类描述：消息
 * <br/>
 */
public class Message extends TouguJsonObject {

    //消息id
    public long mid;
    //发送者
    public User post;
    //接收者
    public User receive;
    //发送时间
    public long postTime;
    //消息头
    public MessageBody body;
    //优先级
    public String priority;
    //协议
    public String upStream;
    //渠道
    public String channel;
}
