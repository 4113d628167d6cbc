/*
 * Describes one payment: order number, shop id and name, amount, confirm flag, time and reason.
 * The name, reason and time getters substitute the app string R.string.nothing when a field is
 * null or empty. The accessors are final, so subclasses cannot change these fallbacks.
 */
package com.lornebex.client.bean;

import com.lornebex.client.MyApplication;
import com.lornebex.client.R;

public class PaymentBean {

	private String payNum;
	private String buiId;
	private String buiName;
	private String money;
	private int confirm;
	private String time;
	private String reason;

	/**
	 * Resolved once, when each instance is created, so MyApplication.getAppContext() must return a non-null
	 * object before any PaymentBean is built.
	 */
	private String nothing = MyApplication.getAppContext().getString(R.string.nothing);

	public final String getBuiId() {
		return buiId;
	}

	public final String getBuiName() {
		// A null buiName and "" both give the nothing text; a name such as "A" is returned as is.
		return buiName == null ? nothing : buiName.equals("") ? nothing : buiName;
	}

	public final int getConfirm() {
		return confirm;
	}

	/**
	 * Has no fallback, so the caller gets null when no amount was set.
	 */
	public final String getMoney() {
		return money;
	}

	public final String getPayNum() {
		// Turns both null and "" into "", so callers never receive null here.
		return payNum == null ? "" : payNum.equals("") ? "" : payNum;
	}

	public final String getReason() {
		return reason == null ? nothing : reason.equals("") ? nothing : reason;
	}

	public final String getTime() {
		return time == null ? nothing : time.equals("") ? nothing : time;
	}

	public final void setBuiId(String buiId) {
		this.buiId = buiId;
	}

	public final void setBuiName(String buiName) {
		this.buiName = buiName;
	}

	public final void setConfirm(int confirm) {
		this.confirm = confirm;
	}

	public final void setMoney(String money) {
		this.money = money;
	}

	public final void setPayNum(String payNum) {
		this.payNum = payNum;
	}

	public final void setReason(String reason) {
		this.reason = reason;
	}

	public final void setTime(String time) {
		this.time = time;
	}

}
