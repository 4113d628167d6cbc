/*
 * Serializable node of a two-level selection tree that CascadePopup lists by name, with an
 * optional icon and child items. The String getters turn null into the empty string, so callers
 * can compare results without null checks.
 */
package com.lornebex.client.widget.filter;

import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;

public class CascadeItem implements Serializable, Comparable {
	private static final long serialVersionUID = 1L;
	@Id
	private String id;
	private String code;
	private String name;
	private boolean checked;
	private String extra;
	/**
	 * Transient, so an item read back from serialization has no icon until setIcon is called
	 * again.
	 */
	private transient Drawable icon;
	private List<CascadeItem> children;
	/** Marks the located city among the cached cities. */
	private boolean current;
	private String isCity;
	private String parentId;

	/**
	 * Parses both ids as ints and subtracts; ids "12" and "5" give 7, so 12 sorts after 5. A
	 * non-numeric id throws NumberFormatException.
	 */
	public int compareById(CascadeItem another) {
		return Integer.parseInt(this.getId()) - Integer.parseInt(another.getId());
	}

	public String getExtra() {
		return this.extra;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setChildren(List<CascadeItem> children) {
		this.children = children;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getId() {
		return this.id == null ? "" : this.id;
	}

	/**
	 * Copies only id, code, name and checked; extra, icon, children, current, isCity and parentId
	 * keep their own values.
	 */
	public void copyFrom(CascadeItem item) {
		this.id = item.id;
		this.code = item.code;
		this.name = item.name;
		this.checked = item.checked;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name == null ? "" : name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int compareTo(Object another) {
		return this.compareById((CascadeItem) another);
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * A null list yields a new empty list on each call, so adding to the result stores nothing;
	 * use setChildren.
	 */
	public List<CascadeItem> getChildren() {
		return this.children == null ? new ArrayList<CascadeItem>() : this.children;
	}

	public String getCode() {
		return code == null ? "" : code;
	}

	public boolean isChecked() {
		return checked;
	}

	public boolean isCurrent() {
		return current;
	}

	public void setCurrent(boolean current) {
		this.current = current;
	}

	public String getIsCity() {
		return isCity == null ? "" : isCity;
	}

	public void setIsCity(String isCity) {
		this.isCity = isCity;
	}

	public String getParentId() {
		return parentId == null ? "" : parentId;
	}

	/** The city screens read a city's id and code under these names. */
	public String getCityId() {
		return getId();
	}

	public String getCity() {
		return getCode();
	}

	public String getCityFlag() {
		return getCode();
	}

}
