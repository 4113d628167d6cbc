/*
 * Shows the success screen after a delivery order is paid in cash. onCreate sets the layout and
 * reads the DeliveryBean extra. setupViews then binds the views and fills in the pay way, shop
 * name, item count and total from it. The commit button opens MyDeliveryActivity and closes this
 * screen. The request callbacks required by BaseActivity do nothing here.
 */
package com.lornebex.client.ui.delivery.orders;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.bean.DeliveryBean;
import com.lornebex.client.ui.usercenter.delivery.MyDeliveryActivity;

import java.util.Collection;

public class DeliveryPayByCashSuccess extends BaseActivity implements View.OnClickListener{

	private DeliveryBean delivery;
	private Button commitButton;
	private TextView itemsText;
	private TextView shopNameText;
	private TextView totalText;
	private TextView payWayText;
	private TextView payMoneyText;

	private void setupViews() {
		setTitle(R.string.pay_success_title);
		commitButton = (Button)findViewById(R.id.btn_commit);
		itemsText = (TextView)findViewById(R.id.tv_items);
		payMoneyText = (TextView)findViewById(R.id.pay_money);
		payWayText = (TextView)findViewById(R.id.tv_pay_way);
		shopNameText = (TextView)findViewById(R.id.tv_shop_name);
		totalText = (TextView)findViewById(R.id.tv_pay_money);
		// The listener is set before the null check, so the button works even when no bean was
		// passed.
		commitButton.setOnClickListener(this);
		// Without a bean, the text views keep their layout defaults.
		if(delivery == null){
			return;
		}
		payWayText.setText(R.string.pay_way_cash);
		shopNameText.setText(delivery.getBui_name());
		itemsText.setText(getResources().getString(R.string.takeout_total_food,delivery.getItem_count()));
		payMoneyText.setText(getResources().getString(R.string.cny_sum,delivery.getTo_total()));
		// Both money fields show the same order total from getTo_total.
		totalText.setText(getResources().getString(R.string.cny_sum,delivery.getTo_total()));
	}

	@Override
	public void onRequestSuccess(String tag, String json) {

	}

	@Override
	public void onRetryRequests(Collection<String> jsonList) {

	}

	@Override
	public void onRequestFailed(String tag, String json) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			startActivity(new Intent(this, MyDeliveryActivity.class));
			// Finishing after the start removes this screen from the back stack.
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delivery_pay_success_cash);
		
		// The bean is read only when the intent also carries a "pay_way" extra; otherwise delivery
		// stays null and setupViews returns early.
		if(getIntent() != null && getIntent().hasExtra("pay_way")){
			delivery = (DeliveryBean) getIntent().getSerializableExtra("delivery");
		}
		setupViews();
	}

}
