/*
 * Holds one address record as a serializable value object; its string getters return an empty
 * string in place of null, so callers can show or join the name, phone and address without null
 * checks.
 */
package com.lornebex.client.bean;

import java.io.Serializable;

public class AddressBean implements Serializable{
	private static final long serialVersionUID = 1L;
	
	/*
	 * pa_id, pus_rname, pus_phone, pa_address,  pa_isdefault
	 */
	
	private int pa_id;
	private String pus_rname;
	private String pus_phone;
	private String pa_address;
	/**
	 * The default flag is a plain int and no values are checked here; it reads 0 until
	 * setPa_isdefault runs.
	 */
	private int pa_isdefault;

	
	public String getPa_address() {
		return pa_address == null ? "" : pa_address;
	}
	public int getPa_id() {
		return pa_id;
	}
	public int getPa_isdefault() {
		return pa_isdefault;
	}
	public String getPus_phone() {
		return pus_phone == null ? "" : pus_phone;
	}
	public String getPus_rname() {
		return pus_rname == null ? "" : pus_rname;
	}
	public void setPa_address(String paAddress) {
		pa_address = paAddress;
	}
	public void setPa_id(int paId) {
		pa_id = paId;
	}
	public void setPa_isdefault(int paIsdefault) {
		pa_isdefault = paIsdefault;
	}
	public void setPus_phone(String pusPhone) {
		pus_phone = pusPhone;
	}
	public void setPus_rname(String pusRname) {
		pus_rname = pusRname;
	}

	
	
}
