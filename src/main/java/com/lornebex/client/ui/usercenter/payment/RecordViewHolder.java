/*
 * Holds one row's views and payment number; the adapter stores it as the row's tag, and the item
 * click listener reads payNum from it.
 */
package com.lornebex.client.ui.usercenter.payment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * ViewHolder
 */
class RecordViewHolder {
	ImageView icon;// 图标
	TextView merchantView;// 商家
	TextView contentView;// 内容
	TextView timeView;// 时间
	TextView payNameView;// 支付平台
	TextView amountView;// 金额
	TextView stateView;
	String payNum;// 支付编号
	View holderView;

	private final PaymentRecordActivity activity;
	RecordViewHolder(PaymentRecordActivity activity){
		this.activity = activity;
	}
}
