/*
 * Lets a merchant, identified by the bui_id extra, open takeout delivery. onCreate rejects a
 * missing bui_id; get_bui_is then loads bui_isgz and bui_istakeout, and updateViews picks the
 * banner and panel and enables the commit button. A commit acts only when takeoutStatus is 0. With
 * bui_isgz it sends buser_open_takeout directly; otherwise it opens MerDeliverySettingActivity for
 * a result. A status of 1, or RESULT_OK from the settings screen, closes this screen with
 * RESULT_OK.
 */
package com.lornebex.client.ui.delivery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.ui.merchant.MerDeliverySettingActivity;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryOpenActivity extends BaseActivity implements
		OnClickListener {

	private ImageView bannerView;
	private LinearLayout riskLayout;
	private LinearLayout teamLayout;
	private Button commitButton;
	private boolean isGz;
	private String buiId;
	/**
	 * Stays -1 until get_bui_is answers; any value other than 0 makes a commit show the
	 * already-open toast.
	 */
	private int takeoutStatus = -1;

	private void initViews() {
		setTitle(R.string.open_sevev_delivery);
		bannerView = (ImageView) findViewById(R.id.iv_banner);
		riskLayout = (LinearLayout) findViewById(R.id.ll_risk);
		teamLayout = (LinearLayout) findViewById(R.id.ll_team);
		commitButton = (Button) findViewById(R.id.btn_commit_open);
		commitButton.setOnClickListener(this);
	}

	/**
	 * When isGz is true it shows the team panel and its banner, otherwise the risk panel and the
	 * other banner; commit is enabled only here, after the status has arrived.
	 */
	private void updateViews() {
		if (isGz) {
			teamLayout.setVisibility(View.VISIBLE);
			riskLayout.setVisibility(View.GONE);
			bannerView.setImageResource(R.drawable.banner_is_gz);
		} else {
			teamLayout.setVisibility(View.GONE);
			riskLayout.setVisibility(View.VISIBLE);
			bannerView.setImageResource(R.drawable.banner_no_gz);
		}
		commitButton.setEnabled(true);
	}

	private void submitOpen() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("bui_id", buiId);
		requestData("buser_open_takeout", param, true);
	}

	private void fetchStatus() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("bui_id", buiId);
		requestData("get_bui_is", param, true);
	}

	@Override
	public void onRequestSuccess(String apiName, String message) {
		if (apiName.equals("buser_open_takeout")) {
			try {
				JSONObject root = new JSONObject(message);
				JSONObject data = root.getJSONObject("buser_open_takeout");
				int status = data.getInt("status");
				// Only status 1 counts as opened: it launches DeliveryOpenSuccess with the same
				// bui_id and sets RESULT_OK before finishing; any other status leaves the screen
				// as it is.
				if (status == 1) {
					Intent intent = new Intent(this,
							DeliveryOpenSuccess.class);
					intent.putExtra("bui_id", buiId);
					startActivity(intent);
					setResult(RESULT_OK);
					finish();
				}
			} catch (JSONException e) {
				LogUtil.logError("DeliveryOpenActivity", e);
				e.printStackTrace();
			}
		} else if (apiName.equals("get_bui_is")) {
			try {
				JSONObject root = new JSONObject(message);
				JSONObject data = root.getJSONObject("get_bui_is");
				int isGzFlag = data.getInt("bui_isgz");
				takeoutStatus = data.getInt("bui_istakeout");
				// Only 1 sets isGz; 0 or any other number clears it.
				isGz = isGzFlag == 1 ? true : false;

				updateViews();
			} catch (JSONException e) {
				LogUtil.logError("DeliveryOpenActivity", e);
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onRetryRequests(Collection<String> requestList) {
		if (requestList.contains("get_bui_is")) {
			fetchStatus();
		}
	}

	@Override
	public void onRequestFailed(String apiName, String message) {
		// A failed status fetch shows the reload view, and every failure shows the server message
		// as a toast.
		if (apiName.equals("get_bui_is")) {
			loadingHelper.showReload();
		}
		ToastUtil.show(this, message);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Code 1 matches the settings screen started from onClick; only RESULT_OK from it closes
		// this screen, which passes RESULT_OK on.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit_open:
			if (takeoutStatus == 0) {

				if (isGz)
					submitOpen();
				else {
					Intent intent = new Intent(this,
							MerDeliverySettingActivity.class);
					intent.putExtra("comeFrom", "open");
					intent.putExtra("bui_id", buiId);
					startActivityForResult(intent, 1);
				}
			} else {
				ToastUtil.show(this, R.string.mer_delivery_was_open);
			}

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delivery_open);

		// Without bui_id there is nothing to query, so the screen closes before any views are set
		// up.
		if (getIntent() == null || !getIntent().hasExtra("bui_id")) {
			ToastUtil.show(this, R.string.init_data_error);
			finish();
			return;
		}
		buiId = getIntent().getStringExtra("bui_id");

		initViews();
		fetchStatus();
	}

}
