/*
 * A stock-library entry stored through SugarRecord. Its stock code carries a @Unique constraint,
 * and two int flags mark whether it is in the watchlist and whether it is disabled.
 */
package com.zenvino.module;

import com.zenvino.base.netapi.entity.ParserEntity;
import com.orm.SugarRecord;
import com.orm.dsl.Unique;

/**
 * 类描述：股票库实体信息
 * 
 */
public class HotStockInfo extends SugarRecord implements ParserEntity {

	public String name;
	/**
	 * 股票代码
	 **/
	@Unique
	public String code;
	/**
	 * 是否加入自选
	 */
	public int hasAdd;
	/**
	 * 是否禁用
	 */
	public int hasStop;// 是否禁用

	/**
	 * Prints all four fields, with name and code quoted and the two flags as raw ints.
	 */
	@Override
	public String toString(){
		return "HotStockInfo{"+
				"name='"+name+'\''+
				", code='"+code+'\''+
				", hasAdd="+hasAdd+
				", hasStop="+hasStop+
				'}';
	}
}
