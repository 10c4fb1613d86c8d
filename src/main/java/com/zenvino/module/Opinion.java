package com.zenvino.module;

/**
 * 类描述：意见类
 * <br/>
 */
public class Opinion extends TouguJsonObject {

    // id
    public long id;
    // 发送时间
    public String time;
    // 发送时间
    public long createTime;
    // 意见标题
    public String title;
    //意见主题
    public String subject;
    //意见标签
    public String tag;
    //意见标签
    public String tags;
    // 意见内容
    public String content;
    //摘要
    public String summary;
    // 意见所有者
    public User user;
    // 意见头图
    public String img;
    // 发表这个意见的人的id
    public Long postUid;
    // 意见阅读数量
    public int viewNum;
    // 查看付费
    public int viewOpinionPrice;
    // 是否被锁
    public int isLock;
    // 是否喜欢
    public int praise;
    // 是否被收藏
    public int collected;
    // 评论数量
    public int commentCount;
    // 评论数量
    public int commentNum;
    // 收藏、关注数量
    public int subscribeNum = 0;
    //参与人数
    public int participationNum;
    // 喜欢数量
    public int likeNum;
    //分享数量
    public int shareCount;
    //是否可以删除
    public int isLive;
    // 是否喜欢
    public int liked;
    // 隐藏内容
    public String hideContent;
    // 最新的评论时间
    public long lastCommentTime;
}
