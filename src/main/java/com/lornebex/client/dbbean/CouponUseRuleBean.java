package com.lornebex.client.dbbean;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * @ClassName: CouponUseRuleBean
 * @Description: 优惠券使用规则表
 * 
 */

@Table(name = "coupon_use_rule")
public class CouponUseRuleBean implements Serializable {

	/**
	 * This fixed id keeps earlier serialized forms readable. Change it when a field changes in a
	 * way that breaks old data.
	 */
	private static final long serialVersionUID = -4929001681084250569L;

	/**
	 * This is the afinal primary key, and its column is _id.
	 */
	@Id
	private int _id;
	private String coupon_rules;
	private int bui_limit;
	private int general_limit;
	/**
	 * money_limit is the only double. The other limits are ints and read 0 when never set.
	 */
	private double money_limit;

	private int stored_limit;
	
	/**
	 * The takeout_ fields pair by name with bui_limit, general_limit and stored_limit.
	 */
	private int takeout_bui_limit;
	
	private int takeout_general_limit;

	private int takeout_stored_limit;

	/**
	 * The no-arg constructor lets the database layer build instances from rows.
	 */
	public CouponUseRuleBean() {
		super();

	}

	/**
	 * @return the bui_limit
	 */
	public final int getBui_limit() {
		return bui_limit;
	}

	/**
	 * @return the coupon_rules
	 */
	public String getCoupon_rules() {
		// This returns null when unset, unlike the getters that substitute "".
		return coupon_rules;
	}

	/**
	 * @return the general_limit
	 */
	public final int getGeneral_limit() {
		return general_limit;
	}

	/**
	 * @return the money_limit
	 */
	public final double getMoney_limit() {
		return money_limit;
	}

	/**
	 * @return the stored_limit
	 */
	public int getStored_limit() {
		return stored_limit;
	}

	/**
	 * @return the takeout_bui_limit
	 */
	public int getTakeout_bui_limit() {
		return takeout_bui_limit;
	}

	/**
	 * @return the takeout_general_limit
	 */
	public int getTakeout_general_limit() {
		return takeout_general_limit;
	}

	/**
	 * @return the takeout_stored_limit
	 */
	public int getTakeout_stored_limit() {
		return takeout_stored_limit;
	}

	/**
	 * @return the _id
	 */
	public int get_id() {
		return _id;
	}

	/**
	 * @param bui_limit
	 *            the bui_limit to set
	 */
	public final void setBui_limit(int bui_limit) {
		this.bui_limit = bui_limit;
	}

	/**
	 * @param coupon_rules
	 *            the coupon_rules to set
	 */
	public void setCoupon_rules(String coupon_rules) {
		this.coupon_rules = coupon_rules;
	}

	/**
	 * @param general_limit
	 *            the general_limit to set
	 */
	public final void setGeneral_limit(int general_limit) {
		this.general_limit = general_limit;
	}

	/**
	 * @param money_limit
	 *            the money_limit to set
	 */
	public final void setMoney_limit(double money_limit) {
		this.money_limit = money_limit;
	}

	/**
	 * @param stored_limit
	 *            the stored_limit to set
	 */
	public void setStored_limit(int stored_limit) {
		this.stored_limit = stored_limit;
	}

	/**
	 * @param takeout_bui_limit
	 *            the takeout_bui_limit to set
	 */
	public void setTakeout_bui_limit(int takeout_bui_limit) {
		this.takeout_bui_limit = takeout_bui_limit;
	}

	/**
	 * @param takeout_general_limit
	 *            the takeout_general_limit to set
	 */
	public void setTakeout_general_limit(int takeout_general_limit) {
		this.takeout_general_limit = takeout_general_limit;
	}

	/**
	 * @param takeout_stored_limit
	 *            the takeout_stored_limit to set
	 */
	public void setTakeout_stored_limit(int takeout_stored_limit) {
		this.takeout_stored_limit = takeout_stored_limit;
	}

	/**
	 * @param _id
	 *            the _id to set
	 */
	public void set_id(int _id) {
		this._id = _id;
	}

}
