/*
 * Holds string constants for user-related keys, each equal to its constant name in lowercase; most
 * share the "pus_" prefix, while ML_TYPE, PUSER_VERIFY, PUA_MONEY, CC_REMAIN and ISHAVEGIVE use
 * other forms.
 */
package com.lornebex.client.keys;

public interface UserKeys {
	
	@SuppressWarnings("unused")
	public static final String PUS_NAME = "pus_name";
	
	@SuppressWarnings("unused")
	public static final String PUS_ID = "pus_id";
	
	/**
	 * PUS_RNAME and PUS_NAME differ only by the R and map to the separate keys "pus_rname" and
	 * "pus_name".
	 */
	public static final String PUS_RNAME = "pus_rname";
	
	public static final String PUS_PHONE = "pus_phone";
	
	@SuppressWarnings("unused")
	public static final String PUS_EMAIL = "pus_email";
	
	@SuppressWarnings("unused")
	public static final String PUS_IDENT_CARD = "pus_ident_card";
	
	@SuppressWarnings("unused")
	public static final String PUS_SEX = "pus_sex";
	
	@SuppressWarnings("unused")
	public static final String PUS_AGE = "pus_age";
	
	@SuppressWarnings("unused")
	public static final String PUS_AREA = "pus_area";
	
	@SuppressWarnings("unused")
	public static final String PUS_ADDRESS = "pus_address";
	
	@SuppressWarnings("unused")
	public static final String PUS_LAST_LOGIN_IP = "pus_last_login_ip";
	
	@SuppressWarnings("unused")
	public static final String PUS_IMG = "pus_img";
	
	@SuppressWarnings("unused")
	public static final String ML_TYPE = "ml_type";
	
	/**
	 * PUSER_VERIFY begins with "puser_", not "pus_", so a search on the "pus_" prefix does not
	 * find it.
	 */
	public static final String PUSER_VERIFY = "puser_verify";
	
	public static final String PUA_MONEY = "pua_money";
	
	@SuppressWarnings("unused")
	public static final String PUS_BIRTHDAY = "pus_birthday";
	
	public static final String CC_REMAIN = "cc_remain";

	//是否是第一次赠送
	public static final String ISHAVEGIVE = "ishavegive";
}
