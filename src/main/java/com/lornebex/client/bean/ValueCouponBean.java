/*
 * Holds one stored-value coupon as six strings, including both money amounts and the time, so
 * nothing is parsed; getters and setters pass values through unchanged.
 */
package com.lornebex.client.bean;

/**
 * 储值券类
 * 
 */
public class ValueCouponBean {
	/**
	 * The fields have no access modifier, so other classes in this package can read and write them
	 * without the accessors.
	 */
	String pus_phone;
	String psc_num;
	String psc_face_money;
	String psc_money;
	String psc_title;
	String psc_first_time;

	public String getPsc_face_money() {
		return psc_face_money;
	}

	public String getPsc_first_time() {
		return psc_first_time;
	}

	public String getPsc_money() {
		return psc_money;
	}

	public String getPsc_num() {
		return psc_num;
	}

	public String getPsc_title() {
		return psc_title;
	}

	public String getPus_phone() {
		return pus_phone;
	}

	public void setPsc_face_money(String psc_face_money) {
		this.psc_face_money = psc_face_money;
	}

	public void setPsc_first_time(String psc_first_time) {
		this.psc_first_time = psc_first_time;
	}

	public void setPsc_money(String psc_money) {
		this.psc_money = psc_money;
	}

	public void setPsc_num(String psc_num) {
		this.psc_num = psc_num;
	}

	public void setPsc_title(String psc_title) {
		this.psc_title = psc_title;
	}
	
	public void setPus_phone(String pus_phone) {
		this.pus_phone = pus_phone;
	}
}
