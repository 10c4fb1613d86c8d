package com.zenvino.module;

/**
 * 类描述：问答-问题的回答
 * <br/>
 */
public class UserForanswer extends TouguJsonObject {


    // 主键id
    public long aid;
   // 用户信息
    public User user;
    // 回答
    public String content;
    // 创建时间
    public long createTime;
    // 是否被采纳 1-采纳 0-不采纳
    public int isBest;
    // 是否可以设为采纳 true-可以 false-不可以
    public int canSetBest;
}
