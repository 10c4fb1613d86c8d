/*
 * Mutable bean for one registration entry: plan name, start and end dates, quota, chosen subjects
 * and status. All are kept as strings, each with a getter and setter.
 */
package com.zenvino.module;

/**
 * 类描述：报名信息
 * <br/>
 */
public class RegisterationInfo {

    private String planName;
    private String beginDate;
    private String endDate;
    private String quota;
    // 报考科目
    private String items;
    // 如“报名成功”
    private String status;

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * quota is text here, while ExamPlan keeps its quota as an Integer, so moving a value between
     * them needs parsing.
     */
    public String getQuota() {
        return quota;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
