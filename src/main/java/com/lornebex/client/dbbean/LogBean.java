package com.lornebex.client.dbbean;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/** 
* @ClassName: LogBean 
* @Description: 用户日志表 
*  
*/

@Table(name = "logbean")
public class LogBean {
	/**
	 * This is the afinal primary key. LogBean is not Serializable, unlike most of the beans here.
	 */
	@Id
	private int id;
	/**
	 * None of the String getters in this class substitute "", so each one can return null when the
	 * field was never set.
	 */
	private String mobile;
	private String mac;
	private String smac;
	private String operation;
	private String result;
	private String reqData;
	/**
	 * This is an int column and reads 0 when never set.
	 */
	private int versionCode;
	
	
	
	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}
	/**
	 * @return the mac
	 */
	public String getMac() {
		return mac;
	}
	/**
	 * @return the mobile
	 */
	public String getMobile() {
		return mobile;
	}
	/**
	 * @return the operation
	 */
	public String getOperation() {
		return operation;
	}
	/**
	 * @return the reqData
	 */
	public String getReqData() {
		return reqData;
	}
	/**
	 * @return the result
	 */
	public String getResult() {
		return result;
	}
	/**
	 * @return the smac
	 */
	public String getSmac() {
		return smac;
	}
	
	
	/**
	 * @return the versionCode
	 */
	public int getVersionCode() {
		return versionCode;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * @param mac the mac to set
	 */
	public void setMac(String mac) {
		this.mac = mac;
	}
	/**
	 * @param mobile the mobile to set
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	/**
	 * @param operation the operation to set
	 */
	public void setOperation(String operation) {
		this.operation = operation;
	}
	/**
	 * @param reqData the reqData to set
	 */
	public void setReqData(String reqData) {
		this.reqData = reqData;
	}
	/**
	 * @param result the result to set
	 */
	public void setResult(String result) {
		this.result = result;
	}
	/**
	 * @param smac the smac to set
	 */
	public void setSmac(String smac) {
		this.smac = smac;
	}
	
	
	/**
	 * @param versionCode the versionCode to set
	 */
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	
	
	
}
