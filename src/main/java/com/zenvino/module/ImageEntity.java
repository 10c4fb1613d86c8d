package com.zenvino.module;

import java.io.Serializable;

/**
 * 类描述：启动页的实体类
 * <br/>
 */
public class ImageEntity implements Serializable {

    // 图片地址
    private String picUrl;
    // 显示顺序
    private int positionId;
    // 附加信息
    private ExtraInfoEntity extraInfo;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * Display order of the launch image among the others.
     */
    public int getPositionId() {
        return positionId;
    }

    public void setPositionId(int positionId) {
        this.positionId = positionId;
    }

    public ExtraInfoEntity getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(ExtraInfoEntity extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * messageType picks the screen opened when the image is tapped. portFolioId is the id passed
     * to that screen.
     */
    public static class ExtraInfoEntity {

        /**
         * 点击图片跳转的type
         * <p>
         * 100-启动页 200-首页 300-投顾摘要  400-组合列表  500-组合详情
         * 700-意见列表 800-意见详情 900-问答列表 1000-问题回答详情 1100-个人的意见
         * 1200-投顾自己的意见列表 1300-发现页投顾界面 1400-发现页-公开课列表 1500-公开课详情
         * 5000-投顾的个人中心 5100-投顾自己的工具  5770-投资日历
         * <p>
         * 2000-跟投成功详情
         * 2100-整体设置(总价,收费设置) 2190-收益详情 2200-审核申请 2300-申请完成 2700-账户信息
         * 3000-个人账户信息 3100-订单支付界面 3400-交易详情界面
         * 4500-修改邮箱 4510 - 设置手机号
         * <p>
         * 6100-网页 6150-文章 6200-内容(可删)  6300-公开课
         * <p>
         * <p>
         * 7001-意见详情 7002-文章详情
         */
        private int messageType;
        //上面对应的id
        private int portFolioId;

        /**
         * Codes are listed on the field above, for example 800 for opinion detail. A value not in
         * that list opens nothing known here.
         */
        public int getMessageType() {
            return messageType;
        }

        public void setMessageType(int messageType) {
            this.messageType = messageType;
        }

        /**
         * Its meaning follows messageType. With 800 it is an opinion id, and with 500 a portfolio
         * id.
         */
        public int getPortFolioId() {
            return portFolioId;
        }

        public void setPortFolioId(int portFolioId) {
            this.portFolioId = portFolioId;
        }

        @Override
        public String toString() {
            // messageType 800 and portFolioId 12 give "{messageType:800, portFolioId:12}". Keys
            // are unquoted, so this is not strict JSON.
            return "{messageType:" + messageType + ", portFolioId:" + portFolioId + "}";
        }

    }

}
