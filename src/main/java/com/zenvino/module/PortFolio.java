/*
 * Public-field record of one portfolio, read directly by list screens such as ZuheFliterFragment.
 * id is a boxed Long and can therefore be null, while profits, prices and dates stay as the text
 * the server sent.
 */
package com.zenvino.module;

/**
 * 类描述：组合
 * <br/>
 */
public class PortFolio extends TouguJsonObject {

    public Long id;
    // 状态（0..6）
    public int status;
    public String name;
    public String userName;
    public String userImgPath;
    public String remark;
    public String startDate;
    public String totalProfit;
    // 最近调仓（JSON：stockName, stockCode, time, price, percent）
    public String dealHistory;
    public String profitVal;
    public String monthProfit;
    public String userProfit;
    public String expectProfit;
    public String stopLose;
    public String netVal;
    public String price;
    public int cycleNum;
    public int passedDay;
    // 是否已订阅
    public int hasSub;
    public int authState;
    public int subCount;
    public long userId;
    public long cuid;
}
