package com.zenvino.module;

/**
 * 类描述：组合详情-股票详情-操作记录
 * <br/>
 */
public class CombPositionRecords extends TouguJsonObject {

    //创建时间
    public String createTime;
    //股票操作标识（移仓）
    public String title;
    //对应收益
    public String profit;

}
