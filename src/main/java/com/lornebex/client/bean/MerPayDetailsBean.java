package com.lornebex.client.bean;

/**
 * A bill's details as the merchant sees them (perpay_buser_info): the user's bill fields plus the
 * way it was paid.
 */
public class MerPayDetailsBean extends UserPayDetailsBean {

	private String pp_pay_form;// 付款方式

	public String getPp_pay_form() {
		return pp_pay_form;
	}
}
