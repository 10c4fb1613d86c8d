/*
 * Mutable bean for one training record: a numeric type code, a certificate number, the training
 * company, the aircraft, the contents, start and end dates as text, and the certificate image
 * address, each with a getter and setter.
 */
package com.zenvino.module;

/**
 * 类描述：培训经历
 * <br/>
 */
public class TrainExperience {

    // 1 基础知识培训 2 实作培训 3 机型培训
    private Integer type;
    private String certNo;
    private String trainingCompany;
    private String aircraft;
    private String trainContents;
    private String beginDate;
    private String endDate;
    // 证书图片
    private String fileUrl;

    /**
     * type is boxed, so it is null when unset and must be checked before unboxing; this class
     * gives no meaning to values other than the three listed codes.
     */
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public String getTrainingCompany() {
        return trainingCompany;
    }

    public void setTrainingCompany(String trainingCompany) {
        this.trainingCompany = trainingCompany;
    }

    public String getAircraft() {
        return aircraft;
    }

    public void setAircraft(String aircraft) {
        this.aircraft = aircraft;
    }

    public String getTrainContents() {
        return trainContents;
    }

    public void setTrainContents(String trainContents) {
        this.trainContents = trainContents;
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

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
