/*
 * Lists the user's saved delivery addresses, lets them add entries in EditAddressActivity, and on
 * leaving reports the current default address id back to the caller. onCreate reads the launch
 * extras, builds the list and registers a location receiver, then either opens the add screen at
 * once or asks the server for the list. onRequestSuccess routes replies by key to
 * handleListResponse or handleSetResponse. Results from the add and edit screens update
 * addressList and the shared AppState default fields in place, sometimes re-requesting the list.
 * onBackPressed packs pa_id and is_change into the result and finishes.
 */
package com.lornebex.client.ui.delivery.address;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.bean.AddressBean;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.config.AppState;
import com.lornebex.client.ui.delivery.DeliveryMerchantListActivity;
import com.lornebex.client.util.JsonUtil;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 收货地址
 */
public class AddressManageActivity extends BaseActivity implements View.OnClickListener {

	private final String logTag = "AddressManageActivity";


	/**
	 * The request codes let onActivityResult tell the two child screens apart: 1 comes back from
	 * the add flow and 2 from the edit flow.
	 */
	private final int addRequestCode = 1;
	private final int editRequestCode = 2;
	/**
	 * Position of the entry being edited; onActivityResult ignores edit results while this is
	 * below 0.
	 */
	int selectedIndex = -1;

	//空地址 提醒 dialog
	private Dialog dialog = null;

	/**
	 * changeMode comes from the "change_ads" extra, and when true a successful add or edit closes
	 * this screen straight away.
	 */
	boolean requestDone = true, changeMode = false;
	/**
	 * hasAddress false, from the "has_ads" extra, opens the add screen on start and closes after
	 * the add; addressChanged is reported as is_change and copied to AppState.addressChanged on
	 * exit.
	 */
	private boolean hasAddress = true, addressChanged = false;
	private AddressRefreshReceiver locationReceiver;

	private ListView addressListView;
	private AddressListAdapter addressAdapter;
	/**
	 * handleListResponse swaps in a newly parsed list object rather than refilling this one.
	 */
	ArrayList<AddressBean> addressList;

	Activity activity;

	private ImageView backButton;

	private LinearLayout footerView;

	private TextView locationText;
	private RelativeLayout locationLayout;
	/**
	 * True only when the stored location address is non-empty, which decides whether tapping the
	 * location row opens the add screen or starts locating.
	 */
	private boolean hasLocation = false;
	private String locationAddr;
	String initialName = "";

	/**
	 * Holds -1 when the launch intent has no "pa_id" extra.
	 */
	int paId;

	/**
	 * The is_add_ads flag marks the add flow, and the result returns under addRequestCode to
	 * onActivityResult.
	 */
	private void openAddAddress() {
		Intent intent = new Intent(activity, EditAddressActivity.class);
		intent.putExtra("is_add_ads", true);
		intent.putExtra("name", initialName);
		startActivityForResult(intent, addRequestCode);
	}

	/**
	 * Only status 1 leaves the screen, through onBackPressed so the default id is still returned;
	 * any other status keeps it open, and malformed JSON is only logged.
	 */
	private void handleSetResponse(String content) {
		//{"puser_address_set":{"status":1}}
		try {
			JSONObject jsonObject = new JSONObject(content);
			JSONObject dataObject = jsonObject.getJSONObject("puser_address_set");
			if (dataObject.getInt("status") == 1) {
				onBackPressed();//修改成功直接回退
			}
		} catch (JSONException e) {
			LogUtil.logError(logTag, e);
			e.printStackTrace();
		}

	}

	/**
	 * Has to run after setContentView, since every view is looked up here; it also sets the
	 * activity field that later calls rely on.
	 */
	private void initViews() {

		setTitle(R.string.address_manage);
		activity = this;
		addressList = new ArrayList<AddressBean>();
		addressAdapter = new AddressListAdapter(this);
		backButton = (ImageView) findViewById(R.id.ibtn_title_left);

		//底部 显示
		addressListView = (ListView) findViewById(R.id.lv_ads);
		footerView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.add_address_button, null);

		backButton.setOnClickListener(this);

		locationText = (TextView) findViewById(R.id.tv_ads);
		locationLayout = (RelativeLayout) findViewById(R.id.rl_ads);
		locationLayout.setOnClickListener(this);
		updateLocationText();
		// The footer is added before setAdapter because ListView before API 19 throws when a
		// footer is added after an adapter is set.
		addressListView.addFooterView(footerView);
		addressListView.setAdapter(addressAdapter);
		addressListView.setOnItemClickListener(new AddressItemClickListener(this));

		// Registered here and unregistered in onDestroy, so the two calls must stay paired.
		locationReceiver = new AddressRefreshReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("receiver_location_address");
		activity.registerReceiver(locationReceiver, intentFilter);

	}

	/**
	 * Parses the list reply into addressList. A missing or non-array key throws JSONException, and
	 * that path logs and refreshes with the already cleared list. For {"puser_address_manage":[]}
	 * the else branch resets defaultAddressId to -1 and the text to "". For a non-empty array the
	 * array is read again as a string and parsed by JsonUtil with AddressListTypeToken.
	 */
	private void handleListResponse(String content) {

		try {
			addressList.clear();
			JSONObject jsonObject = new JSONObject(content);
			if (jsonObject.getJSONArray("puser_address_manage").length() > 0) {
				String dataStr = jsonObject.getString("puser_address_manage");
				addressList = JsonUtil.fromJson(dataStr, new AddressListTypeToken(this).getType());

				// Only an array that parses to no entries also clears isCheckAddress; an empty array
				// resets just defaultAddressId and defaultAddressText.
				if (addressList.size() <= 0) {
					AppState.isCheckAddress = false;
					AppState.defaultAddressId = -1;
					AppState.defaultAddressText = "";
				}

				addressAdapter.notifyDataSetChanged();
			} else {
				AppState.defaultAddressId = -1;
				AppState.defaultAddressText = "";
				addressAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			LogUtil.logError(logTag, e);
			e.printStackTrace();
			addressAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * A null or "" stored address shows the refresh prompt instead, and hasLocation follows the
	 * same test.
	 */
	final void updateLocationText() {
		locationAddr = LoginInfoBean.getInstance(this).getLocationAddr();
		if (locationAddr != null && locationAddr.length() > 0) {
			hasLocation = true;
			locationText.setText(locationAddr);
		} else {
			hasLocation = false;
			locationText.setText(R.string.address_refresh);
		}
	}

	/**
	 * Add results arrive with a detail_bean extra (ConfirmAddressActivity.handleAddResponse builds
	 * it), and a missing extra falls back to re-fetching the list. Edit results are read only
	 * while selectedIndex is 0 or more and the list is non-empty.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == addRequestCode && resultCode == RESULT_OK) {//添加地址回传

			// The new entry always becomes the default: every existing entry is unset and
			// defaultAddressId takes its id.
			if (data != null) {
				AddressBean bean = (AddressBean) data.getSerializableExtra("detail_bean");
				// Both branches do the same work, except that a non-empty list first has every
				// entry's default flag cleared.
				if (addressList.size() == 0) {
					AppState.defaultAddressId = bean.getPa_id();
					AppState.defaultAddressText = bean.getPa_address();
					bean.setPa_isdefault(1);
					addressChanged = true;
					addressList.add(bean);
				} else {
					for (int i = 0; i < addressList.size(); i++) {
						addressList.get(i).setPa_isdefault(0);
					}
					AppState.defaultAddressId = bean.getPa_id();
					AppState.defaultAddressText = bean.getPa_address();
					bean.setPa_isdefault(1);
					addressChanged = true;
					addressList.add(bean);
				}
				addressAdapter.notifyDataSetChanged();
				// Closes right after an add when the screen was opened with no addresses or in
				// change mode.
				if (!hasAddress || changeMode) {
					onBackPressed();
				}
			} else {
				requestAddressList();
			}
		} else if (requestCode == editRequestCode) {

			if (addressList.size() > 0) {
				if (selectedIndex >= 0) {
					// RESULT_OK makes the edited entry's id the default whatever its flag, but
					// marks a change only if that entry was already the default.
					if (resultCode == RESULT_OK) {
						AppState.defaultAddressId = addressList.get(selectedIndex).getPa_id();
						if (addressList.get(selectedIndex).getPa_isdefault() == 1) {
							addressChanged = true;
						}
						if (changeMode) {
							AddressManageActivity.this.onBackPressed();
						} else {
							requestAddressList();
						}
					} else if (resultCode == 17) {
						if (addressList.get(selectedIndex).getPa_isdefault() == 1) {
							addressChanged = true;
							addressList.remove(selectedIndex);
							addressAdapter.notifyDataSetChanged();
							requestAddressList();
						} else {
							addressList.remove(selectedIndex);
							addressAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		}

	}

	/**
	 * Always returns RESULT_OK. handleSetResponse and onActivityResult call this as well, so those
	 * paths also end the screen with this result.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		//地址全部删除
		if(addressList.size()<=0){
			AppState.defaultAddressId = -1;
			AppState.defaultAddressText = "";
		}
		intent.putExtra("pa_id", AppState.defaultAddressId);

		if (addressChanged) {
			AppState.addressChanged = true;
		}

		intent.putExtra("is_change", addressChanged);
		setResult(RESULT_OK, intent);
		LogUtil.logInfo(logTag, "defAddrID:" + AppState.defaultAddressId + "--GlobalVariable.isCheckAddress:" + AppState.isCheckAddress);
		finish();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.ibtn_title_left:
				onBackPressed();
				break;
			case R.id.btn_add:
				openAddAddress();
				break;
			// With a stored address it opens the add screen; without one it shows the loading text
			// and starts locating through MyApplication.
			case R.id.rl_ads:
				if (hasLocation) {
					openAddAddress();
				} else {
					locationText.setText(R.string.address_is_loading);
					((MyApplication)activity.getApplication()).startLocation();
				}
				break;
			// Opens the merchant list and finishes this screen, so Back from there skips it.
			case R.id.btn_sure:
				Intent it = new Intent(activity, DeliveryMerchantListActivity.class);
				startActivity(it);
				finish();
				break;
			case R.id.btn_cancel:
				dialog.dismiss();
				break;
		}

	}

	/**
	 * Defaults apply when an extra is absent: changeMode false, hasAddress true, paId -1.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_manage);
		if (getIntent() != null) {
			changeMode = getIntent().getBooleanExtra("change_ads", false);
			hasAddress = getIntent().getBooleanExtra("has_ads", true);
			paId = getIntent().getIntExtra("pa_id", -1);
		}

		initViews();

		if (!hasAddress) {
			openAddAddress();
		} else {
			requestAddressList();
		}

	}

	/**
	 * 请求地址列表
	 */
	private void requestAddressList() {

		// Stays false until onRequestSuccess reports back.
		requestDone = false;

		Map<String, String> params = new HashMap<String, String>();
		// Sends no parameters; the reply comes back to onRequestSuccess under the same key.
		requestData("puser_address_manage", params, true);

	}

	/**
	 * 设置默认地址
	 */
	final void requestSetDefault() {

		// defaultAddressId must be set before calling; it is sent as its decimal string.
		Map<String, String> params = new HashMap<>();
		params.put("pa_id", AppState.defaultAddressId + "");
		requestData("puser_address_set", params, true);

	}

	@Override
	public void onRequestSuccess(String key, String response) {
		// Set for a reply under any key, not only the list request.
		requestDone = true;
		if (key.equals("puser_address_manage")) {
			handleListResponse(response);
		} else if ("puser_address_set".equals(key)) {
			handleSetResponse(response);
		}

	}

	/**
	 * Ignores the given contents and re-requests only the address list.
	 */
	@Override
	public void onRetryRequests(Collection<String> contents) {

		requestAddressList();

	}

	@Override
	public void onRequestFailed(String key, String message) {
		ToastUtil.show(this, message);
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		activity.unregisterReceiver(locationReceiver);
		LogUtil.logInfo(logTag, "defAddrID:" + AppState.defaultAddressId + "--GlobalVariable.isCheckAddress:" + AppState.isCheckAddress);


	}

}
