package com.zenvino.module;

/**
 * 类描述：问答-问答-问题的回答
 * <br/>
 */
public class Answer extends TouguJsonObject {
    // 主键id
    public long id;
    // 问题id
    public long aid;
    //回答
    public String content;
    // 回答问题的人
    public User user;
    // 回答的创建时间
    public long createTime;
    // 是否采纳 true-已采纳 false-未采纳
    public int isBest;
    // 是否可以设为采纳 true-可以 false-不可以
    public int canSetBest;
    // 是否是已支付
    public int isLock;
    //查看价格
    public int viewPrice;
}
