/*
 * Carries one booking from the list parser to the detail screen and has no logic of its own: each
 * setter stores its argument and each getter hands it back unchanged. The whole object reaches the
 * detail screen through Java serialization. So every field has to stay a String or a primitive,
 * because a field of a non-Serializable type would make writing the extra fail.
 */
package com.lornebex.client.bean;

import java.io.Serializable;

/**
 * A booking as the merchant sees it (indent_buser_list), passed to the detail screen as the
 * "indent" extra.
 */
public class MerIndentBean implements Serializable {

	/**
	 * Booking values stay strings exactly as received. An unset one reads null, not an empty
	 * string, so callers must check it before parsing or showing it.
	 */
	private String inNum;
	private String seatNo;
	private String pusName;
	private String pusPhone;
	private String pusID;
	private String pusSex;
	private String inText;
	private String inReason;
	private String inStatus;
	private String inBtime;
	private String inEtime;
	private String inFirstTime;
	private String inExpired;
	private String inPnum;
	private String buo_price;
	private String payStatus;
	private String showTimeInfoTap;
	/**
	 * Unset int and long fields read 0, and a reader cannot tell that apart from a real zero.
	 */
	private int inShowStatus;
	private int in_ispay;
	/**
	 * This is only a stored number. Nothing here counts it down, so a ticking display has to
	 * update it through setCountDown.
	 */
	private int countDown;
	private long begin_time;

	public String getInNum() {
		return inNum;
	}

	/**
	 * No setter checks for null or format, so a later getter returns whatever was stored.
	 */
	public void setInNum(String inNum) {
		this.inNum = inNum;
	}

	public String getSeatNo() {
		return seatNo;
	}

	public void setSeatNo(String seatNo) {
		this.seatNo = seatNo;
	}

	public String getPusName() {
		return pusName;
	}

	public void setPusName(String pusName) {
		this.pusName = pusName;
	}

	public String getPusPhone() {
		return pusPhone;
	}

	public void setPusPhone(String pusPhone) {
		this.pusPhone = pusPhone;
	}

	public void setPusID(String pusID) {
		this.pusID = pusID;
	}

	public void setPusSex(String pusSex) {
		this.pusSex = pusSex;
	}

	public String getInText() {
		return inText;
	}

	public void setInText(String inText) {
		this.inText = inText;
	}

	public String getInReason() {
		return inReason;
	}

	public void setInReason(String inReason) {
		this.inReason = inReason;
	}

	public void setInStatus(String inStatus) {
		this.inStatus = inStatus;
	}

	public String getInBtime() {
		return inBtime;
	}

	public void setInBtime(String inBtime) {
		this.inBtime = inBtime;
	}

	public void setInEtime(String inEtime) {
		this.inEtime = inEtime;
	}

	public String getInFirstTime() {
		return inFirstTime;
	}

	public void setInFirstTime(String inFirstTime) {
		this.inFirstTime = inFirstTime;
	}

	public void setInExpired(String inExpired) {
		this.inExpired = inExpired;
	}

	public String getInPnum() {
		return inPnum;
	}

	public void setInPnum(String inPnum) {
		this.inPnum = inPnum;
	}

	public String getBuo_price() {
		return buo_price;
	}

	public void setBuo_price(String buo_price) {
		this.buo_price = buo_price;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public String getShowTimeInfoTap() {
		return showTimeInfoTap;
	}

	public void setShowTimeInfoTap(String showTimeInfoTap) {
		this.showTimeInfoTap = showTimeInfoTap;
	}

	public int getInShowStatus() {
		return inShowStatus;
	}

	public void setInShowStatus(int inShowStatus) {
		this.inShowStatus = inShowStatus;
	}

	public int getIn_ispay() {
		return in_ispay;
	}

	public void setIn_ispay(int in_ispay) {
		this.in_ispay = in_ispay;
	}

	public int getCountDown() {
		return countDown;
	}

	public void setCountDown(int countDown) {
		this.countDown = countDown;
	}

	public long getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(long begin_time) {
		this.begin_time = begin_time;
	}
}
