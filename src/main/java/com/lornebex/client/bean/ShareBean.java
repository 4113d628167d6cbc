package com.lornebex.client.bean;

import java.io.Serializable;

/**
 * What a share sends: title, text, link and picture. Passed to ShareActivity as the "share_bean"
 * extra. isAPPShare tells QQ to share an app instead of a web page.
 */
public class ShareBean implements Serializable {

	private String title;
	private String description;
	private String webpageUrl;
	private String bitmapUrl;
	private boolean isAPPShare;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getWebpageUrl() {
		return webpageUrl;
	}

	public void setWebpageUrl(String webpageUrl) {
		this.webpageUrl = webpageUrl;
	}

	public String getBitmapUrl() {
		return bitmapUrl;
	}

	public void setBitmapUrl(String bitmapUrl) {
		this.bitmapUrl = bitmapUrl;
	}

	public boolean isAPPShare() {
		return isAPPShare;
	}
}
