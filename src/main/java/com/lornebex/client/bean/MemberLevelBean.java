/*
 * Serializable holder for one membership level offered by a merchant. Its getters replace null
 * strings with "" and a negative level with 1, so callers never receive null text.
 */
package com.lornebex.client.bean;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Transient;

public class MemberLevelBean implements Serializable {

	@Transient
	private static final long serialVersionUID = 362228958561L;
	private int mgID; // 会员卡等级的ID
	private int level; // 会员卡等级
	private String shopName; // 商家名称
	private String buiId;// 商家ID
	private String discount; // 折扣
	private String standard; // 价钱
	private String price;
	private String mlNum;// 升级条件
	/**
	 * Int flag with no normalisation; the getter returns whatever was set.
	 */
	private int isBuy; // 是否购卡

	public MemberLevelBean() {

	}

	public String getBuiId() {
		return buiId == null ? "" : buiId;
	}

	public String getDiscount() {
		return discount == null ? "" : discount;
	}

	public int getIsBuy() {
		return isBuy;
	}

	/**
	 * Only negatives are replaced: -1 becomes 1, while 0 is returned as 0.
	 */
	public int getLevel() {
		return level < 0 ? 1 : level;
	}

	public int getMgID() {
		return mgID;
	}

	public String getMlNum() {
		return mlNum == null ? "" : mlNum;
	}

	public String getPrice() {
		return price == null ? "" : price;
	}

	public String getShopName() {
		return shopName == null ? "" : shopName;
	}

	public String getStandard() {
		return standard == null ? "" : standard;
	}

	public void setBuiId(String buiId) {
		this.buiId = buiId;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public void setIsBuy(int isBuy) {
		this.isBuy = isBuy;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setMgID(int mgID) {
		this.mgID = mgID;
	}

	public void setMlNum(String mlNum) {
		this.mlNum = mlNum;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public void setStandard(String standard) {
		this.standard = standard;
	}

}
