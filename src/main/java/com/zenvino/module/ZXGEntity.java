/*
 * Holds the list of StockInfo entries under userStockList; it stays null until a parser or a
 * caller sets it.
 */
package com.zenvino.module;

import com.zenvino.base.netapi.entity.ParserEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 类描述：自选股分组及其股票
 * <br/>
 */
public class ZXGEntity implements Serializable, ParserEntity {

    private ArrayList<StockInfo> userStockList;

    public ArrayList<StockInfo> getUserStockList() {
        return userStockList;
    }

    public void setUserStockList(ArrayList<StockInfo> userStockList) {
        this.userStockList = userStockList;
    }
}
