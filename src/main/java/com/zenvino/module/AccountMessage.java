package com.zenvino.module;

/**
 * 类描述：账户信息
 * <br/>
 */
public class AccountMessage extends TouguJsonObject {

    // 用户id
    public long uid;
    // 投顾/用户角色 0-普通用户 1-投资顾问 2-专业投资者
    public int userRole;
    // 货币(10-CNY 20-VTA)
    public int currency;
    // 余额
    public String balance;
    // 冻结金额
    public String freeze;
    // 已投资
    public String invested;
    // 应收收益
    public String receivableIncome;
    // 历史提现
    public String historyWithdrawals;
    // 可提现
    public String canWithdrawals;
    // 创建时间
    public long createTime;
    // 更新时间
    public long updateTime;
    // 投顾/用户资金账户id
    public long currencyAccountId;

}
