/*
 * Holds a payment type's code, description and title. Its constants name the keys those values are
 * stored under.
 */
package com.lornebex.client.bean;

public class PaymentTypeBean {

	/**
	 * These key strings match PayWayBean's field names pay_code, pay_desc and pay_title. This
	 * class itself never reads them.
	 */
	public static final String PAY_CODE = "pay_code";
	public static final String PAY_DESC = "pay_desc";
	public static final String PAY_TITLE = "pay_title";

	private String code;
	private String desc;
	private String title;

	public final String getCode() {
		return code;
	}

	public final String getDesc() {
		return desc;
	}

	public final String getTitle() {
		return title;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final void setDesc(String desc) {
		this.desc = desc;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

}
