/*
 * One entry of a live feed. It holds its own id and an id for the related event, the server's
 * event type, a locally remapped module type, payment values, like and reward counters, and a
 * LiveUserEntity with the actor's details and content. All fields are private, and each getter or
 * setter only reads or writes its field, with no checks or conversions. eventType and moduleType
 * use different numberings, so code that branches on one must not assume the values of the other.
 */
package com.zenvino.module;

/**
 * 类描述：直播列表
 *
 */
public class LiveEntity extends TouguJsonObject {

    /**
     * id
     */
    private long id;
    private long cuid;
    private long refId;//与事件相关的ID,如问题Id，意见Id,机会报名Id，机会纪实Id，截至投顾申请的申请ID
    // 触发事件类型详见备注
    /**
     * 10-意见主题
     * 20-意见互动(评论+回复)
     * 30-意见总结
     * 40-问答互动 (问题+回答)
     * 100-机会主题
     * 101-机会消息(就是指置业，卖出，截止申请，申请结果)
     * 200-快讯
     */
    private int eventType;
    /**
     * 事件涉及的眼球值消耗
     */
    private int isPay;
    //支付类型
    private int payPrice;
    /**
     * The unit that goes with payPrice, kept as free text.
     */
    private String payUnit;
    /**
     * 事件时间
     */
    private long eventDate;
    // 赞数量
    private int likeNum;
    // 打赏数量
    private int rewardNum;
    // 当前用户(未登录用户)是否可以给当前id点赞
    private int isCanLike;
    /**
     * 为了统一本地化处理，把数据源的类型重新定义为以下类型
     * 10-意见总结和意见主题
     * 20-意见评论(互动)
     * 100-机会主题
     * 101-机会消息(就是指置业，卖出，截止申请，申请机会)
     * 200-快讯
     * 300-活动
     */
    private int moduleType;
    /**
     * Holds the actor and content details for this entry. Id fields in LiveUserEntity are boxed
     * Long, so absent ids read as null.
     */
    private LiveUserEntity resultObject;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCuid() {
        return cuid;
    }

    public void setCuid(long cuid) {
        this.cuid = cuid;
    }

    public long getRefId() {
        return refId;
    }

    public void setRefId(long refId) {
        this.refId = refId;
    }

    /**
     * Returns the raw server event code (10, 20, 30, 40, 100, 101 or 200 per the field doc). It is
     * not the moduleType numbering.
     */
    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public int getIsPay() {
        return isPay;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    public int getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(int payPrice) {
        this.payPrice = payPrice;
    }

    public String getPayUnit() {
        return payUnit;
    }

    public void setPayUnit(String payUnit) {
        this.payUnit = payUnit;
    }

    public long getEventDate() {
        return eventDate;
    }

    public void setEventDate(long eventDate) {
        this.eventDate = eventDate;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getRewardNum() {
        return rewardNum;
    }

    public void setRewardNum(int rewardNum) {
        this.rewardNum = rewardNum;
    }

    public int getIsCanLike() {
        return isCanLike;
    }

    public void setIsCanLike(int isCanLike) {
        this.isCanLike = isCanLike;
    }

    /**
     * Returns the local grouping code. Per the docs, 10 here covers both opinion topic and
     * summary, while eventType keeps them apart as 10 and 30, so branch on this field for the
     * merged view.
     */
    public int getModuleType() {
        return moduleType;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public LiveUserEntity getResultObject() {
        return resultObject;
    }

    public void setResultObject(LiveUserEntity resultObject) {
        this.resultObject = resultObject;
    }
}
