/*
 * Maps one row of the user_news table through the afinal annotations and is Serializable so it can
 * be passed between components. UserNewsDb filters on userId and compares haveChecked with 0 and 1
 * in SQL. The getters for content, expiryDate, time and title return an empty string for null,
 * while keyId, dataId and readir come back raw.
 */
package com.lornebex.client.dbbean;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "user_news")
public class UserNewsBean implements Serializable{
	
	private static final long serialVersionUID = 1L;

	/**
	 * Stays at -1 until setId is called or the bean is filled from a table row.
	 */
	@Id
	private int id = -1;

	private String keyId;
	
	private String title;
	
	private String dataId;
	
	private String content;
	
	private String expiryDate;
	
	private String time;
	
	private boolean haveChecked;
	
	private int userId;
	
	private String readir;
	
	private int type;
	
    /**
     * Starts false and changes only through setLoad.
     */
    private boolean isLoad = false;
	
	public String getContent() {
		return content == null ? "" : content;
	}
	public final String getDataId() {
		return dataId;
	}
	public String getExpiryDate() {
		return expiryDate == null ? "" : expiryDate;
	}
	public int getId() {
		return id;
	}
	public String getKeyId() {
		return keyId;
	}
	public String getReadir() {
		return readir;
	}
	public String getTime() {
		return time == null ? "" : time;
	}
	public String getTitle() {
		return title == null ? "" : title;
	}
	public final int getType() {
		return type;
	}
	public final int getUserId() {
		return userId;
	}
	public boolean isHaveChecked() {
		return haveChecked;
	}
	public final boolean isLoad() {
		return isLoad;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public final void setDataId(String dataId) {
		this.dataId = dataId;
	}
	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}
	public void setHaveChecked(boolean haveChecked) {
		this.haveChecked = haveChecked;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}
	public final void setLoad(boolean isLoad) {
		this.isLoad = isLoad;
	}
	public void setReadir(String readir) {
		this.readir = readir;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public final void setType(int type) {
		this.type = type;
	}
	public final void setUserId(int userId) {
		this.userId = userId;
	}
	
	/**
	 * Uses the raw fields, so null text prints as null rather than the empty string its getter
	 * returns.
	 */
	public String toString() {
		return "id:"+id+" keyId:"+keyId+" title:"+title+" dataId:"+dataId+" content:"+content+" expiryDate:"+expiryDate+
				" time:"+time+" haveChecked :"+haveChecked+" userId:"+userId+" readir:"+readir+" type:"+type+" isload:"+isLoad;
	}
	
}
