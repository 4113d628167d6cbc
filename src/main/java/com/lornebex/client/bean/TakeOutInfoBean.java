/*
 * Extends DeliveryBean with the detail of one takeout order: the ordered items as a list of
 * itemList rows, the user's own rating as a MyAssessment, invoice fields, pack, ship, discount and
 * settlement amounts, and a status-time text. Both nested types are non-static inner classes, so
 * every itemList or MyAssessment instance is tied to an enclosing TakeOutInfoBean, and serializing
 * one also writes that outer object. Every field has a plain getter and setter. Apart from the num
 * fallback in itemList, nothing is computed here.
 */
package com.lornebex.client.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 外卖详情.
 * 
 * 
 */
public class TakeOutInfoBean extends DeliveryBean implements Serializable {
	private static final long serialVersionUID = -8584695777804443580L;

	/**
	 * 品项数据
	 * 
	 * 
	 */
	public class itemList implements Serializable {
		/**
		 * Java serialization of this inner class also carries its hidden reference to the
		 * enclosing TakeOutInfoBean, which works only because that outer class is Serializable as
		 * well.
		 */
		private static final long serialVersionUID = 1L;
		/**
		 * 商品名称
		 */
		private String bit_name;
		/**
		 * 数量
		 */
		private String bit_num;
		/**
		 * 商品价格
		 */
		private String bit_price;
		/**
		 * Optional override for the quantity: when set, getNum reports it instead of bit_num.
		 */
		private String num;

		public String getBit_name() {
			return bit_name;
		}

		public String getBit_num() {
			return bit_num;
		}

		public String getBit_price() {
			return bit_price;
		}

		/**
		 * Falls back to bit_num only when num is null. For example, with num unset and bit_num "3"
		 * it gives "3", while with num "2" it gives "2" whatever bit_num holds.
		 */
		public String getNum() {
			return num == null ? getBit_num() : num;
		}

		public void setBit_name(String bit_name) {
			this.bit_name = bit_name;
		}

		public void setBit_num(String bit_num) {
			this.bit_num = bit_num;
		}

		public void setBit_price(String bit_price) {
			this.bit_price = bit_price;
		}

		public void setNum(String num) {
			this.num = num;
		}

	}

	/**
	 * 是否评价（根据是否已评价展示评价按钮）
	 */
	private int assessment_show;

	private String cp;

	private String ds_name;

	private String ds_phone;
	/**
	 * 发票抬头
	 */
	private String invoice_title;

	/**
	 * 品项数据
	 */
	private ArrayList<itemList> item_list;

	/** 我的评价 */
	private MyAssessment my_assessment;

	/**
	 * Unlike to_pack_money, which is a float, this amount and to_fac_cmoney and to_ship_money are
	 * kept as text, so any arithmetic on them needs parsing first.
	 */
	private String to_dis_money;

	private String to_fac_cmoney;

	/**
	 * 发票信息
	 */
	private String to_invoice;

	private String to_name;

	/**
	 * 餐盒总价格
	 */
	private float to_pack_money;

	private String to_settle_dis;

	private String to_ship_money;

	/**
	 * 配送订单的状态和时间
	 */
	private String to_status_time;

	public int getAssessment_show() {
		return assessment_show;
	}

	public String getCp() {
		return cp;
	}

	public String getDs_name() {
		return ds_name;
	}

	public String getDs_phone() {
		return ds_phone;
	}

	public String getInvoice_title() {
		return invoice_title;
	}

	/**
	 * Returns the stored list itself, not a copy, and returns null until setItem_list has been
	 * called.
	 */
	public ArrayList<itemList> getItem_list() {
		return item_list;
	}

	/**
	 * Returns null until setMy_assessment is called, so callers that show the rating need to check
	 * for that.
	 */
	public MyAssessment getMy_assessment() {
		return my_assessment;
	}

	public String getTo_dis_money() {
		return to_dis_money;
	}

	public String getTo_fac_cmoney() {
		return to_fac_cmoney;
	}

	public String getTo_invoice() {
		return to_invoice;
	}

	public String getTo_name() {
		return to_name;
	}

	public float getTo_pack_money() {
		return to_pack_money;
	}

	public String getTo_settle_dis() {
		return to_settle_dis;
	}

	public String getTo_ship_money() {
		return to_ship_money;
	}

	public String getTo_status_time() {
		return to_status_time;
	}

	public void setAssessment_show(int assessment_show) {
		this.assessment_show = assessment_show;
	}

	public void setCp(String cp) {
		this.cp = cp;
	}

	public void setDs_name(String ds_name) {
		this.ds_name = ds_name;
	}

	public void setDs_phone(String ds_phone) {
		this.ds_phone = ds_phone;
	}

	public void setInvoice_title(String invoice_title) {
		this.invoice_title = invoice_title;
	}

	public void setItem_list(ArrayList<itemList> item_list) {
		this.item_list = item_list;
	}

	public void setMy_assessment(MyAssessment my_assessment) {
		this.my_assessment = my_assessment;
	}

	public void setTo_dis_money(String to_dis_money) {
		this.to_dis_money = to_dis_money;
	}

	public void setTo_fac_cmoney(String to_fac_cmoney) {
		this.to_fac_cmoney = to_fac_cmoney;
	}

	public void setTo_invoice(String to_invoice) {
		this.to_invoice = to_invoice;
	}

	public void setTo_name(String to_name) {
		this.to_name = to_name;
	}

	public void setTo_pack_money(float to_pack_money) {
		this.to_pack_money = to_pack_money;
	}

	public void setTo_settle_dis(String to_settle_dis) {
		this.to_settle_dis = to_settle_dis;
	}

	public void setTo_ship_money(String to_ship_money) {
		this.to_ship_money = to_ship_money;
	}

	public void setTo_status_time(String to_status_time) {
		this.to_status_time = to_status_time;
	}

	/**
	 * 我的评价
	 * 
	 *
	 */
	public class MyAssessment implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * All four rating fields are kept as strings, with no parsing or range check in this
		 * class.
		 */
		private String pam_assessment;
		private String pam_service;
		private String pam_speed;
		private String pam_taste;
		public String getPam_assessment() {
			return pam_assessment;
		}
		public String getPam_service() {
			return pam_service;
		}
		public String getPam_speed() {
			return pam_speed;
		}
		public String getPam_taste() {
			return pam_taste;
		}
		public void setPam_assessment(String pam_assessment) {
			this.pam_assessment = pam_assessment;
		}
		public void setPam_service(String pam_service) {
			this.pam_service = pam_service;
		}
		public void setPam_speed(String pam_speed) {
			this.pam_speed = pam_speed;
		}
		public void setPam_taste(String pam_taste) {
			this.pam_taste = pam_taste;
		}
		@Override
		public String toString() {
			// Prints the fields in reverse order of declaration, starting with pam_taste.
			return "MyAssessment [ pam_taste=" + pam_taste + ", pam_speed="
					+ pam_speed + ", pam_service=" + pam_service
					+ ", pam_assessment=" + pam_assessment + "]";
		}

	}

}
