/*
 * Holds one payment record for a shop: its id, name, amount, time, order number, discount and
 * membership flags, plus fields used for top-ups. Most String getters replace a null field with
 * "", but getBuiId falls back to "0" and getsNumber returns its field unchanged. Numeric getters
 * return the stored value, so an unset int reads as 0 and an unset double as 0.0. The class
 * implements Serializable, so a whole instance can be written out and read back.
 */
package com.lornebex.client.bean;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Transient;

public class PayIndentBillBean implements Serializable {
	/**
	 * The afinal Transient annotation keeps this constant out of afinal's SQLite column mapping.
	 * Only the instance fields below are candidates for columns.
	 */
	@Transient
	private static final long serialVersionUID = 20015963640197L;
	
	private String buiId; //店铺id
	private String shopName; //店铺名
	private String money; //支付金额
	private String payTime; //支付时间
	private String ppNum; //订单号
	private String privilege; //优惠方式
	private String description; //备注
	private int isCurrentMember; //当前社区是否已经是会员
	private int isMember; //是否在当前社区可以开具会员卡(1不可以,0可以）
	private String sNumber;//店铺平台号
	private int status;
	private int Isreward; // 是否已被奖励
	/**
	 * Its getter is getIsValue but its setter is setValue. Code that pairs accessors by name will
	 * not see them as one property.
	 */
	private boolean isValue;
	
	//充值-----
	private int isFull; 	//0未达到充值标准 1达到充值标准
	private double formerMoney; 	//价钱
	private double couponMoney; //优惠券面值
	private double sendCouponMoney; //可获赠优惠券面值
	
	/**
	 * Falls back to "0" rather than "". A caller that parses the id as a number therefore gets 0
	 * instead of an exception when none was set.
	 */
	public String getBuiId() {
		return buiId == null ? "0" : buiId;
	}
	public double getCouponMoney() {
		return couponMoney;
	}
	public String getDescription() {
		return description == null ? "" : description;
	}
	public double getFormerMoney() {
		return formerMoney;
	}
	public int getIsCurrentMember() {
		return isCurrentMember;
	}
	public int getIsFull() {
		return isFull;
	}
	public int getIsMember() {
		return isMember;
	}
	public boolean getIsValue() {
		return isValue;
	}
	public int getIsreward() {
		return Isreward;
	}
	public String getMoney() {
		return money == null ? "" : money;
	}
	public String getPayTime() {
		return payTime == null ? "" : payTime;
	}
	public String getPpNum() {
		return ppNum == null ? "" : ppNum;
	}
	public String getPrivilege() {
		return privilege == null ? "" : privilege;
	}
	public double getSendCouponMoney() {
		return sendCouponMoney;
	}
	public String getShopName() {
		return shopName == null ? "" : shopName;
	}
	public int getStatus() {
		// Both branches yield the stored value, so an unset status reads as 0.
		return status == 0 ? 0 : status;
	}
	/**
	 * Unlike the other String getters, this one can return null.
	 */
	public String getsNumber() {
		return sNumber;
	}
	public void setBuiId(String buiId) {
		this.buiId = buiId;
	}
	public void setCouponMoney(double couponMoney) {
		this.couponMoney = couponMoney;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setFormerMoney(double formerMoney) {
		this.formerMoney = formerMoney;
	}
	public void setIsCurrentMember(int isCurrentMember) {
		this.isCurrentMember = isCurrentMember;
	}
	public void setIsFull(int isFull) {
		this.isFull = isFull;
	}
	public void setIsMember(int isMember) {
		this.isMember = isMember;
	}
	public void setIsreward(int isreward) {
		Isreward = isreward;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}
	public void setPpNum(String ppNum) {
		this.ppNum = ppNum;
	}
	public void setPrivilege(String privilege) {
		this.privilege = privilege;
	}
	public void setSendCouponMoney(double sendCouponMoney) {
		this.sendCouponMoney = sendCouponMoney;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setValue(boolean isValue) {
		this.isValue = isValue;
	}
	public void setsNumber(String sNumber) {
		this.sNumber = sNumber;
	}
	
}
