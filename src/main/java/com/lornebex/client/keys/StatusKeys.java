/*
 * Holds string constants for status words and a few keys, with UNDERWAY, COMPLETE and RECEIVE as
 * plain lowercase words.
 */
package com.lornebex.client.keys;

public interface StatusKeys {

	@SuppressWarnings("unused")
	public static final String UNDERWAY = "underway";//进行
	
	public static final String COMPLETE = "complete";//完成
	
	@SuppressWarnings("unused")
	public static final String RECEIVE = "receive";//接收
	
	/**
	 * ONE and ZERO are the strings "1" and "0", so compare them with equals against text, not
	 * against int values.
	 */
	@SuppressWarnings("unused")
	public static final String ONE = "1";
	
	@SuppressWarnings("unused")
	public static final String ZERO = "0";
	
	@SuppressWarnings("unused")
	public static final String TO_NUM = "to_num";
	
	@SuppressWarnings("unused")
	public static final String TO_PHONE = "to_phone";
}
