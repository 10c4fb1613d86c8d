/*
 * Groups three SubscriptionPayEntity values, one per billing period, bound to the JSON keys given
 * in their @JSONField names rather than to the Java field names. It is Serializable but not a
 * ParserEntity.
 */
package com.zenvino.module.subscription;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SubscriptionExpireEntity implements Serializable {

    /**
     * Changing an annotated name changes the JSON key that fastjson binds to this field.
     */
    @JSONField(name = "按月付费")
    private SubscriptionPayEntity monthPay;

    @JSONField(name = "按季付费")
    private SubscriptionPayEntity quarterPay;

    @JSONField(name = "按年付费")
    private SubscriptionPayEntity yearPay;

    public SubscriptionPayEntity getMonthPay() {
        return monthPay;
    }

    public void setMonthPay(SubscriptionPayEntity monthPay) {
        this.monthPay = monthPay;
    }

    public SubscriptionPayEntity getQuarterPay() {
        return quarterPay;
    }

    public void setQuarterPay(SubscriptionPayEntity quarterPay) {
        this.quarterPay = quarterPay;
    }

    public SubscriptionPayEntity getYearPay() {
        return yearPay;
    }

    public void setYearPay(SubscriptionPayEntity yearPay) {
        this.yearPay = yearPay;
    }
}
