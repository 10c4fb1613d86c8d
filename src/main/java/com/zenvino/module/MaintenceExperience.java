/*
 * Mutable bean for one maintenance experience record: its type and status, aircraft types,
 * certifier, start and end dates, job description and proof file address. All are strings, each
 * with a getter and setter.
 */
package com.zenvino.module;

/**
 * 类描述：维修经历
 * <br/>
 */
public class MaintenceExperience {

    private String type;
    // 如“证明通过”
    private String status;
    private String planeTypes;
    // 证明人
    private String certifier;
    /**
     * Dates are plain strings and are never parsed here, so comparing or sorting them depends on
     * the format the server sends.
     */
    private String beginDate;
    private String endDate;
    private String jobContent;
    // 证明文件
    private String fileUrl;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPlaneTypes() {
        return planeTypes;
    }

    public void setPlaneTypes(String planeTypes) {
        this.planeTypes = planeTypes;
    }

    public String getCertifier() {
        return certifier;
    }

    public void setCertifier(String certifier) {
        this.certifier = certifier;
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

    public String getJobContent() {
        return jobContent;
    }

    public void setJobContent(String jobContent) {
        this.jobContent = jobContent;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
