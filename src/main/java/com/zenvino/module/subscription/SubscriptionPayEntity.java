/*
 * Serializable price entry for one paid period. It has a numeric id and price, plus a current and
 * an old price text for display, each with a getter and setter.
 */
package com.zenvino.module.subscription;

import java.io.Serializable;

/**
 * 类描述：一种付费周期的价格
 * <br/>
 */
public class SubscriptionPayEntity implements Serializable {

    private int id;
    private long price;
    private String priceText;
    private String oldPriceText;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public String getPriceText() {
        return priceText;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public String getOldPriceText() {
        return oldPriceText;
    }

    public void setOldPriceText(String oldPriceText) {
        this.oldPriceText = oldPriceText;
    }
}
