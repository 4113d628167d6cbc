/*
 * Describes one entry in a popup menu: id, position, icon, label text and an int enable flag.
 * toString prints every field for logging.
 */
package com.lornebex.client.bean;

import android.graphics.drawable.Drawable;

public class PopWindowMenuBean {
	private String id;
	private int index;

	private Drawable drawable;
	private String itemText;
	/**
	 * Starts at 1, so an entry counts as enabled until setEnable changes it. Other fields start at
	 * 0 or null.
	 */
	private int enable = 1;

	public Drawable getDrawable() {
		return drawable;
	}

	public int getEnable() {
		return enable;
	}

	public String getId() {
		return id;
	}

	public int getIndex() {
		return index;
	}

	public String getItemText() {
		return itemText;
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setItemText(String itemText) {
		this.itemText = itemText;
	}

	@Override
	public String toString() {
		// The drawable is printed through its own toString, so this shows an object description
		// rather than image content.
		return "PopWindowMenuBean [id=" + id + ", index=" + index
				+ ", drawable=" + drawable + ", itemText=" + itemText
				+ ", enable=" + enable + "]";
	}

}
