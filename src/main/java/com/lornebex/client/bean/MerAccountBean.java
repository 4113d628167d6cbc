/*
 * Serializable record for one account or bill entry, covering amounts, title, type, phone, time,
 * order number, payment form and a visibility flag. Nearly every field is a String kept as
 * received; only bd_order_type is an int. Amounts such as bd_money, bd_fac_money and bd_new_money
 * are not parsed or checked, so callers convert them and handle null themselves.
 */
package com.lornebex.client.bean;

import java.io.Serializable;

public class MerAccountBean implements Serializable {

	/**
	 * 私有变量区域
	 */
	private static final long serialVersionUID = 6422275794641319842L;
	private String bd_settle_dis;
	private String pus_name;
	private String wst_tran_nums;
	private String bd_title;
	private String bd_money;
	private String bd_fac_money;
	private String bd_type;
	private String pay_type_alert;
	private String bd_phone;
	private String bd_first_time;
	private String order_num;
	private String bd_id;
	private String bd_pay_form;
	/**
	 * Visibility flag kept as text rather than boolean, so callers compare the string.
	 */
	private String isshow;

	private String bd_blank;
	private String wst_begin;
	private String wst_end;
	/**
	 * Numeric order type, while order_type_alert holds separate display text that this class never
	 * derives from it.
	 */
	private int bd_order_type;
	private String order_type_alert;

	private String bd_new_money;
	

	public String getBd_blank() {
		return bd_blank;
	}

	public String getWst_begin() {
		return wst_begin;
	}

	public String getWst_end() {
		return wst_end;
	}
	
	public String getBd_new_money() {
		return bd_new_money;
	}

	public void setBd_new_money(String bd_new_money) {
		this.bd_new_money = bd_new_money;
	}

	public void setWst_begin(String wst_begin) {
		this.wst_begin = wst_begin;
	}

	public void setWst_end(String wst_end) {
		this.wst_end = wst_end;
	}

	public String getWst_tran_nums() {
		return wst_tran_nums;
	}

	public void setWst_tran_nums(String wst_tran_nums) {
		this.wst_tran_nums = wst_tran_nums;
	}

	public MerAccountBean() {
	}

	public String getBd_fac_money() {
		return bd_fac_money;
	}

	public String getBd_first_time() {
		return bd_first_time;
	}

	public String getBd_id() {
		return bd_id;
	}

	public String getBd_phone() {
		return bd_phone;
	}

	public String getBd_pay_form() {
		return bd_pay_form;
	}

	public String getBd_money() {
		return bd_money;
	}

	public String getBd_settle_dis() {
		return bd_settle_dis;
	}

	public String getBd_title() {
		return bd_title;
	}

	public String getBd_type() {
		return bd_type;
	}

	public String getOrder_num() {
		return order_num;
	}

	public String getIsshow() {
		return isshow;
	}

	public int getBd_order_type() {
		return bd_order_type;
	}
	
	
	public String getPay_type_alert() {
		return pay_type_alert;
	}
	
	public void setPay_type_alert(String pay_type_alert) {
		this.pay_type_alert = pay_type_alert;
	}

	public void setBd_order_type(int bd_order_type) {
		this.bd_order_type = bd_order_type;
	}

	public void setIsshow(String isshow) {
		this.isshow = isshow;
	}

	public void setBd_fac_money(String bd_fac_money) {
		this.bd_fac_money = bd_fac_money;
	}

	public void setBd_first_time(String bd_first_time) {
		this.bd_first_time = bd_first_time;
	}

	public void setBd_id(String bd_id) {
		this.bd_id = bd_id;
	}

	public void setBd_pay_form(String bd_pay_form) {
		this.bd_pay_form = bd_pay_form;
	}

	public void setBd_phone(String bd_phone) {
		this.bd_phone = bd_phone;
	}

	public void setBd_money(String bd_money) {
		this.bd_money = bd_money;
	}

	public void setBd_settle_dis(String bd_settle_dis) {
		this.bd_settle_dis = bd_settle_dis;
	}

	public void setBd_title(String bd_title) {
		this.bd_title = bd_title;
	}

	public void setBd_type(String bd_type) {
		this.bd_type = bd_type;
	}

	public String getPus_name() {
		return pus_name;
	}

	public void setPus_name(String pus_name) {
		this.pus_name = pus_name;
	}

	public String getOrder_type_alert() {
		return order_type_alert;
	}

	/**
	 * Parameter name differs from the field, so the assignment works without the this qualifier.
	 */
	public void setOrder_type_alert(String orderTypeAlert) {
		order_type_alert = orderTypeAlert;
	}

	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}

	public void setBd_blank(String bd_blank) {
		this.bd_blank = bd_blank;
	}
	
	

}
