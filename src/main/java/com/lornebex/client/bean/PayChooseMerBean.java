package com.lornebex.client.bean;

/**
 * A merchant the user can choose to pay at (read with Gson from the pay merchant list).
 */
public class PayChooseMerBean {

	private String bui_id;
	private String bui_name;
	private String bui_img;
	private String bui_address;
	private String bui_distance;

	public String getBui_id() {
		return bui_id;
	}

	public String getBui_name() {
		return bui_name;
	}

	public String getBui_img() {
		return bui_img;
	}

	public String getBui_address() {
		return bui_address;
	}

	public String getBui_distance() {
		return bui_distance;
	}
}
