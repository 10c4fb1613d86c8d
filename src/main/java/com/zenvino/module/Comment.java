package com.zenvino.module;

/**
 * 类描述：意见-评论
 * <br/>
 */
public class Comment extends TouguJsonObject {

    //评论id
    public long id;
    //评论用户
    public User user;
    //评论内容
    public String content;
    //评论回复内容
    public String replyContent;
    //被回复的用户，可为null
    public User replyUser;
    //评论时间
    public long createTime;
    //是否是意见作者 0-否 1-是
    private int isAuthor;
}
