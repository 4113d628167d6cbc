package com.lornebex.client;

/**
 * The shop router the phone is on, as RouterDetector found it: its LAN MAC, LAN and WAN address.
 */
public class RouterInfo {
	private String smac = "";
	private String lanip = "";
	private String wanip = "";

	public String getSmac() {
		return smac;
	}

	public void setSmac(String smac) {
		this.smac = smac;
	}

	public String getLanip() {
		return lanip;
	}

	public void setLanip(String lanip) {
		this.lanip = lanip;
	}

	public String getWanip() {
		return wanip;
	}

	public void setWanip(String wanip) {
		this.wanip = wanip;
	}
}
