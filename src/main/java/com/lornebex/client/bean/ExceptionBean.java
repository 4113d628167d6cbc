/*
 * Collects details for an exception report: app version code and name, package name, two MAC
 * values, an address, phone number, model, OS version, screen size and the stack trace as one
 * string. Fields have plain accessors with no checks, and each field has a matching public string
 * constant holding a key name.
 */
package com.lornebex.client.bean;

public class ExceptionBean {

	private String versionCode;
	private String versionName;

	private String mac;
	private String smac;
	/**
	 * Spelled with three s, and its key constant EXCEPTION_ADDRESS holds er_address, so searching
	 * by either name alone misses the other.
	 */
	private String addresss;

	private String mobile;
	private String mobileType;
	private String mobileVersion;

	private String screenSize;

	private String exceptionStack;

	private String appPackName;

	/**
	 * Key texts do not all match field names: versionCode pairs with version, mobile with phone,
	 * mobileType with phone_type, and addresss with er_address.
	 */
	public static final String APP_VERSIONCODE = "version";
	public static final String APP_VERSIONNAME = "version_name";
	public static final String MAC = "mac";
	public static final String SMAC = "smac";
	public static final String EXCEPTION_ADDRESS = "er_address";
	public static final String MOBILE = "phone";
	public static final String MOBILE_TYPE = "phone_type";
	public static final String MOBILE_VERSION = "phone_version";
	public static final String SCREEN_SIZE = "screen_size";

	public static final String EXCEPTION_STACK = "exception_stack";
	
	public static final String APP_PACKNAME = "app_packname";
	public String getAddresss() {
		return addresss;
	}

	public String getAppPackName() {
		return appPackName;
	}

	public String getExceptionStack() {
		return exceptionStack;
	}

	public String getMac() {
		return mac;
	}

	public String getMobile() {
		return mobile;
	}

	public String getMobileType() {
		return mobileType;
	}

	public String getMobileVersion() {
		return mobileVersion;
	}

	public String getScreenSize() {
		return screenSize;
	}

	public String getSmac() {
		return smac;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setAddresss(String addresss) {
		this.addresss = addresss;
	}

	public void setAppPackName(String appPackName) {
		this.appPackName = appPackName;
	}

	public void setExceptionStack(String exceptionStack) {
		this.exceptionStack = exceptionStack;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setMobileType(String mobileType) {
		this.mobileType = mobileType;
	}

	public void setMobileVersion(String mobileVersion) {
		this.mobileVersion = mobileVersion;
	}

	public void setScreenSize(String screenSize) {
		this.screenSize = screenSize;
	}

	public void setSmac(String smac) {
		this.smac = smac;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

}
