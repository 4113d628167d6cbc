/*
 * Gson fills these fields straight from the reply, and afinal maps the same fields to columns. So
 * each field name must match both its JSON key and its column. Getter names such as
 * getBuiDiscountInfo are free to differ. All but one value are read-only once a row is loaded.
 */
package com.lornebex.client.bean;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * A merchant row of the delivery list (takeout_bui_list, read with Gson). The first page is also
 * kept in the "mer_takeout_list" table, so the list shows before the network answers.
 */
@Table(name = "mer_takeout_list")
public class MerTakeoutListBean {

	/**
	 * This is the primary key of the cached row. No getter exposes it, so screens identify a
	 * merchant by bui_id.
	 */
	@Id
	private int id;
	private String bui_id;
	private String bui_name;
	private String bui_img;
	/**
	 * The coordinates are kept as strings and must be parsed before any distance maths.
	 */
	private String bui_lat;
	private String bui_lot;
	private String bui_opentime;
	private String bui_broadcast;
	private String bui_discount_info;
	/**
	 * The delivery fee and minimum order arrive as numbers, while the free-delivery value stays a
	 * string.
	 */
	private double bui_takeout_ship;
	private String bui_takeout_free;
	private double bui_takeout_money;
	private String tt_name;
	private String is_current;
	private String bui_sales_num;
	private int showdistance;
	private int bui_isonehour;
	private int bui_isday;
	private int bui_level;
	private int bui_open_status;

	public String getBui_id() {
		return bui_id;
	}

	public String getBui_name() {
		return bui_name;
	}

	public String getBui_img() {
		return bui_img;
	}

	public String getBui_lat() {
		return bui_lat;
	}

	public String getBui_lot() {
		return bui_lot;
	}

	public String getBui_opentime() {
		return bui_opentime;
	}

	public String getBui_broadcast() {
		return bui_broadcast;
	}

	public String getBuiDiscountInfo() {
		return bui_discount_info;
	}

	public double getBui_takeout_ship() {
		return bui_takeout_ship;
	}

	public String getBui_takeout_free() {
		return bui_takeout_free;
	}

	public double getBui_takeout_money() {
		return bui_takeout_money;
	}

	public String getTt_name() {
		return tt_name;
	}

	public String getIs_current() {
		return is_current;
	}

	public String getBui_sales_num() {
		return bui_sales_num;
	}

	public int getShowdistance() {
		return showdistance;
	}

	/**
	 * This is the only setter, so showdistance is the one value callers can change after a row is
	 * loaded.
	 */
	public void setShowdistance(int showdistance) {
		this.showdistance = showdistance;
	}

	public int getBui_isonehour() {
		return bui_isonehour;
	}

	public int getBui_isday() {
		return bui_isday;
	}

	public int getBui_level() {
		return bui_level;
	}

	public int getBui_open_status() {
		return bui_open_status;
	}
}
