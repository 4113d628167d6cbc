/*
 * Groups the data a delivery confirmation uses: a business id and its BuiInfo, an
 * immediate-delivery flag, a chosen arrival time, and day and time-slot collections. The getters
 * return the stored list and map references themselves, so changes made through them alter this
 * bean's state.
 */
package com.lornebex.client.bean;

import com.lornebex.client.bean.ShoppingCartBean.BitInfo;
import com.lornebex.client.bean.ShoppingCartBean.BuiInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class ConfirmDeliveryBean {
	private int isatonce;
	
	private int bui_id;
	private BuiInfo buiInfo;
	private String arriveTime;
	
	
	private HashMap<String, String> allDayMap;
	private ArrayList<String> allDayList;
	/**
	 * The time map links a key to a list of time strings, and the day list and day map keep day
	 * strings; none is created here, so each stays null until its setter runs.
	 */
	private HashMap<String, ArrayList<String>> allTimeMap;
	public ArrayList<BitInfo> getAllBit() {
		return allBit;
	}
	public ArrayList<String> getAllDayList() {
		return allDayList;
	}
	public HashMap<String, String> getAllDayMap() {
		return allDayMap;
	}
	public HashMap<String, ArrayList<String>> getAllTimeMap() {
		return allTimeMap;
	}
	public String getArriveTime() {
		return arriveTime;
	}
	public BuiInfo getBuiInfo() {
		return buiInfo;
	}
	public int getBui_id() {
		return bui_id;
	}
	private ArrayList<BitInfo> allBit;
	/**
	 * Returns the int flag as stored; no conversion to boolean is done.
	 */
	public int isIsatonce() {
		return isatonce;
	}
	public void setAllBit(ArrayList<BitInfo> allBit) {
		this.allBit = allBit;
	}
	public void setAllDayList(ArrayList<String> allDayList) {
		this.allDayList = allDayList;
	}
	public void setAllDayMap(HashMap<String, String> allDayMap) {
		this.allDayMap = allDayMap;
	}
	public void setAllTimeMap(HashMap<String, ArrayList<String>> allTimeMap) {
		this.allTimeMap = allTimeMap;
	}

	public void setArriveTime(String arriveTime) {
		this.arriveTime = arriveTime;
	}
	public void setBuiInfo(BuiInfo buiInfo) {
		this.buiInfo = buiInfo;
	}
	public void setBui_id(int bui_id) {
		this.bui_id = bui_id;
	}
	public void setIsatonce(int isatonce) {
		this.isatonce = isatonce;
	}

}
