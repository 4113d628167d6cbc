package com.lornebex.client.bean;

/**
 * Id and name of the merchant whose Wi-Fi the phone is authenticated on; "" for none.
 */
public class MerchantInfoBean {
	private static final MerchantInfoBean instance = new MerchantInfoBean();

	private String buiId = "";
	private String buiName = "";

	private MerchantInfoBean() {
	}

	public static MerchantInfoBean getInstance() {
		return instance;
	}

	public String getBuiId() {
		return buiId;
	}

	public void setBuiId(String buiId) {
		this.buiId = buiId;
	}

	public void setBuiName(String buiName) {
		this.buiName = buiName;
	}
}
