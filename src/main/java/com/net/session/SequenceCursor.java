/*
 * Keeps one shared cursor over a string array: setItems loads a list and rewinds to 0, next()
 * advances, current() reads, and hasNext() tells whether another item follows.
 */
package com.net.session;

import com.lornebex.client.util.LogUtil;

public class SequenceCursor {
	private static final String tag = SequenceCursor.class.getSimpleName();
	private int index;
	private String[] items;
	private static SequenceCursor instance;
	
	private SequenceCursor() {}
	
	// 获取实例，使用单例模式
	public static SequenceCursor getInstance() {
		if (instance == null) {
			instance = new SequenceCursor();
		} 
		return instance;
	}
	
	// 设置索引
	public final void setIndex(int i) {
		index = i;
	}
	
	// 设置新的列表
	public void setItems(String[] items) {
		LogUtil.logVerbose(tag, "");
		this.items = items;
		index = 0;
	}
	
	public boolean hasItems() {
		if (items != null && items.length > 0)
			return true;
		else
			return false;
	}
	
	public boolean hasNext() {
		// True while index is at most length - 2: with 3 items, index 0 or 1 gives true and index
		// 2 gives false.
		if (items != null && items.length - 2 >= index) {
			return true;
		}
		return false;
	}
	
	public String current() {
		// Needs items to be non-null, else items.length throws; an index past the end yields the
		// last item (3 items, index 5 gives items[2]).
		if (index < items.length) {
			return items[index];
		} else if (items.length > 0) {
			return items[items.length - 1];
		}else {
			return "";
		}
		
	}
	
	public void next() {
		index++;
		LogUtil.logVerbose(tag, "" + index + "   " + current());
	}
	
	public void reset() {
		setIndex(0);
	}
	
	// 列表的尺寸
	public int size() {
		return hasItems() ? items.length : 0;
	}
}
