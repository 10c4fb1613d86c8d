package com.zenvino.module;

import java.util.List;

/**
 * 类描述：模拟组合详情-股票分类
 * <br/>
 */
public class StockGroup extends TouguJsonObject {

    //股票板块
    public String plate;
    //比例
    public String percent;
    //股票数据
    public List<StockInfo> stockInfos;

}
