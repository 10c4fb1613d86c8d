package com.zenvino.module;

import java.util.List;

/**
 * 类描述：组合详情-股票详情-操作记录和持仓
 * <br/>
 */
public class CombRecords extends TouguJsonObject {

    //操作记录-具体操作项列表
    public List<CombPositionRecords> recordsList;
    //持仓
    public String position;
    //股票名称
    public String name;

}
