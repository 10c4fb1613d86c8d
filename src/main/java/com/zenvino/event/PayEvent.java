/*
 * Carries a payment event. It holds an int type meant to be one of the four constants 0 to 3, a
 * flag for arriving from the other list, the reward and live entities, and the amount. Every field
 * is set by the constructor and also has a setter, so an event stays changeable after it is built.
 */
package com.zenvino.event;

import com.zenvino.module.LiveEntity;
import com.zenvino.module.RewardEntity;

/**
 * 充值事件通知
 *
 *
 */
public class PayEvent {
    /**
     * 产品列表充值
     */
    public static final int EVENTLIVEITEMREWARD = 0;
    /**
     * 产品详情充值
     */
    public static final int EVENTLIVEDETAILREWARD = 1;

    /**
     * 产品详情列表中充值
     */
    public static final int EVENTLIVEDETAILITEMREWARD = 2;
    /**
     * 带饼统计列表中充值
     */
    public static final int EVENTZuHeREWARD = 3;
    /**
     * 充值类型 详见EVENTLIVEITEMREWARD -- EVENTZuHeREWARD
     */
    private int type;
    /**
     * 是否带饼统计列表过来
     */
    private boolean isOther;
    /**
     * 打赏人员的信息
     */
    private RewardEntity rewardEntity;
    /**
     * 直播内容
     */
    private LiveEntity liveEntity;
    /**
     * 打赏金额
     */
    private double money;


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The type is stored as given; nothing here checks that it falls in the 0 to 3 range of the
     * constants above.
     */
    public PayEvent(int type, boolean isOther, RewardEntity rewardEntity, LiveEntity liveEntity, double money) {
        this.type = type;
        this.isOther = isOther;
        this.rewardEntity = rewardEntity;
        this.liveEntity = liveEntity;
        this.money = money;
    }

    public boolean isOther() {
        return isOther;
    }

    public void setIsOther(boolean isOther) {
        this.isOther = isOther;
    }

    public RewardEntity getRewardEntity() {
        return rewardEntity;
    }

    public void setRewardEntity(RewardEntity rewardEntity) {
        this.rewardEntity = rewardEntity;
    }

    public LiveEntity getLiveEntity() {
        return liveEntity;
    }

    public void setLiveEntity(LiveEntity liveEntity) {
        this.liveEntity = liveEntity;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }
}
