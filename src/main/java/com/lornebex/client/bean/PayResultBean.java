/*
 * A result holder: a string result, an int code, a string code and a map of extra values, each set
 * and read through plain accessors.
 */
package com.lornebex.client.bean;

import java.util.Map;

public class PayResultBean {
	private String sResult;
	private int iCode;
	private String sCode;
	private Map<String, Object> keyValue;
	/**
	 * Returns the caller's map reference as it was set, and null until setKeyValue is called.
	 */
	public Map<String, Object> getKeyValue() {
		return keyValue;
	}
	public int getiCode() {
		return iCode;
	}
	public String getsCode() {
		return sCode;
	}
	public String getsResult() {
		return sResult;
	}
	public void setKeyValue(Map<String, Object> keyValue) {
		this.keyValue = keyValue;
	}
	public void setiCode(int iCode) {
		this.iCode = iCode;
	}
	public void setsCode(String sCode) {
		this.sCode = sCode;
	}
	public void setsResult(String sResult) {
		this.sResult = sResult;
	}
	
}
