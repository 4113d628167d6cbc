/*
 * Holds a member's level identifiers and alert text together with a list of consumption log
 * entries. Each entry, a MemberLogSubBean, carries a first time as text plus a single amount and a
 * running total.
 */
package com.lornebex.client.bean;

import java.util.ArrayList;

public class MemberLogBean {
	private int mg_level_id; 
	private int mg_id;
	private String mg_alert;
	private int iscurrent;
	/**
	 * Stays null until setLog_list is called; the getter and setter pass the same list reference
	 * through without copying.
	 */
	private ArrayList<MemberLogSubBean> log_list;
	
	public int getIscurrent() {
		return iscurrent;
	}

	public ArrayList<MemberLogSubBean> getLog_list() {
		return log_list;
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

	public void setIscurrent(int iscurrent) {
		this.iscurrent = iscurrent;
	}

	public void setLog_list(ArrayList<MemberLogSubBean> log_list) {
		this.log_list = log_list;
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

	/**
	 * Non-static inner class, so each instance needs an enclosing MemberLogBean to be constructed.
	 */
	public class MemberLogSubBean {

		private String ml_first_time;
		private double ml_consume;
		/**
		 * Stored as given; nothing here computes it from the ml_consume values of earlier entries.
		 */
		private double total_consume;

		public MemberLogSubBean() {
		}

		public double getMl_consume() {
			return ml_consume;
		}
		public String getMl_first_time() {
			return ml_first_time;
		}
		public double getTotal_consume() {
			return total_consume;
		}
		public void setMl_consume(double ml_consume) {
			this.ml_consume = ml_consume;
		}
		public void setMl_first_time(String ml_first_time) {
			this.ml_first_time = ml_first_time;
		}
		public void setTotal_consume(double total_consume) {
			this.total_consume = total_consume;
		}

	}

}
