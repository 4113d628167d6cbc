package com.lornebex.client.bean;

public class MyCouponBean extends CouponBean {

	protected int pc_iscod;// 是否货到付款0:否, 1:是
	protected float max_money;// 满
	protected float min_money;// 减
	protected String pc_color;// 卡券颜色，色值
	protected String pc_end_time;// 卡券过期时间
	protected float pc_fac_money;// 卡券价格
	protected int pc_isonline;// 是否支持线上支付(0:否 1:是)
	protected int pc_isover;// 1:已领完, 0:没有领完
	protected float pc_limit_money;// 低于，该金额不能使用(下单金额- 商家优惠金额)，不可使用
	protected String pc_num;// 限制领取数量
	protected String pc_number;// 现在已领取数量
	protected String pc_use_range;// 使用范围
	protected String use_range_alert;// 券适用的商家的名称集合
	protected int status;// 卡券是否可用(0:可用， 否则不能领取，见状态码说明)
	protected int is_have;// 是否已领
	protected String bui_id;// 卡券所属商家

	public MyCouponBean() {
	}

	/**
	 * @return the bui_id
	 */
	public String getBui_id() {
		return bui_id;
	}

	/**
	 * @return the is_have
	 */
	public int getIs_have() {
		return is_have;
	}

	/**
	 * @return the max_money
	 */
	public float getMax_money() {
		return max_money;
	}

	/**
	 * @return the min_money
	 */
	public float getMin_money() {
		return min_money;
	}

	/**
	 * @return the pc_color
	 */
	public String getPc_color() {
		return pc_color != null && pc_color.length() == 6 ? pc_color : "000000";
	}

	/**
	 * @return the pc_end_time
	 */
	public String getPc_end_time() {
		return pc_end_time == null ? "0" : pc_end_time;
	}

	/**
	 * @return the pc_fac_money
	 */
	public float getPc_fac_money() {
		return pc_fac_money;
	}

	/**
	 * @return the pc_iscod
	 */
	public int getPc_iscod() {
		return pc_iscod;
	}

	/**
	 * @return the pc_isonline
	 */
	public int getPc_isonline() {
		return pc_isonline;
	}

	/**
	 * @return the pc_isover
	 */
	public int getPc_isover() {
		return pc_isover;
	}

	/**
	 * @return the pc_limit_money
	 */
	public float getPc_limit_money() {
		return pc_limit_money;
	}

	/**
	 * @return the pc_num
	 */
	public String getPc_num() {
		return pc_num == null ? "0" : pc_num;
	}

	/**
	 * @return the pc_number
	 */
	public final String getPc_number() {
		return pc_number == null ? "0" : pc_number;
	}

	/**
	 * @return the pc_use_range
	 */
	public String getPc_use_range() {
		return pc_use_range == null ? "" : pc_use_range;
	}

	/**
	 * @return the status
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * @return the use_range_alert
	 */
	public String getUse_range_alert() {
		return use_range_alert == null ? "0" : use_range_alert;
	}

	/**
	 * @param is_have
	 *            the is_have to set
	 */
	public void setIs_have(int is_have) {
		this.is_have = is_have;
	}

	/**
	 * @param max_money
	 *            the max_money to set
	 */
	public void setMax_money(float max_money) {
		this.max_money = max_money;
	}

	/**
	 * @param min_money
	 *            the min_money to set
	 */
	public void setMin_money(float min_money) {
		this.min_money = min_money;
	}

	/**
	 * @param pc_color
	 *            the pc_color to set
	 */
	public void setPc_color(String pc_color) {
		this.pc_color = pc_color;
	}

	/**
	 * @param pc_end_time
	 *            the pc_end_time to set
	 */
	public void setPc_end_time(String pc_end_time) {
		this.pc_end_time = pc_end_time;
	}

	/**
	 * @param pc_fac_money
	 *            the pc_fac_money to set
	 */
	public void setPc_fac_money(float pc_fac_money) {
		this.pc_fac_money = pc_fac_money;
	}

	/**
	 * @param pc_iscod
	 *            the pc_iscod to set
	 */
	public void setPc_iscod(int pc_iscod) {
		this.pc_iscod = pc_iscod;
	}

	/**
	 * @param pc_isonline
	 *            the pc_isonline to set
	 */
	public void setPc_isonline(int pc_isonline) {
		this.pc_isonline = pc_isonline;
	}

	/**
	 * @param pc_isover
	 *            the pc_isover to set
	 */
	public void setPc_isover(int pc_isover) {
		this.pc_isover = pc_isover;
	}

	/**
	 * @param pc_limit_money
	 *            the pc_limit_money to set
	 */
	public void setPc_limit_money(float pc_limit_money) {
		this.pc_limit_money = pc_limit_money;
	}

	/**
	 * @param pc_num
	 *            the pc_num to set
	 */
	public void setPc_num(String pc_num) {
		this.pc_num = pc_num;
	}

	/**
	 * @param pc_number
	 *            the pc_number to set
	 */
	public final void setPc_number(String pc_number) {
		this.pc_number = pc_number;
	}

	/**
	 * @param pc_use_range
	 *            the pc_use_range to set
	 */
	public void setPc_use_range(String pc_use_range) {
		this.pc_use_range = pc_use_range;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * @param use_range_alert
	 *            the use_range_alert to set
	 */
	public void setUse_range_alert(String use_range_alert) {
		this.use_range_alert = use_range_alert;
	}

}
