/*
 * Caches the views of one member log row in the row's tag. The logBox field holds the consumption
 * sub rows, which the adapter rebuilds on every bind.
 */
package com.lornebex.client.ui.usercenter.member;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class MemberLogViewHolder {
	/** vip icon */
	public ImageView vipIcon;
	/** 分隔圆点 */
	public ImageView dot;
	/** 描述 */
	public TextView message;
	/** 消费过程 */
	public LinearLayout logBox;
	final MemberLogAdapter adapter;
	MemberLogViewHolder(MemberLogAdapter adapter) {
		this.adapter = adapter;
	}
}
