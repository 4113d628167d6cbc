/*
 * Holds one selectable coupon row: a face amount as a double, and the number, end time and
 * use-range code as strings.
 */
package com.lornebex.client.bean;

public class CouponSelectListBean {

	/*
	 * pc_fac_money,pc_num,pc_end_time使用范围，0商户 2我发的, 1全网 3代金券
	 */

	private double pc_fac_money;

	public double getPc_fac_money() {
		return pc_fac_money;
	}

	public void setPc_fac_money(double pc_fac_money) {
		this.pc_fac_money = pc_fac_money;
	}

	private String pc_num;
	private String pc_end_time;
	/**
	 * The range code is kept as text, the same "0" to "3" values that CouponBean declares as
	 * constants.
	 */
	private String pc_use_range;

	public String getPc_end_time() {
		return pc_end_time;
	}

	public String getPc_num() {
		return pc_num;
	}

	public String getPc_use_range() {
		return pc_use_range;
	}

	public void setPc_end_time(String pcEndTime) {
		pc_end_time = pcEndTime;
	}

	public void setPc_num(String pcNum) {
		pc_num = pcNum;
	}

	public void setPc_use_range(String pcUseRange) {
		pc_use_range = pcUseRange;
	}

}
