/*
 * Payment outcome carried with a pay result event, holding the status and the game's order id
 * behind getters and setters.
 */
package com.dradevan.base.bean;

/**
 * 支付结果事件的数据
 */
public class PayResultData {
    /** 2 为取消支付 */
    private int pay_status;
    private String cp_order_id;

    public int getPay_status() {
        return pay_status;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public String getCp_order_id() {
        return cp_order_id;
    }

    public void setCp_order_id(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }
}
