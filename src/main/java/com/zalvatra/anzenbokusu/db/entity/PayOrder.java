/*
 * Holds one PAY_ORDER row as PayOrderDao maps it: a nullable row id, an order id string, a
 * creation time and three int codes (payType, payStatus, payPlan) whose meanings are not defined
 * here. It has plain getters and setters and validates nothing.
 */
package com.zalvatra.anzenbokusu.db.entity;

/**
 * greenDAO entity of table "PAY_ORDER".
 */
public class PayOrder {

    private Long id;
    private String orderId;
    private long orderCreateTime;
    private int payType;
    private int payStatus;
    private int payPlan;

    /**
     * Parameters follow the column order PayOrderDao.readEntity reads from a cursor.
     */
    public PayOrder(Long id, String orderId, long orderCreateTime, int payType, int payStatus, int payPlan) {
        this.id = id;
        this.orderId = orderId;
        this.orderCreateTime = orderCreateTime;
        this.payType = payType;
        this.payStatus = payStatus;
        this.payPlan = payPlan;
    }

    /**
     * Leaves id and orderId null and the creation time and the three codes at 0.
     */
    public PayOrder() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public long getOrderCreateTime() {
        return orderCreateTime;
    }

    public void setOrderCreateTime(long orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public int getPayPlan() {
        return payPlan;
    }

    public void setPayPlan(int payPlan) {
        this.payPlan = payPlan;
    }
}
