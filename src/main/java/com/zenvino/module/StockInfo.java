/*
 * A stock entry with pricing, holding, watchlist and grouping fields. It is stored through
 * SugarRecord and also serves as a ParserEntity. Prices and percentages are kept as strings,
 * groupId and groupName name the group it belongs to, and sortIndex sets its order.
 */
package com.zenvino.module;

import com.zenvino.base.netapi.entity.ParserEntity;
import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import java.io.Serializable;

/**
 * 类描述：股票实体类
 * 
 */
public class StockInfo extends SugarRecord implements Serializable, ParserEntity {
	/**
	 * 股票名称
	 */
	public String name;
	/**
	 * 股票code
	 */
	public String code;
	@Ignore
	public long id;
	/**
	 * 股票在总数中的百分比
	 */
	public String percent;
	/**
	 * 股票组合价格
	 */
	public String buyPrice;
	/**
	 * 数字数量
	 */
	public int count;
	/**
	 * 现在的价格
	 */
	public String nowPrice;
	/**
	 * 模拟收益百分比
	 */
	public String profitPercent;
	/**
	 * 涨幅
	 */
	public String rise;
	/**
	 * 股票涨幅
	 */
	public String stockRise;
	/**
	 * 创建时间
	 */
	public String createTime;
	/**
	 * 是否加入自选
	 */
	public int hasAdd;
	/**
	 * 是否禁用
	 */
	public int hasStop;
	/**
	 * 状态 0-暂未开盘
	 */
	public int status;
	/**
	 * 股票涨幅价格
	 */
	public String stockRisePrice;
	/**
	 * 分组名称
	 */
	public String groupName;
	/**
	 * 排序
	 */
	public long sortIndex;
	/**
	 * 所属分组的id
	 */
	public long groupId;

	/**
	 * Prints both the ignored id field and getId(), the stored key, so the two can be told apart
	 * in logs.
	 */
	@Override
	public String toString(){
		return "StockInfo{"+
				"name='"+name+'\''+
				", code='"+code+'\''+
				", id="+id+
				", buyPrice='"+buyPrice+'\''+
				", count="+count+
				", nowPrice='"+nowPrice+'\''+
				", profitPercent='"+profitPercent+'\''+
				", percent='"+percent+'\''+
				", rise='"+rise+'\''+
				", stockRise='"+stockRise+'\''+
				", createTime='"+createTime+'\''+
				", hasAdd="+hasAdd+
				", hasStop="+hasStop+
				", status="+status+
				", stockRisePrice='"+stockRisePrice+'\''+
				", groupName='"+groupName+'\''+
				", sortIndex="+sortIndex+
				", groupId="+groupId+
				", 主键Id="+getId()+
				'}';
	}
}
