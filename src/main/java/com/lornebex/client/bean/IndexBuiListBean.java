/*
 * Holds one merchant card for the home page: coupon id, title, price and face value as strings, a
 * cover image, coordinates and two distances. Instances compare by the computed distance, so
 * sorting a list orders cards from nearest to farthest once setDistance(latitude, longitude) has
 * run on each. Cards with missing coordinates keep distance 0 and sort ahead of any card with a
 * positive distance.
 */
package com.lornebex.client.bean;

import android.text.TextUtils;

import com.lornebex.client.util.LocationHelper;

import java.io.Serializable;

/**
 * 首页商家卡类
 */
public class IndexBuiListBean implements Serializable,
		Comparable<IndexBuiListBean> {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Unlike distance, this is never computed here and is not used by compareTo; it only holds
	 * what its setter receives.
	 */
	private int bui_distance;// 用来显示商户距离---------xx米
	private String sc_face_money;// 商户面额(RMB)
	private String sc_id;// 商户会员卡id
	private String sc_money;// 价格(RMB):9.9
	private String bui_img;// 封面大图
	private String bui_lat;
	private String bui_lot;
	private String sc_title;
	private int distance;

	/**
	 * Returns this distance minus the other's, e.g. 300 against 500 gives -200, so this card sorts
	 * first. Equal distances give 0 and keep their relative order under a stable sort such as
	 * Collections.sort.
	 */
	@Override
	public int compareTo(IndexBuiListBean another) {
		return this.distance - another.getDistance();
	}

	public int getBui_distance() {
		return bui_distance;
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

	public int getDistance() {
		return distance;
	}

	public String getSc_face_money() {
		return sc_face_money;
	}

	public String getSc_id() {
		return sc_id;
	}

	public String getSc_money() {
		return sc_money;
	}

	public String getSc_title() {
		return sc_title;
	}

	public void setBui_distance(int bui_distance) {
		this.bui_distance = bui_distance;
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

	/**
	 * Same rule as in IndexBuiItemBean: computed only when both coordinate strings are non-empty,
	 * parsed with Double.parseDouble (which throws on non-numeric text), and truncated to int.
	 */
	public void setDistance(double latitude,double longitude) {
    if (!(TextUtils.isEmpty(bui_lot) || TextUtils.isEmpty(bui_lat))) {
      this.distance = (int) LocationHelper.planarDistance(Double.parseDouble(bui_lot),
          Double.parseDouble(bui_lat),latitude, longitude);
    }
  }

	public void setSc_face_money(String sc_face_money) {
		this.sc_face_money = sc_face_money;
	}

	public void setSc_id(String sc_id) {
		this.sc_id = sc_id;
	}

	public void setSc_money(String sc_money) {
		this.sc_money = sc_money;
	}

	public void setSc_title(String sc_title) {
		this.sc_title = sc_title;
	}
}
