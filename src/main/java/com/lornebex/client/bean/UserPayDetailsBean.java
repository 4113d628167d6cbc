/*
 * Carries one consumption record as plain fields: payer, merchant, bill amount, the stored-value,
 * coupon and settlement reductions, status codes, payment time, two bill numbers and a merchant
 * note. Each field has a getter and setter that pass the value through with no checks or
 * conversions. Amounts are floats, the time and bill numbers are strings, and status and payment
 * method are ints whose meaning is left to the code that reads them.
 */
package com.lornebex.client.bean;

/**
 * 消费记录详情
 * 
 */
public class UserPayDetailsBean {

	private int pus_id;// 用户ID
	private int bui_id;// 商家ID
 	/**
 	 * The amount fields are independent: nothing here derives one from another or checks that the
 	 * bill, original price, real payment and discounts add up, so any such relation must be kept
 	 * by whoever sets them.
 	 */
 	private float pc_fac_money;// 账单金额
	private float pp_money;// 真实付款
	private float pp_cmoney;// 应付金额(原价)
	private float pp_stored_money;// 储值抵用
	private float pp_fac_cmoney;// 使用优惠券面额
	private float pp_settle_dis;// 结算方式优惠金额
	private String pp_reason;// 优惠原因
	/**
	 * pp_confirm and pp_ispay are raw int codes; this class gives them no named values and no
	 * range check.
	 */
	private int pp_confirm;// 是否已结算
	/**
	 * The payment time stays the string it was set to; no parsing or format check happens here.
	 */
	private String  pp_first_time;// 付款时间
	private int pp_ispay;// 付款方式
	private String pus_rname;// 用户昵称
	private String pus_phone;// 用户手机号
	/**
	 * pp_num and pp_number are separate identifiers, and their setters do not keep them related to
	 * each other.
	 */
	private String pp_num;// 商家结算账单id
	private String pp_number;// 消费清单编号
	private String bui_name;// 商家名称
	private String pp_pay_alert;// 商家备注
	
	public int getBui_id() {
		return bui_id;
	}
	public String getBui_name() {
		return bui_name;
	}
	public float getPc_fac_money() {
		return pc_fac_money;
	}
	public float getPp_cmoney() {
		return pp_cmoney;
	}
	public int getPp_confirm() {
		return pp_confirm;
	}
	public float getPp_fac_cmoney() {
		return pp_fac_cmoney;
	}
	public String getPp_first_time() {
		return pp_first_time;
	}
	public int getPp_ispay() {
		return pp_ispay;
	}
	public float getPp_money() {
		return pp_money;
	}
	public String getPp_num() {
		return pp_num;
	}
	public String getPp_number() {
		return pp_number;
	}
	public String getPp_pay_alert() {
		return pp_pay_alert;
	}
	public String getPp_reason() {
		return pp_reason;
	}
	public float getPp_settle_dis() {
		return pp_settle_dis;
	}
	public float getPp_stored_money() {
		return pp_stored_money;
	}
	public int getPus_id() {
		return pus_id;
	}
	public String getPus_phone() {
		return pus_phone;
	}
	public String getPus_rname() {
		return pus_rname;
	}
	public void setBui_id(int bui_id) {
		this.bui_id = bui_id;
	}
	public void setBui_name(String bui_name) {
		this.bui_name = bui_name;
	}
	public void setPc_fac_money(float pc_fac_money) {
		this.pc_fac_money = pc_fac_money;
	}
	public void setPp_cmoney(float pp_cmoney) {
		this.pp_cmoney = pp_cmoney;
	}
	public void setPp_confirm(int pp_confirm) {
		this.pp_confirm = pp_confirm;
	}
	public void setPp_fac_cmoney(float pp_fac_cmoney) {
		this.pp_fac_cmoney = pp_fac_cmoney;
	}
	public void setPp_first_time(String pp_first_time) {
		this.pp_first_time = pp_first_time;
	}
	public void setPp_ispay(int pp_ispay) {
		this.pp_ispay = pp_ispay;
	}
	public void setPp_money(float pp_money) {
		this.pp_money = pp_money;
	}
	public void setPp_num(String pp_num) {
		this.pp_num = pp_num;
	}
	public void setPp_number(String pp_number) {
		this.pp_number = pp_number;
	}
	public void setPp_pay_alert(String pp_pay_alert) {
		this.pp_pay_alert = pp_pay_alert;
	}
	public void setPp_reason(String pp_reason) {
		this.pp_reason = pp_reason;
	}
	public void setPp_settle_dis(float pp_settle_dis) {
		this.pp_settle_dis = pp_settle_dis;
	}
	public void setPp_stored_money(float pp_stored_money) {
		this.pp_stored_money = pp_stored_money;
	}
	public void setPus_id(int pus_id) {
		this.pus_id = pus_id;
	}
	public void setPus_phone(String pus_phone) {
		this.pus_phone = pus_phone;
	}
	public void setPus_rname(String pus_rname) {
		this.pus_rname = pus_rname;
	}
	@Override
	public String toString() {
		// Prints every field by name for logging; null strings appear as the word null rather than
		// causing an exception.
		return "UserPayDetailsBean [pus_id=" + pus_id + ", bui_id=" + bui_id
				+ ", pc_fac_money=" + pc_fac_money + ", pp_money=" + pp_money
				+ ", pp_cmoney=" + pp_cmoney + ", pp_stored_money="
				+ pp_stored_money + ", pp_fac_cmoney=" + pp_fac_cmoney
				+ ", pp_settle_dis=" + pp_settle_dis + ", pp_reason="
				+ pp_reason + ", pp_confirm=" + pp_confirm
				+ ", pp_first_time=" + pp_first_time + ", pp_ispay="
				+ pp_ispay + ", pus_rname=" + pus_rname + ", pus_phone="
				+ pus_phone + ", pp_num=" + pp_num + ", pp_number="
				+ pp_number + ", bui_name=" + bui_name + ", pp_pay_alert="
				+ pp_pay_alert + "]";
	}

	
	
	
	
}
