/*
 * Holds one staff record: a name, a phone and two identifier strings, plus an assist flag, and
 * public string constants naming the keys mn_isassist, mn_phone, mn_id, bui_id and mn_mark. The
 * string getters never return null.
 */
package com.lornebex.client.bean;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Transient;

/**
 * 员工实体类
 * 
 * 
 */
public class StaffBean implements Serializable {
	@Transient
	private static final long serialVersionUID = 4886778981L;

	public static final String MN_ISASSIST = "mn_isassist";

	public static final String MN_PHONE = "mn_phone";

	public static final String MN_ID = "mn_id";

	public static final String BUI_ID = "bui_id";

	public static final String MN_MARK = "mn_mark";

	private String sName;

	private String phone;

	private String mnId;

	private String buId;

	private boolean isAssist;

	/**
	 * Each string getter returns an empty string in place of an unset (null) field, so callers can
	 * call methods on the result without checking for null first.
	 */
	public String getBuId() {
		return buId == null ? "" : buId;
	}

	public String getMnId() {
		return mnId == null ? "" : mnId;
	}

	public String getPhone() {
		return phone == null ? "" : phone;
	}

	public String getsName() {
		return sName == null ? "" : sName;
	}

	public boolean isAssist() {
		return isAssist;
	}

	public void setAssist(boolean isAssist) {
		this.isAssist = isAssist;
	}

	public void setBuId(String buId) {
		this.buId = buId;
	}

	public void setMnId(String mnId) {
		this.mnId = mnId;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setsName(String sName) {
		this.sName = sName;
	}
}
