/*
 * Groups string constants, each a key whose value is its constant name in lowercase, such as
 * PAY_TIME giving "pay_time"; code that handles payment data refers to these names so every use
 * spells a key the same way, and BUI_NAME here has the same name and value as
 * RequestKeys.BUI_NAME.
 */
package com.lornebex.client.keys;

public interface PayKeys {

	//商家名称
	public static final String BUI_NAME = "bui_name";
	
	public static final String PAY_TIME = "pay_time";
	
	//原价
	public static final String PAY_FORMER_MONEY = "pay_former_money";
	
	public static final String PAY_ACTUALLY_MONEY = "pay_actually_money";
	
	public static final String PAY_COUPON_MONEY = "pay_coupon_money";
	
	//是否有奖励菜单
	public static final String IS_REWARD = "is_reward";

	//返回json串，三个值优惠信息、优惠类型名称、优惠券类型名称
	public static final String PRIVILEGE = "privilege";
	
	public static final String SETACTION = "setaction";

	//返回值为1或者2 1为固定金额，2为折扣
	public static final String ORDER_USE_COUPON = "order_use_coupon";

	public static final String AD_BANNER = "ad_banner";
	
	public static final String REWARD_RESULT_INFO = "reward_result_info";

	//广告语
	public static final String AD_TEXT = "ad_text";
	
	public static final String COUPON_COUNT = "coupon_count";
	
	public static final String PAY_DELIVERY = "pay_delivery";

	//返回选中的支付方式(支付编码)，并返回其支付编码,值为devcodes对应值
	public static final String PAY_PAY = "pay_pay";
	
	public static final String PAY = "pay";

	//固定金额,折扣，额度，返回的数据有两个属性 number ：固定金额 is_value：是否有值 0没有 1有值
	public static final String PAY_INDENT_DETAIL = "pay_indent_detail";
	
	//总享受优惠的金额，包括领取，可用，已用
	public static final String SEND_COUPON_MONEY = "send_coupon_money";

	//优惠券ID
	public static final String SC_ID = "sc_id";
	
	/**
	 * ISREWARD is "isreward", a different key from IS_REWARD's "is_reward", so the two cannot
	 * stand in for each other.
	 */
	public static final String ISREWARD = "isreward";
 
	//返回五个数字中奖的所中位置
	public static final String REWARD_DATA = "reward_data";

	public static final String ISSHOWREWARD = "isshowreward";
	
	/**
	 * NUMBER and IS_VALUE equal the two attribute names that the PAY_INDENT_DETAIL comment lists.
	 */
	public static final String NUMBER = "number";
	
	public static final String IS_VALUE = "is_value";
	
	//订单号
	public static final String ORDER_NUM = "order_num";
	
	public static final String PAY_CODE = "pay_code";
}
