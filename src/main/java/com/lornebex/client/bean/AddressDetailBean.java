/*
 * Extends the address record with an area id, a city and two coordinates; only city follows the
 * parent's null-to-empty getter pattern.
 */
package com.lornebex.client.bean;

public class AddressDetailBean extends AddressBean  {
	private static final long serialVersionUID = 1L;

	private int ar_id;
	private String city;
	/**
	 * Both coordinates are plain doubles and read 0.0 when never set.
	 */
	private double pa_lot;
	private double pa_lat;
	
	public int getAr_id() {
		return ar_id;
	}
	public String getCity() {
		return city == null ? "" : city;
	}
	public double getPa_lat() {
		return pa_lat;
	}
	public double getPa_lot() {
		return pa_lot;
	}
	public void setAr_id(int arId) {
		ar_id = arId;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setPa_lat(double paLat) {
		pa_lat = paLat;
	}
	public void setPa_lot(double paLot) {
		pa_lot = paLot;
	}


	
}
