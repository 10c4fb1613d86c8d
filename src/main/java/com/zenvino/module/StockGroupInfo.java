/*
 * A named stock group with a sort index, stored through SugarRecord. The no-argument constructor
 * lets Sugar build rows, and the two-argument constructor sets both fields.
 */
package com.zenvino.module;

import com.zenvino.base.netapi.entity.ParserEntity;
import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * 类描述：分组的实体类
 * 
 */
public class StockGroupInfo extends SugarRecord implements Serializable, ParserEntity {

	/**
	 * 分组名称
	 */
	public String groupName;
	/**
	 * 排序
	 */
	public long groupSortIndex;
	

	public StockGroupInfo() {

	}

	public StockGroupInfo(String groupName, long groupSortIndex) {
		this.groupName = groupName;
		this.groupSortIndex = groupSortIndex;
	}

	/**
	 * Includes getId(), the database key kept by SugarRecord, which is null before the record is
	 * saved.
	 */
	@Override
	public String toString() {
		return "StockGroupInfo{"+
				", groupName='"+groupName+'\''+
				", groupSortIndex="+groupSortIndex+
				", 数据库主键id="+getId()+
				'}';
	}
}
