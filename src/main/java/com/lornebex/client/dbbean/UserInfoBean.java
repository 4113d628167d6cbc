/*
 * Maps one row of the userinfo table through the afinal annotations, with id as the primary key,
 * and is Serializable so it can be passed between components. Most accessors return fields as
 * stored, but getRname, getVerify and getbirthday return an empty string for null.
 */
package com.lornebex.client.dbbean;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

@Table(name = "userinfo")
public class UserInfoBean implements Serializable{
	/**
	 * Marked Transient so FinalDb does not map the constant as a column.
	 */
	@Transient
	private static final long serialVersionUID = 4547684L;
	/**
	 * Primary key column FinalDb uses for the row, held apart from uid.
	 */
	@Id
	private int id;
	private int uid;
	private String name;
	private String rname;
	private String phone;
	private String email;
	private String identCard;
	private int sex;
	private int age;
	private String area;
	private String address;
	private String lastLogin;
	private String lastLoginIp ;
	private int cc_remain;
	private String ishavegive;
	private String img;
	private String birthday;
	private String verify;
	private double money;
	
	public String getAddress() {
		return address;
	}
	public int getAge() {
		return age;
	}
	public String getArea() {
		return area;
	}
	/**
	 * Returns the raw field, which may be null; getbirthday reads the same field but gives an
	 * empty string for null.
	 */
	public final String getBirthday() {
		return birthday;
	}
	public int getCc_remain() {
		return cc_remain;
	}
	public String getEmail() {
		return email;
	}
	public int getId() {
		return id;
	}
	public String getIdentCard() {
		return identCard;
	}
	public String getImg() {
		return img;
	}
	public String getIshavegive() {
		return ishavegive;
	}
	public String getLastLogin() {
		return lastLogin;
	}
	public String getLastLoginIp() {
		return lastLoginIp;
	}
	public double getMoney() {
		return money;
	}
	public String getName() {
		return name;
	}
	public String getPhone() {
		return phone;
	}
	public String getRname() {
		// Null becomes an empty string, so callers can use the result without a null check.
		return rname == null ? "" : rname;
	}
	public int getSex() {
		return sex;
	}
	public int getUid() {
		return uid;
	}
	public String getVerify() {
		return verify == null ? "" : verify;
	}
	/**
	 * Differs from getBirthday only in case and in mapping null to an empty string.
	 */
	public String getbirthday() {
		return birthday == null ? "" : birthday;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setAge(int age) {
		this.age = age;
	}
	public void setArea(String area) {
		this.area = area;
	}
	/**
	 * setBirthday and setbirthday both write the one birthday field.
	 */
	public final void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public void setCc_remain(int cc_remain) {
		this.cc_remain = cc_remain;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setIdentCard(String identCard) {
		this.identCard = identCard;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public void setIshavegive(String ishavegive) {
		this.ishavegive = ishavegive;
	}
	public void setLastLogin(String lastLogin) {
		this.lastLogin = lastLogin;
	}
	public void setLastLoginIp(String lastLoginIp) {
		this.lastLoginIp = lastLoginIp;
	}
	public void setMoney(double money) {
		this.money = money;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setRname(String rname) {
		this.rname = rname;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public void setVerify(String verify) {
		this.verify = verify;
	}
	public void setbirthday(String birthday) {
		this.birthday = birthday;
	}
	
	@Override
	public String toString() {
		// Prints the raw fields, so a null shows as null here even where its getter returns an
		// empty string.
		return "UserInfoBean [id=" + id + ", uid=" + uid + ", name=" + name
				+ ", rname=" + rname + ", phone=" + phone + ", email=" + email
				+ ", identCard=" + identCard + ", sex=" + sex + ", age=" + age
				+ ", area=" + area + ", address=" + address + ", lastLogin="
				+ lastLogin + ", lastLoginIp=" + lastLoginIp + ", cc_remain="
				+ cc_remain + ", ishavegive=" + ishavegive + ", img=" + img
				+ ", birthday=" + birthday + ", verify=" + verify + ", money="
				+ money + "]";
	}
	
}
