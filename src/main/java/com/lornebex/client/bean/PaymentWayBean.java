/*
 * Holds a payment method's code and display title, both null until set.
 */
package com.lornebex.client.bean;

/**
 * 支付方式
 */
public class PaymentWayBean {
	private String payment_code;// 付款编号
	private String payment_title;// 付款方式名称

	public String getPayment_code() {
		return payment_code;
	}

	public String getPayment_title() {
		return payment_title;
	}

	public void setPayment_code(String payment_code) {
		this.payment_code = payment_code;
	}

	public void setPayment_title(String payment_title) {
		this.payment_title = payment_title;
	}

}
