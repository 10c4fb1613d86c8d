/*
 * Record of one aircraft type entry: a plan name, validity start and end dates kept as text, and a
 * status string. All four are set once in the constructor and only read through getters, since
 * there are no setters.
 */
package com.zenvino.module;

/**
 * 类描述：机型信息
 * <br/>
 */
public class AircraftType {

    private String planName;
    private String validBeginDate;
    private String validEndDate;
    // “有效”/“无效”
    private String status;

    public AircraftType(String planName, String validBeginDate, String validEndDate, String status) {
        this.planName = planName;
        this.validBeginDate = validBeginDate;
        this.validEndDate = validEndDate;
        this.status = status;
    }

    public String getPlanName() {
        return planName;
    }

    public String getValidBeginDate() {
        return validBeginDate;
    }

    public String getValidEndDate() {
        return validEndDate;
    }

    public String getStatus() {
        return status;
    }
}
