/*
 * Carries the pay_code, pay_desc and pay_title strings of one payment option. The getters return
 * null for any field that was never set.
 */
package com.lornebex.client.bean;

public class PayWayBean {
	private String pay_code;
	private String pay_desc;
	private String pay_title;
	public String getPay_code() {
		return pay_code;
	}
	public String getPay_desc() {
		return pay_desc;
	}
	public String getPay_title() {
		return pay_title;
	}
	public void setPay_code(String pay_code) {
		this.pay_code = pay_code;
	}
	public void setPay_desc(String pay_desc) {
		this.pay_desc = pay_desc;
	}
	public void setPay_title(String pay_title) {
		this.pay_title = pay_title;
	}
	
}
