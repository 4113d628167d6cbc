/*
 * Pairs a share code string with two int ids, imgID and sNameID. Both ints are 0 and the code is
 * null until set.
 */
package com.lornebex.client.bean;

public class ShareTypeBean {
	private int imgID;
	private String sCode;
	private int sNameID;
	public int getImgID() {
		return imgID;
	}
	public String getsCode() {
		return sCode;
	}
	public int getsNameID() {
		return sNameID;
	}
	public void setImgID(int imgID) {
		this.imgID = imgID;
	}
	public void setsCode(String sCode) {
		this.sCode = sCode;
	}
	public void setsNameID(int sNameID) {
		this.sNameID = sNameID;
	}
	
}
