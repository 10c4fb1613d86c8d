/*
 * Immutable value holding five prices and one evaluation text, filled once by the constructor and
 * read only through getters.
 */
package com.zenvino.event;

/**
 * 详情页更新买卖点评分内容
 *
 *
 */
public class UpdateMaiMaiPointFragmentEvent {

    private double zqylwPrice;
    private double dqylwPrice;
    private double nowPrice;
    private double dqzcwPrice;
    private double zqzcwPrice;
    private String evaluateContent;

    /**
     * All five prices are plain doubles in the same order as the fields, so swapping two arguments
     * compiles silently and produces wrong values.
     */
    public UpdateMaiMaiPointFragmentEvent(double zqylwPrice, double dqylwPrice, double nowPrice, double dqzcwPrice, double zqzcwPrice, String evaluateContent) {
        this.zqylwPrice = zqylwPrice;
        this.dqylwPrice = dqylwPrice;
        this.nowPrice = nowPrice;
        this.dqzcwPrice = dqzcwPrice;
        this.zqzcwPrice = zqzcwPrice;
        this.evaluateContent = evaluateContent;
    }

    public double getZqylwPrice() {
        return zqylwPrice;
    }

    public double getDqylwPrice() {
        return dqylwPrice;
    }

    public double getNowPrice() {
        return nowPrice;
    }

    public double getDqzcwPrice() {
        return dqzcwPrice;
    }

    public double getZqzcwPrice() {
        return zqzcwPrice;
    }

    public String getEvaluateContent() {
        return evaluateContent;
    }
}
