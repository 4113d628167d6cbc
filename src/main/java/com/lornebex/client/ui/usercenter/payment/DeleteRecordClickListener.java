package com.lornebex.client.ui.usercenter.payment;

import android.view.View;

import com.lornebex.client.bean.PaymentBean;
import com.lornebex.client.widget.SlideItemView;

import java.util.HashMap;
import java.util.Map;

/**
 * Deletes from the slid row without a confirmation dialog. PaymentRecordActivity.onRequestSuccess
 * handles the result and reloads the list on success.
 */
class DeleteRecordClickListener implements View.OnClickListener {
	final SlideItemView slideView;
	final PaymentBean bean;
	final PaymentRecordAdapter adapter;

	DeleteRecordClickListener(PaymentRecordAdapter adapter,PaymentBean bean,SlideItemView slideView){
		this.adapter = adapter;
		this.bean = bean;
		this.slideView = slideView;
	}
	@Override
	public void onClick(View v) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pp_num", bean.getPayNum());
		params.put("perpay_action", "delete");
		params.put("A", "perpay_puser_update");
		adapter.activity.requestData("perpay_puser_update", params);
		// The row closes right away, before any response arrives.
		slideView.closeSlide();
	}

	
}
