/*
 * Plain holder with the same level id, card id and alert fields as MemberLogBean, but without the
 * log list.
 */
package com.lornebex.client.bean;

public class MemberLvInfoBean {
	
	private int mg_level_id; 
	private int mg_id;
	private String mg_alert;
	
	public MemberLvInfoBean() {
		super();
	}

	public String getMg_alert() {
		return mg_alert;
	}

	public int getMg_id() {
		return mg_id;
	}

	public int getMg_level_id() {
		return mg_level_id;
	}

	public void setMg_alert(String mg_alert) {
		this.mg_alert = mg_alert;
	}

	public void setMg_id(int mg_id) {
		this.mg_id = mg_id;
	}

	public void setMg_level_id(int mg_level_id) {
		this.mg_level_id = mg_level_id;
	}
	
	
}
