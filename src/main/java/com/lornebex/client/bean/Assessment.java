/*
 * Serializable holder for one assessment entry, with a numeric taste value beside a string
 * pam_taste field; unlike the address beans, each getter returns its field as stored, so unset
 * strings come back as null.
 */
package com.lornebex.client.bean;

import java.io.Serializable;

public class Assessment  implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * The numeric taste reads 0 until setTaste is called.
	 */
	private int taste;
	private String pam_taste;
	private String pam_first_time;
	private String to_name;
	private String pam_assessment;

	public String getPam_assessment() {
		return pam_assessment;
	}

	public String getPam_first_time() {
		return pam_first_time;
	}

	public String getPam_taste() {
		return pam_taste;
	}

	public int getTaste() {
		return taste;
	}

	public String getTo_name() {
		return to_name;
	}

	public void setPam_assessment(String pamAssessment) {
		pam_assessment = pamAssessment;
	}

	public void setPam_first_time(String pamFirstTime) {
		pam_first_time = pamFirstTime;
	}

	public void setPam_taste(String pamTaste) {
		pam_taste = pamTaste;
	}

	public void setTaste(int taste) {
		this.taste = taste;
	}

	public void setTo_name(String toName) {
		to_name = toName;
	}



}
