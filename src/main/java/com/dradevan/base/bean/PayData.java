/*
 * Order the game starts. Public fields carry the game's order; the private SDK order number, pay
 * type, channel and status are set only through setters.
 */
package com.dradevan.base.bean;

/**
 * 游戏发起的订单
 */
public class PayData {
    /** 游戏订单号 */
    public String order_num;
    public String goods_id;
    public String goods_name;
    /** 金额（元） */
    public String amount;
    /** 是否为平台币订单 */
    public boolean is_coin;

    private String sdkOrderNum;
    private int payType;
    private String corePayChannel;
    private int payStatus;

    /**
     * Parses amount on each call, so "12.50" gives 12.5. A null amount throws NullPointerException
     * and a non-numeric one throws NumberFormatException.
     */
    public double getAmountDouble() {
        return Double.parseDouble(amount);
    }

    public boolean isCoin() {
        return is_coin;
    }

    public String getSdkOrderNum() {
        return sdkOrderNum;
    }

    public void setSdkOrderNum(String sdkOrderNum) {
        this.sdkOrderNum = sdkOrderNum;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getCorePayChannel() {
        return corePayChannel;
    }

    public void setCorePayChannel(String corePayChannel) {
        this.corePayChannel = corePayChannel;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }
}
