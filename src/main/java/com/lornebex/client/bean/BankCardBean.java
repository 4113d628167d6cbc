/*
 * Serializable holder for one bank card record whose fields, including the id and the default
 * flag, are all strings passed through unchanged, so unset values read as null.
 */
package com.lornebex.client.bean;

import java.io.Serializable;

public class BankCardBean  implements Serializable{
	/**
	 * A fixed serialVersionUID keeps serialized instances readable across builds as long as the
	 * field layout stays compatible.
	 */
	private static final long serialVersionUID = 4109919951437940560L;

	/**
	 * wsc_id, wsc_user, wsc_address, wsc_num, wsc_isdefault,
	 * idcard_type_alert
	 */

	private String wsc_id;
	private String wsc_user;
	private String wsc_address;
	private String wsc_num;
	private String wsc_isdefault;
	private String idcard_type_alert;

	/**
	 * Static accessor for the serialization id; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getIdcard_type_alert() {
		return idcard_type_alert;
	}

	public String getWsc_address() {
		return wsc_address;
	}

	public String getWsc_id() {
		return wsc_id;
	}

	public String getWsc_isdefault() {
		return wsc_isdefault;
	}

	public String getWsc_num() {
		return wsc_num;
	}

	public String getWsc_user() {
		return wsc_user;
	}

	public void setIdcard_type_alert(String idcardTypeAlert) {
		idcard_type_alert = idcardTypeAlert;
	}

	public void setWsc_address(String wscAddress) {
		wsc_address = wscAddress;
	}

	public void setWsc_id(String wscId) {
		wsc_id = wscId;
	}

	public void setWsc_isdefault(String wscIsdefault) {
		wsc_isdefault = wscIsdefault;
	}

	public void setWsc_num(String wscNum) {
		wsc_num = wscNum;
	}

	public void setWsc_user(String wscUser) {
		wsc_user = wscUser;
	}

}
