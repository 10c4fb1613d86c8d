/*
 * Holds one detail record for a code and name: opening, previous, current, high and low prices,
 * rise figures, volume, amount, a date string, four further price levels and an evaluation text.
 * Each value sits in a private field with a plain setter and getter. Nothing is computed or
 * checked, so a getter returns exactly what the last setter stored, and a field never set reads as
 * 0, 0.0 or null.
 */
package com.zenvino.module;

import com.zenvino.base.netapi.entity.ParserEntity;

public class ZXGDetailInfo implements ParserEntity {

    private String code;
    private String name;
    private int status;
    private double openPrice;
    private double prevPrice;
    private double nowPrice;
    /**
     * riseRatio and risePrice are stored on their own, apart from nowPrice and prevPrice; setting
     * one never updates the others, so they agree only if whoever fills the object keeps them in
     * step.
     */
    private double riseRatio;
    private double risePrice;
    /**
     * vol is an int, so it cannot hold a value above 2,147,483,647, while amount is a double with
     * a far wider range.
     */
    private int vol;
    private double amount;
    private double maxPrice;
    private double minPrice;
    /**
     * The date is kept as raw text; no format is enforced or parsed here.
     */
    private String date;
    /**
     * These four price levels are independent doubles, each set and read on its own with no
     * ordering between them.
     */
    private double zqylwPrice;
    private double dqylwPrice;
    private double dqzcwPrice;
    private double zqzcwPrice;
    /**
     * evaluateContent is free text and stays null until it is set.
     */
    private String evaluateContent;

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setOpenPrice(double openPrice) {
        this.openPrice = openPrice;
    }

    public void setPrevPrice(double prevPrice) {
        this.prevPrice = prevPrice;
    }

    public void setNowPrice(double nowPrice) {
        this.nowPrice = nowPrice;
    }

    public void setRiseRatio(double riseRatio) {
        this.riseRatio = riseRatio;
    }

    public void setRisePrice(double risePrice) {
        this.risePrice = risePrice;
    }

    public void setVol(int vol) {
        this.vol = vol;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setMaxPrice(double maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setZqylwPrice(double zqylwPrice) {
        this.zqylwPrice = zqylwPrice;
    }

    public void setDqylwPrice(double dqylwPrice) {
        this.dqylwPrice = dqylwPrice;
    }

    public void setDqzcwPrice(double dqzcwPrice) {
        this.dqzcwPrice = dqzcwPrice;
    }

    public void setZqzcwPrice(double zqzcwPrice) {
        this.zqzcwPrice = zqzcwPrice;
    }

    public void setEvaluateContent(String evaluateContent) {
        this.evaluateContent = evaluateContent;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public double getOpenPrice() {
        return openPrice;
    }

    public double getPrevPrice() {
        return prevPrice;
    }

    public double getNowPrice() {
        return nowPrice;
    }

    public double getRiseRatio() {
        return riseRatio;
    }

    public double getRisePrice() {
        return risePrice;
    }

    public int getVol() {
        return vol;
    }

    public double getAmount() {
        return amount;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public String getDate() {
        return date;
    }

    public double getZqylwPrice() {
        return zqylwPrice;
    }

    public double getDqylwPrice() {
        return dqylwPrice;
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
