/*
 * Carries one purchase result: serial numbers, business type, user and amount fields, status and
 * message, balances and a list of pay type codes. Every field goes through a plain accessor with
 * no checks, and a field never set reads as 0 or null. It is both Serializable and a ParserEntity,
 * so code that takes a ParserEntity can handle it and it can also be written out with Java object
 * serialization.
 */
package com.zenvino.module.subscription;

import com.zenvino.base.netapi.entity.ParserEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class PayResultEntity implements Serializable, ParserEntity {
    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape; changing its
     * fields or methods makes earlier serialized copies unreadable.
     */
    private String purchaseSn;
    private String originBusinessSn;
    private int originBusinessType;
    private int uid;
    /**
     * amount is a double while amountVta and both balances are ints, so only amount can hold a
     * fractional value, and nothing here converts between them.
     */
    private double amount;
    private int currency;
    /**
     * createTime and updateTime are longs with no unit fixed here; they are stored and returned
     * unchanged.
     */
    private long createTime;
    private long updateTime;
    private int status;
    private String message;
    private int cid;
    /**
     * No field is transient, so userName, userPhone and userIdcard are written out with everything
     * else whenever this object is serialized.
     */
    private String userName;
    private String userPhone;
    private String userIdcard;
    private String protocolPath;
    private String protocolPath2;
    private int amountVta;
    private int balanceVta;
    private int balanceCny;
    /**
     * setPayTypes keeps the caller's list reference and getPayTypes returns that same reference,
     * so a change made through either side shows up here; a null list stays null.
     */
    private ArrayList<Integer> payTypes;

    public int getCurrency() {
        return currency;
    }

    public void setCurrency(int currency) {
        this.currency = currency;
    }

    public void setPurchaseSn(String purchaseSn) {
        this.purchaseSn = purchaseSn;
    }

    public void setOriginBusinessSn(String originBusinessSn) {
        this.originBusinessSn = originBusinessSn;
    }

    public void setOriginBusinessType(int originBusinessType) {
        this.originBusinessType = originBusinessType;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setUserIdcard(String userIdcard) {
        this.userIdcard = userIdcard;
    }

    public void setProtocolPath(String protocolPath) {
        this.protocolPath = protocolPath;
    }

    public void setProtocolPath2(String protocolPath2) {
        this.protocolPath2 = protocolPath2;
    }

    public void setAmountVta(int amountVta) {
        this.amountVta = amountVta;
    }

    public void setBalanceVta(int balanceVta) {
        this.balanceVta = balanceVta;
    }

    public void setBalanceCny(int balanceCny) {
        this.balanceCny = balanceCny;
    }

    public void setPayTypes(ArrayList<Integer> payTypes) {
        this.payTypes = payTypes;
    }

    public String getPurchaseSn() {
        return purchaseSn;
    }

    public String getOriginBusinessSn() {
        return originBusinessSn;
    }

    public int getOriginBusinessType() {
        return originBusinessType;
    }

    public int getUid() {
        return uid;
    }

    public double getAmount() {
        return amount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getCid() {
        return cid;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getUserIdcard() {
        return userIdcard;
    }

    public String getProtocolPath() {
        return protocolPath;
    }

    public String getProtocolPath2() {
        return protocolPath2;
    }

    public int getAmountVta() {
        return amountVta;
    }

    public int getBalanceVta() {
        return balanceVta;
    }

    public int getBalanceCny() {
        return balanceCny;
    }

    public ArrayList<Integer> getPayTypes() {
        return payTypes;
    }
}
