/*
 * Marks one row of a sectioned list as either a section header or an item, and records the row's
 * positions in the real list, the item list and the section list.
 */
package com.lornebex.client.bean;

public class SectionItemBean {

	/**
	 * Values for type. A new bean has type 0 and so counts as ITEM until setType(SECTION) is
	 * called.
	 */
	public static final int SECTION = 1;
	public static final int ITEM = 0;
	
	private int type;
	/** 实际列表位置 **/
	private int realListPosition;
	/** 项列表位置 **/
	private int listPosition;
	/** 栏目列表位置 **/
	private int sectionPosition;
	
	public int getListPosition() {
		return listPosition;
	}
	public int getRealListPosition() {
		return realListPosition;
	}
	public int getSectionPosition() {
		return sectionPosition;
	}
	public int getType() {
		return type;
	}
	public void setListPosition(int listPosition) {
		this.listPosition = listPosition;
	}
	public void setRealListPosition(int realListPosition) {
		this.realListPosition = realListPosition;
	}
	public void setSectionPosition(int sectionPosition) {
		this.sectionPosition = sectionPosition;
	}
	public void setType(int type) {
		this.type = type;
	}
	
}
