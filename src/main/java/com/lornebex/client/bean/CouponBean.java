/*
 * Serializable base for coupon data; it stores only a protected cc_id that subclasses can reach,
 * plus the range codes "0" to "3" as string constants.
 */
package com.lornebex.client.bean;

import java.io.Serializable;

public class CouponBean implements Serializable {
	
	//商家个人
	
	public final static String USE_RANGE_MERCHANT = "0";
	//全网通用
	public final static String USE_RANGE_COMMON = "1";
	//代发红包
	public final static String USE_RANGE_SEND = "2";
	//代金券
	public final static String USE_RANGE_VALUE = "3";
	
	protected String cc_id;

	public String getCc_id() {
		return cc_id;
	}

	public void setCc_id(String cc_id) {
		this.cc_id = cc_id;
	}
	
	

}
