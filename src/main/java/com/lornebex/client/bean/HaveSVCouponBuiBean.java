/*
 * Groups one merchant's details with the stored-value coupons it offers, held as nested
 * StoredValueCoupon items. It can be filled through setters or through one constructor that takes
 * every field. Either way the coupon list is stored by reference, so the caller and this bean
 * share the same ArrayList and a change made through either is seen by both.
 */
package com.lornebex.client.bean;

import java.util.ArrayList;

public class HaveSVCouponBuiBean {
	private int bui_id;
	private String bui_name;
	private int stored_num;// 商家现在可领取的会员卡个数（用来判断是否已经领完会员卡）条数
	private String bui_img; // 封面图片
	private String bui_distance; // 用来显示商户距离---------xx米
	/**
	 * Coordinates are kept as Strings, so callers must parse them before using them as numbers.
	 */
	private String bui_lot;
	private String bui_lat;

	private ArrayList<StoredValueCoupon> svCoupons;
	private int is_current;

	public HaveSVCouponBuiBean() {
		super();
	}
	
	
	
	/**
	 * Parameter order differs from field order: is_current comes before stored_num. Both are ints,
	 * so swapping them compiles without error and silently exchanges the two values.
	 */
	public HaveSVCouponBuiBean(int bui_id, String bui_name, String bui_img,
			String bui_distance, String bui_lot, String bui_lat,
			int is_current, int stored_num,ArrayList<StoredValueCoupon> svCoupons) {
		super();
		this.bui_id = bui_id;
		this.bui_name = bui_name;
		this.bui_img = bui_img;
		this.bui_distance = bui_distance;
		this.bui_lot = bui_lot;
		this.bui_lat = bui_lat;
		this.is_current = is_current;
		this.stored_num = stored_num;
		this.svCoupons = svCoupons;
	}



	public String getBui_distance() {
		return bui_distance;
	}


	public int getBui_id() {
		return bui_id;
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

	public String getBui_name() {
		return bui_name;
	}

	public int getIs_current() {
		return is_current;
	}

	public int getStored_num() {
		return stored_num;
	}

	public ArrayList<StoredValueCoupon> getSvCoupons() {
		return svCoupons;
	}

	public void setBui_distance(String bui_distance) {
		this.bui_distance = bui_distance;
	}

	public void setBui_id(int bui_id) {
		this.bui_id = bui_id;
	}

	public void setBui_img(String bui_img) {
		this.bui_img = bui_img;
	}

	public void setBui_lat(String bui_lat) {
		this.bui_lat = bui_lat;
	}

	public void setBui_lot(String bui_lot) {
		this.bui_lot = bui_lot;
	}

	public void setBui_name(String bui_name) {
		this.bui_name = bui_name;
	}

	public void setIs_current(int is_current) {
		this.is_current = is_current;
	}

	public void setStored_num(int stored_num) {
		this.stored_num = stored_num;
	}

	public void setSvCoupons(ArrayList<StoredValueCoupon> svCoupons) {
		this.svCoupons = svCoupons;
	}


	/**
	 * Static nested, so coupons can be created without an enclosing merchant instance.
	 */
	public static class StoredValueCoupon {
		private int sc_id;
		private float sc_money;
		private float sc_face_money;
		private String sc_title;

		/**
		 * sc_money and sc_face_money are adjacent float parameters. Passing them in the wrong
		 * order compiles and silently swaps the two values.
		 */
		public StoredValueCoupon(int sc_id, float sc_money, float sc_face_money,
				String sc_title) {
			super();
			this.sc_id = sc_id;
			this.sc_money = sc_money;
			this.sc_face_money = sc_face_money;
			this.sc_title = sc_title;
		}

		public StoredValueCoupon() {
			super();
		}

		public float getSc_face_money() {
			return sc_face_money;
		}

		public int getSc_id() {
			return sc_id;
		}

		public float getSc_money() {
			return sc_money;
		}

		public String getSc_title() {
			return sc_title;
		}

		public void setSc_face_money(float sc_face_money) {
			this.sc_face_money = sc_face_money;
		}

		public void setSc_id(int sc_id) {
			this.sc_id = sc_id;
		}

		public void setSc_money(float sc_money) {
			this.sc_money = sc_money;
		}

		public void setSc_title(String sc_title) {
			this.sc_title = sc_title;
		}
	}
}
