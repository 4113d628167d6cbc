/*
 * Holds one business record as strings and fits it to the Entity contract: getId maps to bus_id,
 * while getEntity, getTime, setId, setTime and logString do nothing or return null. Because setId
 * is empty, the reported id can only change through setBus_id, and bui_id is a separate field that
 * getId never reads.
 */
package com.lornebex.client.bean;

public class BusInfo extends Entity {

	private String bui_area;
	private String bt_id;
	private String bui_address;
	private String ad_user;
	private String bui_call;
	private String bui_id;
	private String bui_name;
	private String bui_img;
	private String bui_lat;
	private String bui_http;
	private String bui_lot;
	private String bui_desc;
	private String is_current;
	private String bus_id;

	public String getAd_user() {
		return ad_user;
	}

	public String getBt_id() {
		return bt_id;
	}

	public String getBui_address() {
		return bui_address;
	}

	public String getBui_area() {
		return bui_area;
	}

	public String getBui_call() {
		return bui_call;
	}

	public String getBui_desc() {
		return bui_desc;
	}

	public String getBui_http() {
		return bui_http;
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

	public String getBus_id() {
		return bus_id;
	}

	/**
	 * Ignores its argument and always returns null, so this type builds no Entity from a string.
	 */
	@Override
	public Entity getEntity(String str) {
		return null;
	}

	/**
	 * The id seen through Entity is bus_id, so it follows setBus_id.
	 */
	@Override
	public String getId() {
		return bus_id;
	}

	public String getIs_current() {
		return is_current;
	}

	/**
	 * No time is kept; this always returns null.
	 */
	@Override
	public String getTime() {
		return null;
	}

	@Override
	public void logString() {
	}

	public void setAd_user(String adUser) {
		ad_user = adUser;
	}

	public void setBt_id(String btId) {
		bt_id = btId;
	}

	public void setBui_address(String buiAddress) {
		bui_address = buiAddress;
	}

	public void setBui_area(String buiArea) {
		bui_area = buiArea;
	}

	public void setBui_call(String buiCall) {
		bui_call = buiCall;
	}

	public void setBui_desc(String buiDesc) {
		bui_desc = buiDesc;
	}

	public void setBui_http(String buiHttp) {
		bui_http = buiHttp;
	}

	public void setBui_id(String buiId) {
		bui_id = buiId;
	}

	public void setBui_img(String buiImg) {
		bui_img = buiImg;
	}

	public void setBui_lat(String buiLat) {
		bui_lat = buiLat;
	}

	public void setBui_lot(String buiLot) {
		bui_lot = buiLot;
	}

	public void setBui_name(String buiName) {
		bui_name = buiName;
	}

	public void setBus_id(String busId) {
		bus_id = busId;
	}

	/**
	 * Has no effect; the given id is discarded and getId keeps returning bus_id.
	 */
	@Override
	public void setId(String id) {
	}

	public void setIs_current(String isCurrent) {
		is_current = isCurrent;
	}

	/**
	 * Has no effect; the time argument is discarded.
	 */
	@Override
	public void setTime(String time) {
	}
}
