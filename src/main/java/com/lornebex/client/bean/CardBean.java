/*
 * Plain holder for a card entry with string ids, a discount kept as text and an int type; every
 * accessor is final, so subclasses cannot override them.
 */
package com.lornebex.client.bean;

public class CardBean {
	public final String getBuiId() {
		return buiId;
	}
	
	private String buiId;
	public final void setBuiId(String buiId) {
		this.buiId = buiId;
	}
	public final String getBuiName() {
		return buiName;
	}
	public final void setBuiName(String buiName) {
		this.buiName = buiName;
	}
	public final String getCardId() {
		return cardId;
	}
	public final void setCardId(String cardId) {
		this.cardId = cardId;
	}
	public final String getDiscount() {
		return discount;
	}
	public final void setDiscount(String discount) {
		this.discount = discount;
	}
	public final int getType() {
		return type;
	}
	public final void setType(int type) {
		this.type = type;
	}
	private String buiName;
	private String cardId;
	private String discount;
	/**
	 * The type reads 0 until setType is called.
	 */
	private int type;
}
