package com.lornebex.client.dbbean;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/** 
* @ClassName: ContactsBean 
* @Description: 电话联系人 
*  
*/
@Table(name = "user_contact")
public class ContactsBean implements Serializable,Comparable<ContactsBean>{
	
	private static final long serialVersionUID = 1L;
	
	@Id
	private int id;
	
	private String name;
	
	private String phone;
	
	//是否被选中
	private int isChicked;
	
	private int isBinding;
	
	

	/**
	 * Every pair compares equal here. A stable sort such as Collections.sort therefore leaves a
	 * list of contacts in its input order.
	 */
	@Override
	public int compareTo(ContactsBean another) {
		return 0;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return the isBinding
	 */
	public int getIsBinding() {
		return isBinding;
	}

	/**
	 * @return the isChicked
	 */
	public int getIsChicked() {
		return isChicked;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		// getName and getPhone return "" when the field is null.
		return name==null?"":name;
	}

	/**
	 * @return the phone
	 */
	public String getPhone() {
		return phone==null?"":phone;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @param isBinding the isBinding to set
	 */
	public void setIsBinding(int isBinding) {
		this.isBinding = isBinding;
	}

	/**
	 * @param isChicked the isChicked to set
	 */
	public void setIsChicked(int isChicked) {
		this.isChicked = isChicked;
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




}
