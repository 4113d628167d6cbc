/*
 * Represents one order with text fields for merchant, times, deposit, position and ids, and ints
 * for indentState and perNum. Several getters substitute defaults for null: deposit falls back to
 * "0", the two times to an empty string, and position to a localized placeholder. Every method is
 * final, so subclasses cannot change these fallbacks.
 */
package com.lornebex.client.bean;

import com.lornebex.client.MyApplication;
import com.lornebex.client.R;

/**
 * 订单的Bean类
 */
public class IndentBean {

	/**
	 * Deposit is stored as text, so amounts pass through without parsing.
	 */
	private String merchantName, reserveTime, orderTime, deposit,buiId,
			position, intentId;
	private int indentState, perNum;

	public final String getBuiId() {
		return buiId;
	}

	/**
	 * Only null becomes "0"; an empty string is returned as is, unlike getPosition, which also
	 * treats an empty value as missing.
	 */
	public final String getDeposit() {
		return deposit == null ? "0":deposit;
	}

	public final int getIndentState() {
		return indentState;
	}

	public final String getIntentId() {
		return intentId;
	}

	/**
	 * No fallback here, unlike the time and deposit getters: returns null if the name was never
	 * set.
	 */
	public final String getMerchantName() {
		return merchantName;
	}

	public final String getOrderTime() {
		return orderTime == null ? "":orderTime;
	}

	public final int getPerNum() {
		return perNum;
	}

	/**
	 * Both null and empty fall back to the R.string.nothing text, which needs MyApplication.getAppContext() to
	 * be available when this is called.
	 */
	public final String getPosition() {
		return position != null && !"".equals(position) ? position
				: MyApplication.getAppContext().getString(R.string.nothing);
	}

	public final String getReserveTime() {
		return reserveTime == null ? "":reserveTime;
	}

	public final void setBuiId(String buiId) {
		this.buiId = buiId;
	}

	public final void setDeposit(String deposit) {
		this.deposit = deposit;
	}

	public final void setIndentState(int indentState) {
		this.indentState = indentState;
	}

	public final void setIntentId(String intentId) {
		this.intentId = intentId;
	}

	public final void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public final void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public final void setPerNum(int perNum) {
		this.perNum = perNum;
	}

	public final void setPosition(String position) {
		this.position = position;
	}

	public final void setReserveTime(String reserveTime) {
		this.reserveTime = reserveTime;
	}

}
