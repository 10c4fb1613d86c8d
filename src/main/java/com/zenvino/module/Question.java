package com.zenvino.module;

/**
 * 类描述：问答-问答
 * <br/>
 */
public class Question extends TouguJsonObject {

    // 主键id
    public long id;
    //问题id
    public long qid;
    // 问题内容
    public String content;
    // 提问人
    public User user;
    // 问题的创建时间
    public long createTime;
    //是否有采纳答案 ture-已采纳 false-没有采纳
    public int hasBestAnswer;
    // 回答的人数
    public int answerNum;
    // 查看数量
    public int viewNum;
    // 查看回答付费
    public int viewAnswerPrice;
    // 回答是否被锁(支付) 0-解锁 1-锁定
    public int isLock;
    // 用户类型，  状态 10-等待专家回答 20-专家已回答 30-专家不可以回答,支付给匿名用户时，状态是待处理状态【10-待处理 30-专家，不可以处理 40-处理中】
    public int status;
    // 是否能和当前用户回答  1-可以(已经支付，或者是专家而且是自己的问题) 0-不可以
    public int canAnswer;
    // 如果没有当前用户回答的就是提问的人
    public int targetUid;
    // 用于显示答案人
    public User targetUser;
    // 如果是自己提交的就显示回答
    public UserForanswer answerVo;
    // 1是问题在等待中 0不是问题是在等待中
    public int waiting;
    // 是否能删除回答 true-可以 false-不可以
    public int isOwn;
    // 是否是绑定
    public int bonusStatus;
    // 是否是悬赏问答
    public int bonusPrice;
    // 最新的回答显示
    public String rewardText;
    // 绑定的股票代码
    public String stockCode;
    //悬赏类型 0-匿名悬赏 1-实名悬赏
    public int bonusType;
    // 回答支付状态
    public int answerPayStatus;
}
