package com.zenvino.module;

/**
 * 类描述：交易历史
 * <br/>
 */
public class DealHistory extends TouguJsonObject {
    // 创建日期（时间）
    public String time;
    // 操作类型（止盈，止损，持有，加仓，减仓，建仓）10-建仓 20-加仓 30-减仓 40-止盈 50-止损 60-持有
    public int type;
    // 成交价
    public String price;
    // 成交数量
    public int count;
    // 交易总量
    public String totalPrice;
    // 成交总量
    public String turnVolume;
    // 之前的百分比
    public String beforePercent;
    // 之后的百分比
    public String afterPercent;
    // 备注（说明")
    public String remark;
    // 股票名称
    public String stockName;
    // 投顾头像 userImgPath
    public String userImgPath;
    // id
    public long id;
    // 交易时间(日期，从精确到了日，时，分，秒)
    public String dealDate;
}
