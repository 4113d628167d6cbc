/*
 * Plain data holder for one member card: card price, accumulated spend and visits, current level
 * and discount, the upgrade figures, member and merchant names, and card background and star
 * images. Getters and setters do no validation, so numbers stay 0 and strings stay null until set.
 */
package com.lornebex.client.bean;

public class MemberInfoBean {

	private double mg_sale_price; // 会员卡金额
	private double mb_consume; // 累计消费金额
	private int mb_number; // 累计到店次数
	/**
	 * Flag kept as an int rather than a boolean, so callers compare it to a value themselves.
	 */
	private int mg_grade_istop; // 是否是最高等级
	private double mg_discount; // 当前等级折扣
	private String bui_id;
	/**
	 * Set independently of mg_level_id; nothing keeps the text level and the numeric id in
	 * agreement.
	 */
	private String mg_level; // 等级
	/**
	 * Upgrade amount and upgrade discount are stored separately from the current mg_discount, and
	 * neither is derived from the other here.
	 */
	private double mg_consume_upgrade;
	private double mg_discount_upgrade;
	private String pus_mname; // 会员名
	private int mg_level_id;
	private String bui_member_title; // 会员卡名字
	private String bui_member_desc; // 会员卡详细说明
	private String bui_name; // 商家名字
	private String bui_member_bg; // 会员卡背景
	private String bui_member_sg; // 会员卡星星

	/**
	 * @return bui_member_bg
	 */
	public String getBui_member_bg() {
		return bui_member_bg;
	}

	/**
	 * @return bui_member_sg
	 */
	public String getBui_member_sg() {
		return bui_member_sg;
	}

	/**
	 * @param bui_member_bg
	 *            要设置的 bui_member_bg
	 */
	public void setBui_member_bg(String bui_member_bg) {
		this.bui_member_bg = bui_member_bg;
	}

	/**
	 * @param bui_member_sg
	 *            要设置的 bui_member_sg
	 */
	public void setBui_member_sg(String bui_member_sg) {
		this.bui_member_sg = bui_member_sg;
	}

	/**
	 * @return bui_id
	 */
	public final String getBui_id() {
		return bui_id;
	}

	/**
	 * @return bui_member_title
	 */
	public String getBui_member_title() {
		return bui_member_title;
	}

	/**
	 * @return bui_member_desc
	 */
	public String getBui_member_desc() {
		return bui_member_desc;
	}

	/**
	 * @return bui_name
	 */
	public String getBui_name() {
		return bui_name;
	}

	/**
	 * @param bui_id
	 *            要设置的 bui_id
	 */
	public final void setBui_id(String bui_id) {
		this.bui_id = bui_id;
	}

	/**
	 * @param bui_member_title
	 *            要设置的 bui_member_title
	 */
	public void setBui_member_title(String bui_member_title) {
		this.bui_member_title = bui_member_title;
	}

	/**
	 * @param bui_member_desc
	 *            要设置的 bui_member_desc
	 */
	public void setBui_member_desc(String bui_member_desc) {
		this.bui_member_desc = bui_member_desc;
	}

	/**
	 * @param bui_name
	 *            要设置的 bui_name
	 */
	public void setBui_name(String bui_name) {
		this.bui_name = bui_name;
	}

	public String getPus_mname() {
		return pus_mname;
	}

	public void setPus_mname(String pus_mname) {
		this.pus_mname = pus_mname;
	}

	public double getMg_consume_upgrade() {
		return mg_consume_upgrade;
	}

	public void setMg_consume_upgrade(double mg_consume_upgrade) {
		this.mg_consume_upgrade = mg_consume_upgrade;
	}

	public double getMg_discount_upgrade() {
		return mg_discount_upgrade;
	}

	public void setMg_discount_upgrade(double mg_discount_upgrade) {
		this.mg_discount_upgrade = mg_discount_upgrade;
	}

	public String getMg_level() {
		return mg_level;
	}

	public void setMg_level(String mg_level) {
		this.mg_level = mg_level;
	}

	public double getMg_sale_price() {
		return mg_sale_price;
	}

	public void setMg_sale_price(double mg_sale_price) {
		this.mg_sale_price = mg_sale_price;
	}

	public double getMb_consume() {
		return mb_consume;
	}

	public void setMb_consume(double mb_consume) {
		this.mb_consume = mb_consume;
	}

	public int getMb_number() {
		return mb_number;
	}

	public void setMb_number(int mb_number) {
		this.mb_number = mb_number;
	}

	public int getMg_grade_istop() {
		return mg_grade_istop;
	}

	public void setMg_grade_istop(int mg_grade_istop) {
		this.mg_grade_istop = mg_grade_istop;
	}

	public double getMg_discount() {
		return mg_discount;
	}

	public void setMg_discount(double mg_discount) {
		this.mg_discount = mg_discount;
	}

	public int getMg_level_id() {
		return mg_level_id;
	}

	public void setMg_level_id(int mg_level_id) {
		this.mg_level_id = mg_level_id;
	}
}
