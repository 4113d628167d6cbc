/*
 * Shows one coupon's details and lets the user use or claim it. onCreate binds the views, reads
 * pc_num and bui_id from the intent and requests get_cashcoupon_info; a retry sends the same
 * request again. bindCouponInfo fills the texts from the reply and sets isOwned from is_have,
 * which also picks the button label. onClick then opens the merchant list for an owned coupon, or
 * creates a ShareController with a callback for one that is not owned.
 */
package com.lornebex.client.ui.usercenter.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.config.AppState;
import com.lornebex.client.ui.pay.PayChooseMerListActivity;
import com.lornebex.client.ui.share.ShareController;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCouponDetailActivity extends BaseActivity implements View.OnClickListener {

	Button useButton;
	private TextView maxOffsetText, dateText, helpText, ruleText;

	private String pcNum;
	String buiId;
	/**
	 * 1 when the reply's is_have is 1; it stays 0 until a reply is bound, and onClick branches on
	 * it.
	 */
	int isOwned;

	private Context context;
	private static final String COUPON_INFO_ACTION = "get_cashcoupon_info";

	private void initViews() {
		useButton = (Button) findViewById(R.id.use_btn);
		maxOffsetText = (TextView) findViewById(R.id.max_tv);
		dateText = (TextView) findViewById(R.id.date_tv);
		helpText = (TextView) findViewById(R.id.help_tv);
		ruleText = (TextView) findViewById(R.id.rule_tv);
	}

	/**
	 * setEnabled(true) runs only after a reply parses; if max, time, use or rule is missing,
	 * getString throws and the button is left as it was.
	 */
	private void bindCouponInfo(String result) {
		try {
			JSONObject replyObj = new JSONObject(result);
			JSONObject cObj = replyObj.getJSONObject(COUPON_INFO_ACTION);
			if (cObj != null) {
				maxOffsetText.setText(getString(R.string.max_offset, cObj.getString("max")));
				dateText.setText(cObj.getString("time"));
				helpText.setText(cObj.getString("use"));
				ruleText.setText(cObj.getString("rule"));
				isOwned = cObj.optInt("is_have", 0);
				if (isOwned == 1) {
					useButton.setText(R.string.immediate_use);
				} else {
					useButton.setText(R.string.pay_get_coupon_free);
				}
				useButton.setEnabled(true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Each extra is read only when present, so pcNum or buiId stay null otherwise. It also sets
	 * the button's click listener, so initViews must run first.
	 */
	private void readIntentExtras() {
		Intent data = getIntent();
		if (data == null) {
			finish();
		}
		if (data.hasExtra("pc_num")) {
			pcNum = getIntent().getStringExtra("pc_num");
		}
		if (data.hasExtra("bui_id")) {
			buiId = getIntent().getStringExtra("bui_id");
		}
		useButton.setOnClickListener(this);
	}

	private Map<String, String> buildCouponParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pc_num", pcNum);
		return params;
	}

	private void requestCouponInfo() {
		requestData(COUPON_INFO_ACTION, buildCouponParams());
	}

	@Override
	public void onRequestSuccess(String apiName, String result) {
		if (apiName.equals(COUPON_INFO_ACTION)) {
			bindCouponInfo(result);
		}
	}

	@Override
	public void onRetryRequests(Collection<String> banners) {
		requestCouponInfo();
	}

	@Override
	public void onRequestFailed(String apiName, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.use_btn:
			// Result code 1 matches the case in MyCouponChoiceActivity.onActivityResult that also
			// sets 1 and finishes.
			if (isOwned == 1) {
				Intent intent = new Intent(this, PayChooseMerListActivity.class);
				if (buiId != null) {
					intent.putExtra("bui_id", buiId);
				}
				// Sets the shared refresh flag before leaving, for screens that read AppState.
				AppState.needRefresh = true;
				startActivity(intent);
				setResult(1);
				finish();
			} else {
				ShareController controller = new ShareController(this);
				controller.setCallback(new CouponDetailCallback(this));
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_coupon_detail);
		setTitle(R.string.coupons_detail);
		// Must be set before onRequestFailed runs, because the toast uses it.
		context = this;
		initViews();
		readIntentExtras();
		requestCouponInfo();
	}

}
