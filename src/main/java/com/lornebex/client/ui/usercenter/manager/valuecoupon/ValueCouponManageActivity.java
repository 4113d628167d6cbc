/*
 * Lists the stored-value coupons of the business whose id arrives as the bui_id extra. onCreate
 * attaches the adapter and click listener, sets the API name and parameters, then calls refresh.
 * Each successful response is parsed into couponList, which the adapter and click listener read
 * directly. A first-page response replaces the list; later pages are merged so that coupons with
 * money left stay ahead of used-up ones.
 */
package com.lornebex.client.ui.usercenter.manager.valuecoupon;

import android.content.Intent;
import android.os.Bundle;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseXListFragment;
import com.lornebex.client.bean.ValueCouponBean;
import com.lornebex.client.config.ServerConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ValueCouponManageActivity extends BaseXListFragment {

	private String busId;

	/**
	 * Number of non-zero-balance coupons at the front of couponList, and so the index where the
	 * next page's non-zero coupons are inserted; it is reset to 0 whenever the list is cleared.
	 */
	private int headCount = 0;

	/**
	 * Package-visible so the adapter and click listener can read it; only this class changes its
	 * contents.
	 */
	ArrayList<ValueCouponBean> couponList = new ArrayList<ValueCouponBean>();

	private void parseCoupons(String json) {

		ArrayList<ValueCouponBean> tempList = new ArrayList<ValueCouponBean>();
		try {
			JSONObject allCoupon = new JSONObject(json);

			JSONArray coupons = allCoupon.optJSONArray("puser_stored_buser_list");

			if (coupons != null) {

				ArrayList<ValueCouponBean> zeroMoneyList = new ArrayList<ValueCouponBean>();

				int l = coupons.length();

				for (int i = 0; i < l; i++) {
					JSONObject couponInfo = coupons.optJSONObject(i);
					if (couponInfo != null) {
						ValueCouponBean info = new ValueCouponBean();
						if (!couponInfo.isNull("psc_title")) {
							info.setPsc_title(couponInfo.getString("psc_title"));
						}

						if (!couponInfo.isNull("psc_money")) {
							info.setPsc_money(couponInfo.getString("psc_money"));
						}

						if (!couponInfo.isNull("psc_face_money")) {
							info.setPsc_face_money(couponInfo.getString("psc_face_money"));
						}
						if (!couponInfo.isNull("psc_first_time")) {
							info.setPsc_first_time(couponInfo.getString("psc_first_time"));
						}

						if (!couponInfo.isNull("pus_phone")) {
							info.setPus_phone(couponInfo.getString("pus_phone"));
						}

						if (!couponInfo.isNull("psc_num")) {
							info.setPsc_num(couponInfo.getString("psc_num"));
						}

						// Runs after all setters, so it tests the value just read from
						// psc_face_money; zero-balance coupons are held back for the tail.
						if (Float.parseFloat(info.getPsc_face_money()) == 0.0f) {
							zeroMoneyList.add(info);
						} else {
							tempList.add(info);
						}
					}
				}

				// coupons with a remaining balance stay ahead of the used-up ones
				couponList.addAll(headCount, tempList);
				couponList.addAll(zeroMoneyList);
				// Example: page one with non-zero A, B, C and zero X, Y gives A, B, C, X, Y and
				// headCount 3; page two with D and Z inserts D at index 3 and appends Z, giving A,
				// B, C, D, X, Y, Z and headCount 4.
				headCount += tempList.size();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initListView() {
		enablePullRefresh(true);
		setListAdapter(new ValueCouponAdapter(this));
		setItemClickListener(new ValueCouponItemClickListener(this));
	}

	private void loadNextPage() {

		Intent i = getIntent();

		// This method only stores the API name and parameters and sends nothing itself; onCreate
		// calls refresh afterwards.
		busId = i.getStringExtra("bui_id");

		setApiName("puser_stored_buser_list");

		HashMap<String, String> params = new HashMap<String, String>();

		params.put("bui_id", busId == null ? "" : busId);

		setParams(params);
	}

	@Override
	public void onRequestSuccess(String requestKey, String msg) {

		if (ServerConfig.isDevServer()) {
			System.out.println(msg);
		}

		// On the first page the old rows and headCount are dropped, so a refresh does not
		// duplicate coupons.
		if (currentPage == 0) {
			couponList.clear();
			headCount = 0;
		}

		parseCoupons(msg);

		notifyDataChanged();
	}

	@Override
	public void onRetryRequests(Collection<String> keyList) {
		// Resetting the page makes the next success clear the list before parsing.
		currentPage = 0;
		refresh();
	}

	@Override
	public void onRequestFailed(String requestKey, String msg) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.value_coupon_manage);
		setTitle(R.string.store_value_coupon_manage);
		initListView();
		loadNextPage();
		
		refresh();
	}

}
