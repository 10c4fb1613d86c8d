/*
 * A flattened payload for the actor and content behind one live-feed entry. It carries the user's
 * name, image and role, plus separate groups of fields for an opinion, a portfolio trade, a system
 * notice, and a question with its answer. Id fields are boxed Long, so an absent id stays null,
 * while price, percent, creation time and role are primitives that default to 0. Getters come
 * first and setters after, with the notice-title pair at the end. Each accessor only reads or
 * writes its own field.
 */
package com.zenvino.module;

/**
 * 类描述：直播-里面的用户
 * <br/>
 */
public class LiveUserEntity extends TouguJsonObject {

    //事件发生的人
    private String userName;
    //事件发生人的图像
    private String userImg;
    //用户角色,eventType=20时，值:10-普通用户 20-投顾角色
    private int roleType;
    //意见ID
    private Long opinionId;
    //意见标题
    private String opinionTitle;
    //意见摘要
    private String opinionContent;
    //模拟组合ID
    private Long portfolioId;
    //模拟组合名称
    private String portfolioName;
    //交易记录ID
    private Long dealHistoryId;
    //对模拟组合的操作名称 40-止盈 50-止损 60-持有 70-加仓 30-减仓 10-建仓
    private String dhOperateType;
    //股票名称
    private String dhStockName;
    //股票代号
    private String dhStockCode;
    //成交价
    private double dhPrice;
    //创建时间
    private long dhCreateTime;
    //交易百分比
    private double dhAfterPercent;
    //交易备注
    private String remark;
    //系统消息ID
    private Long notifyMessageId;
    //系统消息标题(比如：截至投顾申请)
    private String notifyMessageTitle;
    //系统消息内容
    private String notifyMessageContent;
    //问答ID
    private Long questionId;
    //问答内容
    private String questionContent;
    //提问人的ID
    private Long questionUid;
    //提问人的名字
    private String questionUserName;
    //回答ID
    private Long answersId;
    //回答内容
    private String answersContent;


    public String getUserName() {
        return userName;
    }

    public String getUserImg() {
        return userImg;
    }

    /**
     * The actor's role code. Per the field doc it is filled for eventType 20, with 10 for an
     * ordinary user and 20 for an adviser.
     */
    public int getRoleType() {
        return roleType;
    }

    /**
     * Null when no opinion is attached, because the field is a boxed Long. Assigning it to a
     * primitive long would then throw a NullPointerException, so check it first.
     */
    public Long getOpinionId() {
        return opinionId;
    }

    public String getOpinionTitle() {
        return opinionTitle;
    }

    public String getOpinionContent() {
        return opinionContent;
    }

    /**
     * Portfolio id, null when the entry carries no portfolio. The same unboxing caution applies.
     */
    public Long getPortfolioId() {
        return portfolioId;
    }

    public String getPortfolioName() {
        return portfolioName;
    }

    public Long getDealHistoryId() {
        return dealHistoryId;
    }

    /**
     * Returns the trade operation code as a String, for example "40" for take-profit or "10" for
     * opening a position, per the field doc. Compare it as text, not as an int.
     */
    public String getDhOperateType() {
        return dhOperateType;
    }

    public String getDhStockName() {
        return dhStockName;
    }

    public String getDhStockCode() {
        return dhStockCode;
    }

    /**
     * Trade price as a double, which reads 0.0 when not set, so an absent price looks the same as
     * a real zero.
     */
    public double getDhPrice() {
        return dhPrice;
    }

    /**
     * Trade creation time as a long, 0 when not set. This class does not fix the unit.
     */
    public long getDhCreateTime() {
        return dhCreateTime;
    }

    /**
     * Percentage after the trade as a double. It reads 0.0 when not set, the same as a genuine
     * zero.
     */
    public double getDhAfterPercent() {
        return dhAfterPercent;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Notice id, null for entries without a system notice.
     */
    public Long getNotifyMessageId() {
        return notifyMessageId;
    }

    public String getNotifyMessageContent() {
        return notifyMessageContent;
    }

    public Long getQuestionId() {
        return questionId;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    /**
     * The asker's id as a boxed Long, null when absent.
     */
    public Long getQuestionUid() {
        return questionUid;
    }

    public String getQuestionUserName() {
        return questionUserName;
    }

    /**
     * Answer id, null when this payload carries no answer.
     */
    public Long getAnswersId() {
        return answersId;
    }

    public String getAnswersContent() {
        return answersContent;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public void setOpinionId(Long opinionId) {
        this.opinionId = opinionId;
    }

    public void setOpinionTitle(String opinionTitle) {
        this.opinionTitle = opinionTitle;
    }

    public void setOpinionContent(String opinionContent) {
        this.opinionContent = opinionContent;
    }

    public void setPortfolioId(Long portfolioId) {
        this.portfolioId = portfolioId;
    }

    public void setPortfolioName(String portfolioName) {
        this.portfolioName = portfolioName;
    }

    public void setDealHistoryId(Long dealHistoryId) {
        this.dealHistoryId = dealHistoryId;
    }

    public void setDhOperateType(String dhOperateType) {
        this.dhOperateType = dhOperateType;
    }

    public void setDhStockName(String dhStockName) {
        this.dhStockName = dhStockName;
    }

    public void setDhStockCode(String dhStockCode) {
        this.dhStockCode = dhStockCode;
    }

    public void setDhPrice(double dhPrice) {
        this.dhPrice = dhPrice;
    }

    public void setDhCreateTime(long dhCreateTime) {
        this.dhCreateTime = dhCreateTime;
    }

    public void setDhAfterPercent(double dhAfterPercent) {
        this.dhAfterPercent = dhAfterPercent;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setNotifyMessageId(Long notifyMessageId) {
        this.notifyMessageId = notifyMessageId;
    }

    public void setNotifyMessageContent(String notifyMessageContent) {
        this.notifyMessageContent = notifyMessageContent;
    }

    public void setQuestionId(Long questionId) {
        this.questionId = questionId;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    public void setQuestionUid(Long questionUid) {
        this.questionUid = questionUid;
    }

    public void setQuestionUserName(String questionUserName) {
        this.questionUserName = questionUserName;
    }

    public void setAnswersId(Long answersId) {
        this.answersId = answersId;
    }

    public void setAnswersContent(String answersContent) {
        this.answersContent = answersContent;
    }

    /**
     * The notice-title accessors sit apart from the other notice fields but work the same way.
     */
    public String getNotifyMessageTitle() {
        return notifyMessageTitle;
    }

    public void setNotifyMessageTitle(String notifyMessageTitle) {
        this.notifyMessageTitle = notifyMessageTitle;
    }
}
