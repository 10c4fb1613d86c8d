package com.zenvino.module;

/**
 * 类描述：股票市场指数
 * <br/>
 */
public class StockMarket extends TouguJsonObject {

    //初始值
    public String lastClose;
    //上涨或者下跌
    public String rise;
    //股指名称
    public String name;
    //当前值
    public String now;

}
