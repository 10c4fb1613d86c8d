/*
 * Mutable bean for one exam plan: its id, name, start and end dates as text, quota and status,
 * each with a getter and setter.
 */
package com.zenvino.module;

/**
 * 类描述：考试计划
 * <br/>
 */
public class ExamPlan {

    // 计划id
    private String pid;
    private String planName;
    private String beginDate;
    private String endDate;
    // 名额
    private Integer quota;
    // 状态，如“未开始”
    private String status;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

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
     * quota is boxed, so it stays null when unset; callers that unbox it into an int must check
     * for null first.
     */
    public Integer getQuota() {
        return quota;
    }

    public void setQuota(Integer quota) {
        this.quota = quota;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
