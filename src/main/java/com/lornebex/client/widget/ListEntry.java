package com.lornebex.client.widget;

/**
 * One row of a list of sliding rows: the item shown and the row view now bound to it.
 */
public class ListEntry<T> {
	public T data;
	public SlideItemView itemView;
}
