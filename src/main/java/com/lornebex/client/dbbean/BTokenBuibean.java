package com.lornebex.client.dbbean;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * This row type is stored by the afinal SQLite layer in table btoken_bui_bean, and each field maps
 * to a column.
 */
@Table(name = "btoken_bui_bean")
public class BTokenBuibean implements Serializable {

	/**
	 * The class is Serializable, so changing a field's name or type breaks instances that were
	 * serialized earlier unless this id is changed to match.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * This is the afinal primary key, and its column name is _id.
	 */
	@Id
	private int _id;

	private String busID;

	private String buiID;

	private String name;

	private String img;

	private String address;

	private int isBooking;

	private String startTime;

	private String endTime;

	private String money;

	private String phone;
	
	private String busUser;

	private String biaMoney;
	
	private int mngType;


	/**
	 * The no-arg constructor lets the database layer create instances when it reads rows.
	 */
	public BTokenBuibean() {
		super();
	}

	/**
	 * @return the address
	 */
	public String getAddress() {
		// Text getters return "" instead of null, except getBiaMoney, getBuiID, getBusID and
		// getMoney.
		return address==null?"":address;
	}

	/**
	 * @return the biaMoney
	 */
	public String getBiaMoney() {
		// Unlike most getters here, this one returns null when the field was never set.
		return biaMoney;
	}

	/**
	 * @return the buiID
	 */
	public String getBuiID() {
		return buiID;
	}

	/**
	 * @return the busID
	 */
	public String getBusID() {
		return busID;
	}

	/**
	 * @return the busUser
	 */
	public String getBusUser() {
		return busUser==null?"":busUser;
	}

	/**
	 * @return the endTime
	 */
	public String getEndTime() {
		return endTime==null?"":endTime;
	}

	/**
	 * @return the img
	 */
	public String getImg() {
		return img==null?"":img;
	}

	/**
	 * @return the isBooking
	 */
	public int getIsBooking() {
		return isBooking;
	}

	/**
	 * @return the mngType
	 */
	public final int getMngType() {
		return mngType;
	}


	/**
	 * @return the money
	 */
	public String getMoney() {
		return money;
	}


	/**
	 * @return the name
	 */
	public String getName() {
		return name==null?"":name;
	}


	/**
	 * @return the phone
	 */
	public String getPhone() {
		return phone==null?"":phone;
	}


	/**
	 * @return the startTime
	 */
	public String getStartTime() {
		return startTime==null?"":startTime;
	}


	/**
	 * @return the _id
	 */
	public int get_id() {
		return _id;
	}


	/**
	 * @param address the address to set
	 */
	public void setAddress(String address) {
		this.address = address;
	}


	/**
	 * @param biaMoney the biaMoney to set
	 */
	public void setBiaMoney(String biaMoney) {
		this.biaMoney = biaMoney;
	}


	/**
	 * @param buiID the buiID to set
	 */
	public void setBuiID(String buiID) {
		this.buiID = buiID;
	}


	/**
	 * @param busID the busID to set
	 */
	public void setBusID(String busID) {
		this.busID = busID;
	}


	/**
	 * @param busUser the busUser to set
	 */
	public void setBusUser(String busUser) {
		this.busUser = busUser;
	}


	/**
	 * @param endTime the endTime to set
	 */
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}


	/**
	 * @param img the img to set
	 */
	public void setImg(String img) {
		this.img = img;
	}


	/**
	 * @param isBooking the isBooking to set
	 */
	public void setIsBooking(int isBooking) {
		this.isBooking = isBooking;
	}


	/**
	 * @param mngType the mngType to set
	 */
	public final void setMngType(int mngType) {
		this.mngType = mngType;
	}


	/**
	 * @param money the money to set
	 */
	public void setMoney(String money) {
		this.money = money;
	}


	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}


	/**
	 * @param phone the phone to set
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}


	/**
	 * @param startTime the startTime to set
	 */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}


	/**
	 * @param _id the _id to set
	 */
	public void set_id(int _id) {
		this._id = _id;
	}


}
