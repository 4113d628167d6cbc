/*
 * Extends the merchant model with the details of one reservation order and maps to its own
 * orderFormModel table. It redeclares id, phone and name as private fields and overrides their
 * accessors. As a result, getId, getPhone and getName on an order read the order's values, while
 * MerchantModel's fields of the same names stay unreached through those methods. All other
 * merchant data, distance and the compareTo ordering are inherited unchanged.
 */
package com.lornebex.client.dbbean;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 *
 * @description 订单数据模型
 *
 */
@Table(name = "orderFormModel")
public class OrderFormModel extends MerchantModel {

    /**
     * Serialization version for this subclass, separate from MerchantModel's constant.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Key for the order table; independent of MerchantModel's private id.
     */
    @Id
    private int id;
    private String inNum;
    private int inShowStatus; // 是否显示取消预定按钮
    private String userName; // 预定人姓名
    private String phone; // 预定人电话
    private int pnum; // 预定人数
    private String cause; // 原因
    private String etime; // 结束时间
    private String btime; // 开始时间
    private String name; // 商家名称
    private String ispayment; // 是否开桌
    private String require; // 预约要求
    private String fristTime; // 预点时间
    private int countdown; // 倒计时时间
    private String sex; // 性别
    private String money; // 消费金额
    /**
     * Starts at -1 rather than 0, so a status that was never set can be told apart from a status
     * of 0.
     */
    private int paymentStatus = -1; // 支付状态

    private String timeDesc;//开座描述后台接口
    private String seatDesc;//开座描述后台接口

    /**
     * Overridden so the order's own key is read and written instead of MerchantModel's.
     */
    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public String getInNum() {
        return inNum == null ? "" : inNum;
    }

    public void setInNum(String inNum) {
        this.inNum = inNum;
    }

    public int getInShowStatus() {
        return inShowStatus;
    }

    public void setInShowStatus(int inShowStatus) {
        this.inShowStatus = inShowStatus;
    }

    /**
     * Returns the field unchanged, so it may be null, unlike most String getters in this class.
     */
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String getPhone() {
        return phone == null ? "" : phone;
    }

    @Override
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getPnum() {
        return pnum;
    }

    public void setPnum(int pnum) {
        this.pnum = pnum;
    }

    public String getCause() {
        return cause == null ? "" : cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public String getEtime() {
        return etime == null ? "" : etime;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    public String getBtime() {
        return btime == null ? "" : btime;
    }

    public void setBtime(String btime) {
        this.btime = btime;
    }

    /**
     * Reads the order's own name; MerchantModel's name field is not consulted on an order.
     */
    @Override
    public String getName() {
        return name == null ? "" : name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public String getIspayment() {
        return ispayment == null ? "" : ispayment;
    }

    public void setIspayment(String ispayment) {
        this.ispayment = ispayment;
    }

    public String getRequire() {
        return require == null ? "" : require;
    }

    public void setRequire(String require) {
        this.require = require;
    }

    public String getFristTime() {
        return fristTime == null ? "" : fristTime;
    }

    public void setFristTime(String fristTime) {
        this.fristTime = fristTime;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public String getSex() {
        return sex == null ? "" : sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * This accessor and the payment and description accessors below are final, so a subclass
     * cannot override them.
     */
    public final String getMoney() {
        return money == null ? "" : money;
    }

    public final void setMoney(String money) {
        this.money = money;
    }

    public final int getPaymentStatus() {
        return paymentStatus;
    }

    public final void setPaymentStatus(int paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public final String getTimeDesc() {
        return timeDesc == null ? "" : timeDesc;
    }

    public final void setTimeDesc(String timeDesc) {
        this.timeDesc = timeDesc;
    }

    /**
     * Returns the field unchanged and may be null, whereas getTimeDesc turns null into "".
     */
    public final String getSeatDesc() {
        return seatDesc;
    }

    public final void setSeatDesc(String seatDesc) {
        this.seatDesc = seatDesc;
    }
}
