package com.zenvino.module;

/**
 * 类描述：用户（投顾、注册用户）
 * <br/>
 */
public class User extends TouguJsonObject {

    public long id;
    // 用户id
    public long uid;
    // 用户姓名
    public String name;
    // 用户头像
    public String userImg;
    // 个人简介
    public String personalProfile;
    // 从业时间
    public String yearsEmployment;
    // 收益总和
    public String profitSum;
    // 最新直播
    public String feedLive;
    // 提问费用
    public int advisoryFee;
    // 是否已关注 1-是 0-否
    public int attentionState;
    // 投顾认证 1-已认证
    public int authState;
    // 粉丝数
    public int fansNum;
    // 用户类型 0-普通用户 1-投顾
    public int roleType;
    // 注册类型
    public int registType;
    public String token;
    public String password;
}
