/*
 * A plain holder for a merchant detail title and three lists of string maps. Getters never return
 * null: a missing title reads as an empty string and a missing list as a new empty list. That
 * empty list is not stored, so adding to it leaves this object unchanged.
 */
package com.lornebex.client.ui.merchant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商户详细信息
 *
 */
public class MerchantInfo {
	
	private String title;
	private List<Map<String, String>> firstList;
	private List<Map<String, String>> secondList;
	private List<Map<String, String>> thirdList;
	
	public String getTitle() {
		return title == null ? "" : title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	
	public void setFirstList(List<Map<String, String>> firstList) {
		this.firstList = firstList;
	}
	
	
	public List<Map<String, String>> getFirstList() {
		return firstList == null ? new ArrayList<Map<String, String>>() : firstList;
	}
	public void setSecondList(List<Map<String, String>> secondList) {
		this.secondList = secondList;
	}
	public List<Map<String, String>> getSecondList() {
		return secondList == null ? new ArrayList<Map<String, String>>() : secondList;
	}
	public void setThirdList(List<Map<String, String>> thirdList) {
		this.thirdList = thirdList;
	}
	public List<Map<String, String>> getThirdList() {
		return thirdList == null ? new ArrayList<Map<String, String>>() : thirdList;
	}
	
	
}
