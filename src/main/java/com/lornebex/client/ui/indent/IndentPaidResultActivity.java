/*
 * Shows the outcome of paying a reservation deposit, using an OrderFormModel from the ofm extra
 * and an isSuccess flag. onCreate maps the flag to resultState, and initViews binds the views and
 * draws either the success layout with the order details or the failure layout. The single action
 * button then closes the screen after success, or opens the user's reservation list after failure.
 */
package com.lornebex.client.ui.indent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.dbbean.OrderFormModel;
import com.lornebex.client.ui.usercenter.myindent.MyIndentFragmentActivity;
import com.lornebex.client.util.LogUtil;

import java.util.Collection;

/**
 * 交预定款结果页面
 * intent 中结果是否支付成功
 * @see: PaymentResult
 *
 */
public class IndentPaidResultActivity extends BaseActivity implements View.OnClickListener{
	
	//Control
	private LinearLayout resultLayout=null;
	private TextView nameText=null;
	private TextView memberText=null;
	private TextView dateText=null;
	private TextView seatText=null;
	private TextView statusText=null;
	private TextView statusSubText=null;
	private Button actionButton=null;
	
	//data
	private PaymentResult resultState;
	/**
	 * Read from the ofm extra; only the success layout reads its fields.
	 */
	private OrderFormModel orderForm=null;
	
	private void initViews(){
		resultLayout=(LinearLayout) findViewById(R.id.layout_indent_pay_success_detail);
		statusText=(TextView) findViewById(R.id.tv_indent_pay_status);
		statusSubText=(TextView) findViewById(R.id.tv_indent_pay_status_sub);
		actionButton=(Button) findViewById(R.id.btn_indent_paid_result);
		nameText=(TextView) findViewById(R.id.tv_indent_pay_name);
		memberText=(TextView) findViewById(R.id.tv_indent_pay_menber);
		dateText=(TextView) findViewById(R.id.tv_indent_pay_date);
		seatText=(TextView) findViewById(R.id.tv_indent_pay_seat);
		
		// A null resultState, left when the screen is closing, draws neither layout.
		if(resultState==PaymentResult.SUCCESS) {
			showSuccessState();
		} else if(resultState==PaymentResult.FAILED) {
			showFailState();
		}
	}
	
	/**
	 *显示交定金成功界面
	 */
	private void showSuccessState(){
		setTitle(getApplication().getString(R.string.pay_success_title));
		// Success hides and disables the base class's left title button, which leaves the action
		// button as the way out.
		leftButton.setEnabled(false);
		leftButton.setVisibility(View.GONE);
		resultLayout.setVisibility(View.VISIBLE);
		// Example: a money value of 50 reads as the success prefix, then 50, then the amount
		// suffix.
		statusText.setText(getApplication().getString(R.string.advance_pay_success)+orderForm.getMoney()+getApplication().getString(R.string.advance_success_money));
		statusSubText.setText(getApplication().getString(R.string.later_inform_result));
		actionButton.setText(getApplication().getString(R.string.return_merchant));
		nameText.setText(orderForm.getName());
		// The party size is the number followed by the person suffix, as on the detail screen.
		memberText.setText(orderForm.getPnum()+getApplication().getString(R.string.person_title));
		dateText.setText(orderForm.getTimeDesc());
		seatText.setText(orderForm.getSeatDesc());
	}
	
	/**
	 * 显示交定金结果失败结果
	 */
	private void showFailState() {
		setTitle(getApplication().getString(R.string.pay_indent_fail));
		leftButton.setEnabled(true);
		leftButton.setVisibility(View.VISIBLE);
		resultLayout.setVisibility(View.GONE);
		statusText.setText(getApplication().getString(R.string.pay_fail));
		statusSubText.setText(getApplication().getString(R.string.pay_fail_try_to_other_way));
		// Failure hides the order details and points the user to the reservation list.
		actionButton.setText(getApplication().getString(R.string.check_my_indent));
	}
	
	@Override
	public void onRequestSuccess(String action, String data) {
		
	}

	@Override
	public void onRetryRequests(Collection<String> data) {
			
		}

	@Override
	public void onRequestFailed(String action, String data) {
		// Dismisses the loading indicator; no failure text is shown.
		loadingHelper.dismiss();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_indent_paid_result:
			if(resultState==PaymentResult.SUCCESS) {
				finish();
			} else if(resultState==PaymentResult.FAILED) {
				// After failure the button opens MyIndentFragmentActivity and closes this screen;
				// after success it only closes it.
				startActivity(new Intent(this,MyIndentFragmentActivity.class));
				finish();
			} else {
				// Reached only when resultState is null; nothing else happens.
				LogUtil.logVerbose(getClass().getName(), getApplication().getString(R.string.other_state));
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reserve_indent_layout_paid_result);
		// isSuccess 1 means success and 0 means failure. A missing extra reads as -1 and closes
		// the screen. initViews still runs after finish(), but with resultState null it
		// touches no order data.
		if (getIntent()!=null && getIntent().hasExtra("ofm")) {
			orderForm=(OrderFormModel) getIntent().getSerializableExtra("ofm");
			if(getIntent().getIntExtra("isSuccess", -1)==1){
				resultState=PaymentResult.SUCCESS;
			}else if(getIntent().getIntExtra("isSuccess", -1)==0){
				resultState=PaymentResult.FAILED;
			}else{
				finish();
			}
		} else {
			finish();
		}
		initViews();
	}
}
