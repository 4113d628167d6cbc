/*
 * Shows a paid reservation from the OrderFormModel passed as the serializable "ofm" extra. Name,
 * people count, time, seat, money and the first time field fill six text views, under the
 * pay_indent_result title. Without the extra, the layout shows unfilled and an operation-failed
 * toast appears. The btn_back_to_mer click opens DingActivity with the order's in_num and finishes
 * this screen. A failed request dismisses loadingHelper and toasts the result.
 */
package com.lornebex.client.ui.indent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.dbbean.OrderFormModel;
import com.lornebex.client.util.ToastUtil;

import java.util.Collection;

public class ReservePaySuccessActivity extends BaseActivity {
	
	private OrderFormModel orderForm;
	
	private ImageButton titleLeftButton;
	
	private TextView shopNameView;		//商家名称
	private TextView peopleView;		//预订人数
	private TextView payTimeView;		//支付时间
	private TextView seatView;			//包厢位置
	private TextView moneyView;			//支付定金
	private TextView successTimeView;	//支付成功时间
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myindent_pay_reserve_success);
		// An "ofm" extra of another serializable type would make this cast throw
		// ClassCastException.
		if (getIntent() != null && getIntent().hasExtra("ofm")) {
			orderForm = (OrderFormModel) getIntent().getSerializableExtra("ofm");
			initViews();
		} else {
			ToastUtil.show(this, getString(R.string.operation_fail));
		}
	}
	
	/**
	 * 该Activity中的控件初始化
	 */
	private void initViews() {
		titleLeftButton = (ImageButton) this.findViewById(R.id.ibtn_title_left);
		// The title's left button is removed from layout rather than just hidden.
		titleLeftButton.setVisibility(View.GONE);
		setTitle(this.getApplication().getString(R.string.pay_indent_result));
		
		shopNameView = (TextView) this.findViewById(R.id.tv_shop_name);
		peopleView = (TextView) this.findViewById(R.id.tv_people);
		payTimeView = (TextView) this.findViewById(R.id.tv_pay_time);
		seatView = (TextView) this.findViewById(R.id.tv_bar_seat);
		moneyView = (TextView) this.findViewById(R.id.pay_money);
		successTimeView = (TextView) this.findViewById(R.id.tv_pay_success_time);
		
		shopNameView.setText(orderForm.getName());
		// String.valueOf turns the count into text; a bare int passed to setText would be taken as
		// a resource id.
		peopleView.setText(String.valueOf(orderForm.getPnum()));
		payTimeView.setText(orderForm.getTimeDesc());
		seatView.setText(orderForm.getSeatDesc());
		moneyView.setText(orderForm.getMoney());
		successTimeView.setText(orderForm.getFristTime());
	}
	
	@Override
	public void onRequestSuccess(String method, String response) {
		
	}
	
	@Override
	public void onRequestFailed(String method, String result) {
		// loadingHelper comes from BaseActivity and is closed before the failure text is toasted.
		loadingHelper.dismiss();
		ToastUtil.show(this, result);
	}
	
	@Override
	public void onRetryRequests(Collection<String> methods) {
		
	}
	
	
	/**
	 * Only btn_back_to_mer is handled; any other view id does nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back_to_mer:
				// The intent carries only the order's in_num, read from orderForm.
				Intent intent = new Intent(getBaseContext(), DingActivity.class);
				intent.putExtra("in_num", orderForm.getInNum());
				startActivity(intent);
				finish();
				break;
		}
	}
}
