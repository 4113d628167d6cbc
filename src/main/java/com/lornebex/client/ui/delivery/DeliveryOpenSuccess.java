/*
 * Confirmation screen shown after takeout delivery has been opened. Its one button opens
 * ProductListActivity for the received bui_id with modle 2 and closes this screen. The request
 * callbacks are empty because this screen sends no requests.
 */
package com.lornebex.client.ui.delivery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.ui.usercenter.manager.product.ProductListActivity;

import java.util.Collection;

public class DeliveryOpenSuccess extends BaseActivity implements
		OnClickListener {

	private Button addMenuButton;
	private String buiId;

	@Override
	public void onRequestSuccess(String apiName, String message) {

	}

	@Override
	public void onRetryRequests(Collection<String> requestList) {

	}

	@Override
	public void onRequestFailed(String apiName, String message) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add_menu:
			Intent intent = new Intent(this,
					ProductListActivity.class);
			intent.putExtra("bui_id",
					buiId);
			intent.putExtra("modle", 2);
			startActivity(intent);
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delivery_open_success);
		setTitle(R.string.open_sevev_delivery_success);

		// The button gets its listener only when an intent exists, so buiId has always been read
		// before a click can use it.
		if (getIntent() != null) {
			buiId = getIntent().getStringExtra("bui_id");

			addMenuButton = (Button) findViewById(R.id.btn_add_menu);
			addMenuButton.setOnClickListener(this);
		}
	}

}
