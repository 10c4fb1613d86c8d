package com.zenvino.module;

/**
 * 类描述：问答-活动
 * <br/>
 */
public class HuoDong extends TouguJsonObject {

    //活动id
    public long id;
    // 创建时间
    public String createTime;
    // 标题
    public String title;
    // 主题
    public String theme;
    // 图片
    public String imgPath;
    // 请来的嘉宾
    public String inviteGuest;
    // 开始时间
    public String startTime;
    // 结束时间
    public String endTime;
    // 活动地址
    public String address;
    //状态 10-创建 20-报名开始 30-报名结束 40-活动进行中 50-活动结束
    public Integer status;
    // 报名状态 10-报名未开始 20-报名进行中 30-报名已结束
    public Integer applyStatus;
    // 截至日期，可报名到几点到几点
    public String applyStopTime;
    // 活动内容说明
    public String remark;
    // 人数限制 0-不限
    public int personCount;
    //最小收费 0-免费
    public int minFee;
    // 已经报名了的人数
    public int hasApplyCount;
    //活动链接
    public String linkUrl;

}
