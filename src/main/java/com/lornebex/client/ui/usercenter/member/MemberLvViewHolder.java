/*
 * Caches the three views of a member level row, stored in the row tag, so a recycled row skips its
 * view lookups.
 */
package com.lornebex.client.ui.usercenter.member;

import android.widget.ImageView;
import android.widget.TextView;

class MemberLvViewHolder {
	/** vip icon */
	public ImageView vipIcon;
	/** 分隔圆点 */
	public ImageView dot;
	/** 描述 */
	public TextView message;
	final MemberLvAdapter adapter;
	MemberLvViewHolder(MemberLvAdapter adapter) {
		this.adapter = adapter;
	}
}
