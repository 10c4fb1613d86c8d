/*
 * Holds one exam result as string fields. It is stored through SugarRecord and marked as a
 * ParserEntity, and its getters and setters read and write each field unchanged.
 */
package com.zenvino.module;

import com.zenvino.base.netapi.entity.ParserEntity;
import com.orm.SugarRecord;

/**
 * 类描述：考试成绩
 *
 */
public class ExamResult extends SugarRecord implements ParserEntity {
    /**
     * 分数
     */
    private String score;// 分数

    /**
     * 是否过期 1-未过期 0-过期
     */
    private String isValid;// 是否过期 1-未过期 0-过期

    /**
     * 上次考试时间
     */
    private String outName;//上次考试时间

    /**
     * 上次考试时间
     */
    private String time;//上次考试时间

    /**
     * 是否通过 1-通过 0-未通过
     */
    private String isPass;

    /**
     * 地址
     */
    private String placeName;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    /**
     * The validity flag stays as text: per the field doc, "1" means not expired and "0" means
     * expired. Callers must compare strings, since nothing here parses a number.
     */
    public String getIsValid() {
        return isValid;
    }

    public void setIsValid(String isValid) {
        this.isValid = isValid;
    }

    public String getOutName() {
        return outName;
    }

    public void setOutName(String outName) {
        this.outName = outName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * The pass flag is also text, "1" for passed and "0" for not passed, and it is returned
     * exactly as stored.
     */
    public String getIsPass() {
        return isPass;
    }

    public void setIsPass(String isPass) {
        this.isPass = isPass;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }
}
