/*
 * Serializable record of one reward item: an id, an image path, a name, a price in two units and a
 * display text for the price. Getters and setters exist only for id, imgPath and priceText; name,
 * price and beanPrice are set through the full constructor.
 */
package com.zenvino.module;

import com.zenvino.base.netapi.entity.ParserEntity;

import java.io.Serializable;

/**
 * 类描述：打赏物品
 * <br/>
 */
public class RewardEntity implements Serializable, ParserEntity {

    private long id;
    private String imgPath;
    private String name;
    // 价格（元）
    private long price;
    // 价格（金豆）
    private long beanPrice;
    private String priceText;

    /**
     * Empty constructor, so a JSON parser can create the object and fill it through the setters.
     */
    public RewardEntity() {
    }

    /**
     * Full constructor for building an item in code with every field set at once.
     */
    public RewardEntity(long id, String imgPath, String name, long price, long beanPrice, String priceText) {
        this.id = id;
        this.imgPath = imgPath;
        this.name = name;
        this.price = price;
        this.beanPrice = beanPrice;
        this.priceText = priceText;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getPriceText() {
        return priceText;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }
}
