package com.zenvino.module;

/**
 * 类描述：投顾信息
 * <br/>
 */
public class Consultant extends TouguJsonObject {

    // 投顾id
    public long id;
    // 用户id
    public long uid;
    // 用户姓名
    public String name;
    // 性别(10-男 20-女)
    public int sex;
    // 用户性别
    public String sexStr;
    // 个人简介
    public String personalProfile;
    // 从业时间
    public String yearsEmployment;
    // 工作经历
    public String workExperience;
    // 证书
    public String certificate;
    // 收益总和
    public String profitSum;
    // 用户头像
    public String userImg;
    // 粉丝数
    public int fansNum;
    // 关注数
    public int subscribeNum;
    // 是否是自己 1-是 0-否
    public int isSelf;
    // 投顾认证 20-审核中 30-审核通过 40-审核拒绝
    public int authState;
    // 评论数量
    public int commentNum;
    // 是否已关注
    public int attentionState;
    // 0 未认证 1 已认证 2 非专业投资者
    public int auditState;
}
