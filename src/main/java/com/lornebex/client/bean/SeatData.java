/*
 * Describes one seat or table: its ids, code, name, status, booking phone, date and time,
 * capacity, booked count, minimum spend and price. All values are kept as Strings. Getters return
 * "" for an unset field, except getStatus, which returns "-1". Implements Serializable so that
 * whole instances can be passed as serialized data.
 */
package com.lornebex.client.bean;

import java.io.Serializable;

public class SeatData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String bliId; // 地点类型id
	private String seatID; // 位置id
	private String seatNo; // 位置代码
	private String name; // 位置名称
	/**
	 * Only these five codes are listed; the setter accepts any string.
	 */
	private String status; // 0-零时 1-可预定 2-订座 3-在座 4-台锁
	private String phone; // 用户电话
	private String date; // 用户订座日期
	private String time; // 用户订座时间
	/**
	 * The counts and amounts are Strings, and their getters return "" when unset. A caller parsing
	 * them must handle "", because Integer.parseInt("") throws NumberFormatException.
	 */
	private String maxMenber; // 最大用餐数量
	private String bookedMenber; // 订座数量
	private String minCost; // 最低消费金额
	private String orderedPrice; // 订座价格

	public String getBliId() {
		return bliId == null ? "" : bliId;
	}

	public String getBookedMenber() {
		return bookedMenber == null ? "" : bookedMenber;
	}

	public String getDate() {
		return date == null ? "" : date;
	}

	public String getMaxMenber() {
		return maxMenber == null ? "" : maxMenber;
	}

	public String getMinCost() {
		return minCost == null ? "" : minCost;
	}

	public String getName() {
		return name == null ? "" : name;
	}

	public String getOrderedPrice() {
		return orderedPrice == null ? "" : orderedPrice;
	}

	public String getPhone() {
		return phone == null ? "" : phone;
	}

	public String getSeatID() {
		return seatID == null ? "" : seatID;
	}

	public String getSeatNo() {
		return seatNo == null ? "" : seatNo;
	}

	public String getStatus() {
		// "-1" lies outside the listed codes 0–4, so a caller can tell an unset status from every
		// real one.
		return status == null ? "-1" : status;
	}

	public String getTime() {
		return time == null ? "" : time;
	}

	public void setBliId(String bliId) {
		this.bliId = bliId;
	}

	public void setBookedMenber(String bookedMenber) {
		this.bookedMenber = bookedMenber;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setMaxMenber(String maxMenber) {
		this.maxMenber = maxMenber;
	}

	public void setMinCost(String minCost) {
		this.minCost = minCost;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrderedPrice(String orderedPrice) {
		this.orderedPrice = orderedPrice;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setSeatID(String seatID) {
		this.seatID = seatID;
	}

	public void setSeatNo(String seatNo) {
		this.seatNo = seatNo;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
