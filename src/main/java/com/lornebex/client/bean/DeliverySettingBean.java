/*
 * Holds a merchant's takeout settings: the invoice and takeout switches, the payment mode,
 * delivery range, free-delivery and minimum amounts, the shipping fee and a notes text. Each field
 * has a plain getter and setter with no checks, so flags and amounts are stored exactly as
 * received.
 */
package com.lornebex.client.bean;

public class DeliverySettingBean {
	private int bui_isinvoice;//选"是"说明输入发票－限制字数xx，选"否"为不输入发票
	private int bui_istakeout;//外卖使用设置：０表示外卖功能关闭，１表示开启
	private int bui_pay;//０to_actual_money付款后支付，１to_remit_money支付到账后支付
	/**
	 * An int, so the range holds whole units only.
	 */
	private int bui_takeout_distance;//配送范围KM
	/**
	 * Money values here are float, unlike the double amounts in DeliveryBean. Mixing them widens
	 * the float, e.g. 0.1f becomes 0.10000000149011612 as a double.
	 */
	private float bui_takeout_free;//配送免费金额
	private float bui_takeout_money;//配送最低金额
	private String bui_takeout_notes;//温馨提示
	private float bui_takeout_ship;//配送（运费）金额
	
	public int getBui_isinvoice() {
		return bui_isinvoice;
	}
	public int getBui_istakeout() {
		return bui_istakeout;
	}
	public int getBui_pay() {
		return bui_pay;
	}
	public int getBui_takeout_distance() {
		return bui_takeout_distance;
	}
	public float getBui_takeout_free() {
		return bui_takeout_free;
	}
	public float getBui_takeout_money() {
		return bui_takeout_money;
	}
	public String getBui_takeout_notes() {
		return bui_takeout_notes;
	}
	public float getBui_takeout_ship() {
		return bui_takeout_ship;
	}
	public void setBui_isinvoice(int bui_isinvoice) {
		this.bui_isinvoice = bui_isinvoice;
	}
	public void setBui_istakeout(int bui_istakeout) {
		this.bui_istakeout = bui_istakeout;
	}
	public void setBui_pay(int bui_pay) {
		this.bui_pay = bui_pay;
	}
	public void setBui_takeout_distance(int bui_takeout_distance) {
		this.bui_takeout_distance = bui_takeout_distance;
	}
	public void setBui_takeout_free(float bui_takeout_free) {
		this.bui_takeout_free = bui_takeout_free;
	}
	public void setBui_takeout_money(float bui_takeout_money) {
		this.bui_takeout_money = bui_takeout_money;
	}
	public void setBui_takeout_notes(String bui_takeout_notes) {
		this.bui_takeout_notes = bui_takeout_notes;
	}
	public void setBui_takeout_ship(float bui_takeout_ship) {
		this.bui_takeout_ship = bui_takeout_ship;
	}
	
}
