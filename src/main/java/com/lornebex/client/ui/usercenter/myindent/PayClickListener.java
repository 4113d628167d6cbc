/*
 * Opens the reservation payment screen for an order waiting to be paid. On click it copies the
 * order's merchant name, party size, deposit, time, order id, merchant id and seat into an
 * OrderFormModel. It then starts IndentReservePayActivity with that model as the "ofm" extra,
 * using the fragment's activity as context.
 */
package com.lornebex.client.ui.usercenter.myindent;

import android.content.Intent;
import android.view.View;

import com.lornebex.client.bean.IndentBean;
import com.lornebex.client.dbbean.OrderFormModel;
import com.lornebex.client.ui.indent.IndentReservePayActivity;

class PayClickListener implements View.OnClickListener {
	final IndentBean indent;
	final MyIndentAdapter adapter;
	PayClickListener(MyIndentAdapter myIndentAdapter,IndentBean item) {
		this.adapter=myIndentAdapter;
		this.indent=item;
	}

	@Override
	public void onClick(View v) {
		OrderFormModel ofm = new OrderFormModel();
		ofm.setName(indent.getMerchantName());
		ofm.setPnum(indent.getPerNum());
		ofm.setMoney(indent.getDeposit());
		ofm.setTimeDesc(indent.getReserveTime());
		ofm.setInNum(indent.getIntentId());
		ofm.setBuiID(indent.getBuiId());
		ofm.setSeatDesc(indent.getPosition());
		Intent intent = new Intent(adapter.fragment.getActivity(),IndentReservePayActivity.class);
		intent.putExtra("ofm",ofm);
		adapter.fragment.startActivity(intent);
        
	}
}
