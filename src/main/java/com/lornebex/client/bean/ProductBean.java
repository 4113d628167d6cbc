/*
 * Holds one item together with the bui_ values it belongs to, including three takeout amounts and
 * an isonehour flag. The bit_ fields describe the item itself: id, name, price, original price,
 * pack price, image, link and unit. Every getter returns its field unchanged, so an unset String
 * reads as null, an int as 0 and a float as 0.0f.
 */
package com.lornebex.client.bean;

public class ProductBean {
	private int bui_id;
	private String bui_name;
	/**
	 * All amounts here are float. A value such as 0.1 is held as the nearest binary float, so
	 * totals summed from these fields carry that rounding and may need formatting before display.
	 */
	private float bui_takeout_ship;
	private float bui_takeout_money;
	private float bui_takeout_free;
	private int bit_id;
	private String bit_name;
	private float bit_price;
	private float bit_oprice;
	private float bit_pack_price;
	private String bit_dimg;
	private String bit_url;
	private String bit_unit;
	/**
	 * An int flag whose meaning this class does not check. Any int is accepted.
	 */
	private int bui_isonehour;
	public String getBit_dimg() {
		return bit_dimg;
	}
	public int getBit_id() {
		return bit_id;
	}
	public String getBit_name() {
		return bit_name;
	}
	public float getBit_oprice() {
		return bit_oprice;
	}
	public float getBit_pack_price() {
		return bit_pack_price;
	}
	public float getBit_price() {
		return bit_price;
	}
	public String getBit_unit() {
		return bit_unit;
	}
	public String getBit_url() {
		return bit_url;
	}
	public int getBui_id() {
		return bui_id;
	}
	public int getBui_isonehour() {
		return bui_isonehour;
	}
	public String getBui_name() {
		return bui_name;
	}
	public float getBui_takeout_free() {
		return bui_takeout_free;
	}
	public float getBui_takeout_money() {
		return bui_takeout_money;
	}
	public float getBui_takeout_ship() {
		return bui_takeout_ship;
	}
	public void setBit_dimg(String bit_dimg) {
		this.bit_dimg = bit_dimg;
	}
	public void setBit_id(int bit_id) {
		this.bit_id = bit_id;
	}
	public void setBit_name(String bit_name) {
		this.bit_name = bit_name;
	}
	public void setBit_oprice(float bit_oprice) {
		this.bit_oprice = bit_oprice;
	}

	public void setBit_pack_price(float bit_pack_price) {
		this.bit_pack_price = bit_pack_price;
	}

	public void setBit_price(float bit_price) {
		this.bit_price = bit_price;
	}

	public void setBit_unit(String bit_unit) {
		this.bit_unit = bit_unit;
	}

	public void setBit_url(String bit_url) {
		this.bit_url = bit_url;
	}

	public void setBui_id(int bui_id) {
		this.bui_id = bui_id;
	}

	public void setBui_isonehour(int bui_isonehour) {
		this.bui_isonehour = bui_isonehour;
	}

	public void setBui_name(String bui_name) {
		this.bui_name = bui_name;
	}

	public void setBui_takeout_free(float bui_takeout_free) {
		this.bui_takeout_free = bui_takeout_free;
	}

	public void setBui_takeout_money(float bui_takeout_money) {
		this.bui_takeout_money = bui_takeout_money;
	}

	public void setBui_takeout_ship(float bui_takeout_ship) {
		this.bui_takeout_ship = bui_takeout_ship;
	}

	@Override
	public String toString() {
		// Lists every field except bit_pack_price and bit_unit.
		return "ProductBean [bui_id=" + bui_id + ", bui_name=" + bui_name
				+ ", bui_takeout_ship=" + bui_takeout_ship
				+ ", bui_takeout_money=" + bui_takeout_money
				+ ", bui_takeout_free=" + bui_takeout_free + ", bit_id="
				+ bit_id + ", bit_name=" + bit_name + ", bit_price="
				+ bit_price + ", bit_oprice=" + bit_oprice + ", bit_dimg="
				+ bit_dimg + ", bit_url=" + bit_url + ", bui_isonehour="
				+ bui_isonehour + "]";
	}
	
}
