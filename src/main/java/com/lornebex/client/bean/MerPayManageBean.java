package com.lornebex.client.bean;

/**
 * A row of the merchant's bill list (perpay_buser_list). PP_NUM is the bill id's key, both as a
 * request parameter and as the extra that opens the bill's details.
 */
public class MerPayManageBean {

	public static final String PP_NUM = "pp_num";

	private String pp_num;
	private int pp_isread;
	private String name;
	private String from;
	private String time;
	private String money;
	private String seat;
	private int isConfirm;

	public String getPp_num() {
		return pp_num;
	}

	public void setPp_num(String pp_num) {
		this.pp_num = pp_num;
	}

	public int getPp_isread() {
		return pp_isread;
	}

	public void setPp_isread(int pp_isread) {
		this.pp_isread = pp_isread;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setSeat(String seat) {
		this.seat = seat;
	}

	public void setIsConfirm(int isConfirm) {
		this.isConfirm = isConfirm;
	}
}
