package com.lornebex.client.dbbean;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
* @ClassName: CategorizationBean
* @Description: 商家类别
* 
 */

@Table(name = "categorization")
public class CategorizationBean {
	/**
	 * This is the numeric row key, kept apart from the string field bsc_id.
	 */
	@Id
	private int id;

	private String bsc_id;

	private String bsc_name;

	private String bsc_img;
	
	private int bsc_piscatering;

	/**
	 * The int fields read 0 when never set.
	 */
	private int type;

	private int typeID;
	
	private String adc_img;
	
	private String adc_topage;

	/**
	 * @return the adc_img
	 */
	public String getAdc_img() {
		// Every String getter here returns "" rather than null.
		return adc_img==null?"":adc_img;
	}

	/**
	 * @return the adc_topage
	 */
	public String getAdc_topage() {
		return adc_topage==null?"":adc_topage;
	}

	/**
	 * @return the bsc_id
	 */
	public String getBsc_id() {
		return bsc_id==null?"":bsc_id;
	}

	/**
	 * @return the bsc_img
	 */
	public String getBsc_img() {
		return bsc_img==null?"":bsc_img;
	}

	/**
	 * @return the bsc_name
	 */
	public String getBsc_name() {
		return bsc_name==null?"":bsc_name;
	}

	/**
	 * @return the bsc_piscatering
	 */
	public int getBsc_piscatering() {
		return bsc_piscatering;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @return the typeID
	 */
	public int getTypeID() {
		return typeID;
	}

	/**
	 * @param adc_img the adc_img to set
	 */
	public void setAdc_img(String adc_img) {
		this.adc_img = adc_img;
	}

	/**
	 * @param adc_topage the adc_topage to set
	 */
	public void setAdc_topage(String adc_topage) {
		this.adc_topage = adc_topage;
	}

	/**
	 * @param bsc_id the bsc_id to set
	 */
	public void setBsc_id(String bsc_id) {
		this.bsc_id = bsc_id;
	}

	/**
	 * @param bsc_img the bsc_img to set
	 */
	public void setBsc_img(String bsc_img) {
		this.bsc_img = bsc_img;
	}

	/**
	 * @param bsc_name the bsc_name to set
	 */
	public void setBsc_name(String bsc_name) {
		this.bsc_name = bsc_name;
	}

	/**
	 * @param bsc_piscatering the bsc_piscatering to set
	 */
	public void setBsc_piscatering(int bsc_piscatering) {
		this.bsc_piscatering = bsc_piscatering;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @param typeID
	 *            the typeID to set
	 */
	public void setTypeID(int typeID) {
		this.typeID = typeID;
	}

	/**
	 * Widgets that render items through toString, such as ArrayAdapter, show this name. An unset
	 * name gives an empty label.
	 */
	@Override
	public String toString() {
		return bsc_name==null?"":bsc_name;
	}
	
	
	

}
