/*
 * Lists the branches of one merchant. onCreate reads the merchant id and title from the intent
 * extras, sets up the list and adapter, and requests get_bui_branch with that id. When the reply
 * reaches onRequestSuccess, parseBranches turns its get_bui_branch JSON array into sorted
 * MerchantModel rows that are appended to the adapter. Retries repeat the same request, and
 * failures show the server text as a toast.
 */
package com.lornebex.client.ui.merchant;

import android.os.Bundle;
import android.widget.ListView;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.dbbean.MerchantModel;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MerSubActivity extends BaseActivity {

	private ListView listView;
	MerchantListAdapter adapter = null;

	private String merchantId;
	private Double latitude;
	private Double longitude;


	/**
	 * Each array element becomes one MerchantModel; required keys use getString or getInt, so a
	 * missing key throws JSONException, which is caught, and only the branches parsed before it
	 * are returned, unsorted.
	 */
	private List<MerchantModel> parseBranches(String data) {
		List<MerchantModel> branches = new ArrayList<MerchantModel>();
		JSONArray array;
		try {
			JSONObject jsonObj = new JSONObject(data);
			array = (JSONArray) jsonObj.get("get_bui_branch");
			if ((null != array) && array.length() > 0) {
				LogUtil.logInfo("list", array.length()
						+ getResources().getString(R.string.size));
				for (int i = 0; i < array.length(); i++) {

					JSONObject object = array.getJSONObject(i);
					MerchantModel merchant = new MerchantModel();
					merchant.setName(object.getString("bui_name"));
					merchant.setAddress(object.getString("bui_address"));
					// Distance is computed from the latitude and longitude fields as they stand
					// when the reply is parsed.
					merchant.setGps(object.getString("bui_lat"),
							object.getString("bui_lot"),latitude,longitude);
					merchant.setZipCode(object.getString("bui_area"));
					merchant.setNetAddr(object.getString("bui_http"));
					merchant.setPhone(object.getString("bui_call"));
					merchant.setScore(object.getInt("bui_score"));
					merchant.setIndent(object.getString("bui_indent"));

					merchant.setBuiStartTime(object.getString("bui_starttime"));
					merchant.setBuiEndTime(object.getString("bui_endtime"));
					merchant.setBuiOpenTime(object.getString("bui_opentime"));
					// An absent item_length becomes 0.
					merchant.setItem_length(object.optInt("item_length", 0));



					// These keys are optional; when one is absent its setter is not called and the
					// model keeps its own default.
					if(object.has("bui_bookings")){
						merchant.setBuiSeatReserve(object.getInt("bui_bookings"));
					}
					if(object.has("bui_wifi")){
						merchant.setBuiWifi(object.getInt("bui_wifi"));
					}
					if(object.has("bui_ispay")){
						merchant.setBuiIsPay(object.getInt("bui_ispay"));
					}
					if(object.has("bui_broadcast")){
						merchant.setBuiBroadcast(object.getString("bui_broadcast"));
					}
					if(object.has("bui_discount_info")){
						merchant.setBuiDiscountInfo(object.getString("bui_discount_info"));
					}
					if(object.has("bui_consume")){
						merchant.setBuiConsume(object.getString("bui_consume"));
					}
					if(object.has("bui_indent_info")){
						merchant.setBuiIndentInfo(object.getString("bui_indent_info"));
					}

					// optString yields an empty string when bui_img is absent, so the picture URL
					// is never left unset.
					merchant.setPicUrl(object.optString("bui_img"));
					merchant.setBusID(object.getString("bus_id"));
					merchant.setBuiID(object.getString("bui_id"));

					branches.add(merchant);
				}

				// Sorting uses MerchantModel's natural order and is skipped for zero or one row.
				if (branches != null && branches.size() > 1) {
					Collections.sort(branches);
				}
			}
		} catch (JSONException e) {
			LogUtil.logError("MSA ", e);
			e.printStackTrace();
		}
		return branches;
	}

	private void requestBranches() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("bui_id", merchantId);
		super.requestData("get_bui_branch", params);
	}

	@Override
	public void onRequestSuccess(String action, String data) {
		if ("get_bui_branch".equals(action)) {
			List<MerchantModel> branches = parseBranches(data);
			// Rows are appended to whatever the adapter already holds; nothing here clears it
			// first.
			adapter.addMerchants(branches);
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onRetryRequests(Collection<String> loadedImages) {
		requestBranches();
	}

	@Override
	public void onRequestFailed(String key, String content) {
		ToastUtil.showToast(this, content);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mer_sub);

		listView = (ListView) findViewById(R.id.xlist_main);
		adapter = new MerchantListAdapter(this);
		listView.setAdapter(adapter);

		// getExtras() must be non-null and carry id and name, or this line and the next fail.
		merchantId = getIntent().getExtras().getString("id");
		setTitle(getIntent().getExtras().getString("name"));
		requestBranches();

		// The coordinates are assigned after the request is sent; parseBranches reads them only
		// once a reply reaches onRequestSuccess.
		latitude = Double.parseDouble(LoginInfoBean.getInstance(getBaseContext()).getLocationLat());
		longitude = Double.parseDouble(LoginInfoBean.getInstance(getBaseContext()).getLocationLot());

		listView.setOnItemClickListener(new MerSubItemClickListener(this));
	}

}
