/*
 * Collects string constants naming request keys, each equal to its constant name in lowercase, for
 * example BUI_TAKEOUT_SHIP giving "bui_takeout_ship"; BUI_NAME has the same name and value as
 * PayKeys.BUI_NAME, so a class implementing both interfaces must qualify it, because the simple
 * name is ambiguous there and does not compile.
 */
package com.lornebex.client.keys;

public interface RequestKeys {

	public static final String IN_STATUS = "in_status";
	
	public static final String IN_REASON = "in_reason";
	
	/**
	 * ISCITY ("iscity") and CITY ("city") are separate keys, so one cannot be used in place of the
	 * other.
	 */
	public static final String ISCITY = "iscity";
    
    public static final String BUI_BOOKINGS = "bui_bookings";

	//就餐人数
    public static final String CONSUME = "consume";
	
    public static final String FLAVOUR = "flavour";

	//外卖订单
    public static final String TAKEOUT_ORDER = "takeout_order";

	//查询
    public static final String SEARCH_WORD = "search_word";
    
    public static final String PA_ID = "pa_id";
    
    /**
     * TO_NUM has the same name and value as StatusKeys.TO_NUM, and RECEIVE below matches
     * StatusKeys.RECEIVE the same way; code that implements both interfaces must write
     * RequestKeys.TO_NUM or StatusKeys.TO_NUM rather than the bare name.
     */
    public static final String TO_NUM = "to_num";
    
    public static final String UPDATE_CONFIRM = "update_confirm";

	//是否接受平台提醒
    public static final String RECEIVE = "receive";

	//平台提醒
    public static final String MER_PROMPT_SP = "mer_prompt_sp";

	//默认显示的是否验证码，0：显示  1：未显示
    public static final String IS_SHOW = "is_show";
	
	//起送金额
    public static final String BUI_TAKEOUT_SHIP = "bui_takeout_ship";
    
    public static final String BUI_PAY = "bui_pay";
	
	//外卖费用
    public static final String BUI_TAKEOUT_MONEY = "bui_takeout_money";
	
	//是否含开发票，0,不含，1，含
    public static final String BUI_ISINVOICE = "bui_isinvoice";
	
	//外卖距离
    public static final String BUI_TAKEOUT_DISTANCE = "bui_takeout_distance";
	
	//免费送货金额
    public static final String BUI_TAKEOUT_FREE = "bui_takeout_free";
	
	//外卖介绍
    public static final String BUI_TAKEOUT_NOTES = "bui_takeout_notes";
	
	//商家ID
    public static final String BUI_ID = "bui_id";
    
    public static final String BIC_ID = "bic_id";
    
    public static final String BIT_ID = "bit_id";
	
	//商家名称
    public static final String BUI_NAME = "bui_name";
    
    public static final String BIT_NAME = "bit_name";
	
    public static final String BIT_PRICE = "bit_price";
	
	//多文件的参数名
	public static final String UPLOADFILE = "uploadfile";
	
	public static final String ITEM_BUSER_UPDATE = "item_buser_update";
	
	public static final String ITEM_BUSER_ADD = "item_buser_add";
	
	public static final String MS_ID = "ms_id";
	
	//就餐预约 保留座位
	public static final String BUI_SEAT_RESERVE = "bui_seat_reserve";
	
	//就餐预约 店内免排队
	public static final String BUI_IS_INDENT = "bui_is_indent";
	
	//就餐折扣
	public static final String DISCOUNT = "discount";
	
	public static final String DO = "do";
	
	public static final String PLACE = "place";
	
	/**
	 * NAME ("name") is its own key, distinct from SEARCH_NAME ("search_name") declared next.
	 */
	public static final String NAME = "name";
	//添加商家，商家搜索关键字
	public static final String SEARCH_NAME = "search_name";
	
	/**
	 * LOT and LAT differ by one letter and give different keys, so a typo picks the other key
	 * without any compile error.
	 */
	public static final String LOT = "lot";
	
	public static final String LAT = "lat";
	
	public static final String ORDER = "order";
	
	public static final String BUITYPE_ID = "buitype_id";
	
	public static final String AREA = "area";
	
	public static final String CITY = "city";
	
	public static final String VERSION = "version";
	
	//推送消息，过滤信息
	public static final String FILTER = "filter";
	
	public static final String IN_NUM = "in_num";
}
