/*
 * Carries one takeout order as shown in an order list: merchant, amounts, status, delivery contact
 * and review flags. It is a Serializable holder with a getter and setter for each field and no
 * logic. Two methods do more than that: getPrivilege replaces null with an empty string, and
 * toString joins most fields into one line. Values go in and come out unchanged, so any formatting
 * or checks happen in callers.
 */
package com.lornebex.client.bean;

import java.io.Serializable;

/**
 * 外卖订单列表
 */
public class DeliveryBean implements Serializable {
	/**
	 * Fixed id for Java serialization. Changing it makes instances serialized under the old id
	 * fail to deserialize into this class.
	 */
	private static final long serialVersionUID = -1493111779607651939L;
	private String bui_name; // 商家名称
	private String bit_name; // 名称
	private String bui_id; // 商家id
	private String to_first_time; // 下单时间
	private double to_total; // 总金额
	
	private double to_actual_money; // 实付金额
	private int to_status; // 状态
	private String to_num; // 单号
	/**
	 * A count held as a double, so a value such as 3 prints as 3.0 if it is shown directly.
	 */
	private double item_count; // 共计
	private String to_reason; // 备注
	private double couponMoney;//代金卷
	
	private String to_send_time; // 送达时间
	private String pay_type; // 支付类型
	private String to_phone; //送餐手机号
	private String to_address; //送餐地址
	
	/**
	 * Unlike to_total, to_actual_money and couponMoney, this amount is a String, so any arithmetic
	 * with it needs the caller to parse it first.
	 */
	private String to_fac_money;//折扣
	/**
	 * Like assessment and isagain, this is an int rather than a boolean, and the class gives no
	 * meaning to particular values.
	 */
	private int isreward;
	private String privilege;
	
	private int assessment;//是否评论过
	
	private int isagain;
	
	public int getAssessment() {
		return assessment;
	}
	public void setAssessment(int assessment) {
		this.assessment = assessment;
	}
	public String getBit_name() {
		return bit_name;
	}
	public void setBit_name(String bit_name) {
		this.bit_name = bit_name;
	}
	public String getBui_name() {
		return bui_name;
	}
	public void setBui_name(String bui_name) {
		this.bui_name = bui_name;
	}
	public String getBui_id() {
		return bui_id;
	}
	public void setBui_id(String bui_id) {
		this.bui_id = bui_id;
	}
	public String getTo_first_time() {
		return to_first_time;
	}
	public void setTo_first_time(String to_first_time) {
		this.to_first_time = to_first_time;
	}
	public double getTo_total() {
		return to_total;
	}
	public void setTo_total(double to_total) {
		this.to_total = to_total;
	}
	public double getCouponMoney() {
		return couponMoney;
	}
	public void setCouponMoney(double couponMoney) {
		this.couponMoney = couponMoney;
	}
	public double getTo_actual_money() {
		return to_actual_money;
	}
	public void setTo_actual_money(double to_actual_money) {
		this.to_actual_money = to_actual_money;
	}
	public int getTo_status() {
		return to_status;
	}
	public void setTo_status(int to_status) {
		this.to_status = to_status;
	}
	public String getTo_num() {
		return to_num;
	}
	public void setTo_num(String to_num) {
		this.to_num = to_num;
	}
	public double getItem_count() {
		return item_count;
	}
	public void setItem_count(double item_count) {
		this.item_count = item_count;
	}
	public String getTo_reason() {
		return to_reason;
	}
	public void setTo_reason(String to_reason) {
		this.to_reason = to_reason;
	}
	public String getTo_send_time() {
		return to_send_time;
	}
	public void setTo_send_time(String to_send_time) {
		this.to_send_time = to_send_time;
	}
	public String getPay_type() {
		return pay_type;
	}
	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}
    public String getTo_phone() {
        return to_phone;
    }
    public void setTo_phone(String to_phone) {
        this.to_phone = to_phone;
    }
    public String getTo_address() {
        return to_address;
    }
    public void setTo_address(String to_address) {
        this.to_address = to_address;
    }
    public int getIsreward() {
        return isreward;
    }
    public void setIsreward(int isreward) {
        this.isreward = isreward;
    }
    public String getTo_fac_money() {
        return to_fac_money;
    }
    public void setTo_fac_money(String to_fac_money) {
        this.to_fac_money = to_fac_money;
    }
    /**
     * The only accessor with a fallback: a null privilege reads as an empty string, so callers can
     * append or test it without a null check. The setter still stores null as given.
     */
    public String getPrivilege() {
    	return privilege == null ? "" : privilege;
    }
    public void setPrivilege(String privilege) {
        this.privilege = privilege;
    }
    public int getIsagain() {
        return isagain;
    }
    public void setIsagain(int isagain) {
        this.isagain = isagain;
    }

	@Override
	public String toString() {
		// Lists every field except bui_id and isagain, and null Strings print as the text null. A
		// new field must be added here by hand to appear in the output.
		return "DeliveryBean [bui_name=" + bui_name + ", to_first_time="
				+ to_first_time + ", to_total=" + to_total + ", couponMoney="
				+ couponMoney + ", to_actual_money=" + to_actual_money
				+ ", to_status=" + to_status + ", bit_name=" + bit_name
				+ ", item_count=" + item_count + ", to_num=" + to_num
				+ ", to_reason=" + to_reason + ", to_send_time=" + to_send_time
				+ ", pay_type=" + pay_type + ", to_phone=" + to_phone
				+ ", to_address=" + to_address + ", isreward=" + isreward
				+ ", to_fac_money=" + to_fac_money + ", privilege=" + privilege
				+ ", assessment=" + assessment + "]";
	} 
}
