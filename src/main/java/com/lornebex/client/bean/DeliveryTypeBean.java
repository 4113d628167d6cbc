/*
 * Describes one takeout category with an id, image, name and an int enable flag, added to what it
 * inherits from SectionItemBean.
 */
package com.lornebex.client.bean;

public class DeliveryTypeBean extends SectionItemBean {
	private int tcl_enable;
	private String tt_id;
	private String tt_img;
	private String tt_name;

	public int getTcl_enable() {
		return tcl_enable;
	}

	public String getTt_id() {
		return tt_id;
	}

	public String getTt_img() {
		return tt_img;
	}

	public String getTt_name() {
		return tt_name;
	}

	public void setTcl_enable(int tcl_enable) {
		this.tcl_enable = tcl_enable;
	}

	public void setTt_id(String tt_id) {
		this.tt_id = tt_id;
	}

	public void setTt_img(String tt_img) {
		this.tt_img = tt_img;
	}

	public void setTt_name(String tt_name) {
		this.tt_name = tt_name;
	}

	/**
	 * Returns only tt_name, so converting an instance to a string shows just the category name. It
	 * returns null when no name was set.
	 */
	@Override
	public String toString() {
		return tt_name;
	}
	
	

}
