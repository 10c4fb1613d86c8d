package com.zenvino.module;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 类描述：PlacedOrder
 * <br/>
 */
public class PlacedOrder extends TouguJsonObject {

    // 主键
    public long uid;
    // 购物单号
    public String cid;
    // 购物编号
    public String purchaseSn;
    // 业务单号
    public String originBusinessSn;
    // 业务类型
    public String originBusinessType;
    // 支付方式
    public List<Integer> payTypes;
    // 购买价格
    public float amount;
    // 支付价格
    public float balanceCny;
    // 支付价格
    public int balanceVta;
    // 支付价格
    public int amountVta;
    // 更新时间
    public String updateTime;
    // 新建时间
    public String createTime;

    // 购物状态  NO_PAY  未支付   PAY_SUCCESS 购买成功  CANCEL  取消订单
    public String status;

    //金额
    public String getAmount() {
        // "#0.00" always gives two decimals with no grouping, so 5 becomes "5.00" and 1234.5
        // becomes "1234.50". The separator follows the default locale, so it can be "5,00".
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        return decimalFormat.format(amount);
    }

    /**
     * Formats the same way as getAmount. DecimalFormat rounds half-even, so 0.125 becomes "0.12".
     */
    public String getBalanceCny() {
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        return decimalFormat.format(balanceCny);
    }
}
