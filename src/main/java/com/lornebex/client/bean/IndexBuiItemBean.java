/*
 * Holds one merchant entry for the home list: name, type, image, fee text, average spend,
 * coordinate strings and two distances. bui_distance is only ever set directly. distance is either
 * set directly or computed from the merchant's coordinates and a given position through
 * LocationHelper. It is Serializable, with a fixed id of 1.
 */
package com.lornebex.client.bean;

import android.text.TextUtils;

import com.lornebex.client.util.LocationHelper;

import java.io.Serializable;

/**
 * 首页商户Item数据
 */
public class IndexBuiItemBean implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String bui_name;// 商户名称
	private String bui_id;
	private String bui_lat;
	private String bui_lot;
	private String bui_type;// 商户类别（名称）
	private String bui_img;// 商户头像
	private String to_fee;// 是否收服务费
	private String bui_consume;// 人均消费
	private int bui_distance;// 用来显示商户距离---------xx米
    private int distance;// 用来显示商户距离---------xx米

	public String getBui_consume() {
		return bui_consume;
	}

	public int getBui_distance() {
		return bui_distance;
	}

	public String getBui_id() {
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

	public String getBui_type() {
		return bui_type;
	}

	public int getDistance() {
		return distance;
	}

	public String getTo_fee() {
		return to_fee;
	}

	public void setBui_consume(String bui_consume) {
		this.bui_consume = bui_consume;
	}

	public void setBui_distance(int bui_distance) {
		this.bui_distance = bui_distance;
	}

	public void setBui_id(String bui_id) {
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

	public void setBui_type(String bui_type) {
		this.bui_type = bui_type;
	}

	/**
	 * Computes distance only when both bui_lot and bui_lat are non-empty. Otherwise the field
	 * keeps its earlier value, which is 0 if it was never set. Both strings must parse as numbers,
	 * or Double.parseDouble throws NumberFormatException.
	 */
	public void setDistance(double latitude,double longitude) {
		if (!(TextUtils.isEmpty(bui_lot) || TextUtils.isEmpty(bui_lat))){
			// The cast to int drops the fraction, e.g. 152.9 becomes 152.
			this.distance =(int) LocationHelper.planarDistance(Double.parseDouble(bui_lot), Double.parseDouble(bui_lat),latitude, longitude);			
		}
	}

	/**
	 * Overload for a distance that is already known, skipping the coordinate computation.
	 */
	public void setDistance(int distance) {
      this.distance = distance;
    }

	public void setTo_fee(String to_fee) {
		this.to_fee = to_fee;
	}

}
