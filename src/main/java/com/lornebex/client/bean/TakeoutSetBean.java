/*
 * Carries one shop's takeout settings: its identifier and name as strings, broadcast and notes
 * text, three double amounts for the free-delivery threshold, shipping fee and minimum order,
 * pa_id, and two integer status flags. It only stores values through plain getters and setters and
 * prints them all in toString.
 */
package com.lornebex.client.bean;

public class TakeoutSetBean {
	/**
	 * The shop id is a String here, whereas ShoppingCartBean.BuiInfo keeps bui_id as an int, so
	 * moving a value between them needs parsing.
	 */
	private String bui_id;
	private String bui_name;
	private String bui_broadcast;
	/**
	 * These amounts are doubles. Copying them into the BuiInfo float fields of the same names
	 * needs a narrowing cast, which can lose precision.
	 */
	private double bui_takeout_free;
	private String bui_takeout_notes;
	private double bui_takeout_ship;
	private double bui_takeout_money;
	private int pa_id;
	private int bui_open_status;
	private int bui_istakeout;

	public String getBui_broadcast() {
		return bui_broadcast;
	}

	public String getBui_id() {
		return bui_id;
	}

	public int getBui_istakeout() {
		return bui_istakeout;
	}

	public String getBui_name() {
		return bui_name;
	}

	public int getBui_open_status() {
		return bui_open_status;
	}

	public double getBui_takeout_free() {
		return bui_takeout_free;
	}

	public double getBui_takeout_money() {
		return bui_takeout_money;
	}

	public String getBui_takeout_notes() {
		return bui_takeout_notes;
	}

	public double getBui_takeout_ship() {
		return bui_takeout_ship;
	}

	public int getPa_id() {
		return pa_id;
	}

	public void setBui_broadcast(String bui_broadcast) {
		this.bui_broadcast = bui_broadcast;
	}

	public void setBui_id(String bui_id) {
		this.bui_id = bui_id;
	}

	public void setBui_istakeout(int bui_istakeout) {
		this.bui_istakeout = bui_istakeout;
	}

	public void setBui_name(String bui_name) {
		this.bui_name = bui_name;
	}

	public void setBui_open_status(int bui_open_status) {
		this.bui_open_status = bui_open_status;
	}

	public void setBui_takeout_free(double bui_takeout_free) {
		this.bui_takeout_free = bui_takeout_free;
	}

	public void setBui_takeout_money(double bui_takeout_money) {
		this.bui_takeout_money = bui_takeout_money;
	}

	public void setBui_takeout_notes(String bui_takeout_notes) {
		this.bui_takeout_notes = bui_takeout_notes;
	}

	public void setBui_takeout_ship(double bui_takeout_ship) {
		this.bui_takeout_ship = bui_takeout_ship;
	}

	public void setPa_id(int pa_id) {
		this.pa_id = pa_id;
	}

	/**
	 * Includes all ten fields, in declaration order.
	 */
	@Override
	public String toString() {
		return "TakeoutSetBean [bui_id=" + bui_id + ", bui_name=" + bui_name
				+ ", bui_broadcast=" + bui_broadcast + ", bui_takeout_free="
				+ bui_takeout_free + ", bui_takeout_notes="
				+ bui_takeout_notes + ", bui_takeout_ship=" + bui_takeout_ship
				+ ", bui_takeout_money=" + bui_takeout_money + ", pa_id="
				+ pa_id + ", bui_open_status=" + bui_open_status
				+ ", bui_istakeout=" + bui_istakeout + "]";
	}
}
