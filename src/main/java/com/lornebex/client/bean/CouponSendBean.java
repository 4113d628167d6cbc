/*
 * Serializable pair of a start value and an amount, both kept as text; the getters turn null into
 * an empty string so callers can show them directly.
 */
package com.lornebex.client.bean;

import java.io.Serializable;

public class CouponSendBean implements Serializable{


	private String gr_start;
	private String gr_money;
	
	public String getGr_money() {
		return gr_money == null ? "" : gr_money;
	}
	public String getGr_start() {
		return gr_start == null ? "" : gr_start;
	}
	public void setGr_money(String grMoney) {
		gr_money = grMoney;
	}
	public void setGr_start(String grStart) {
		gr_start = grStart;
	}
	
	
}
