/*
 * Lists the takeout merchants that match a keyword passed in the intent, with each row's distance
 * from the stored location. onCreate builds the views and filter popup and requests the merchant
 * list and takeout settings together in one call. It then gives the base list the params and the
 * merchant-list key. onRequestSuccess routes each response by api name to parseSetInfo and
 * parseMerchantList. Distances use the coordinates that getRequestParams stores, so that method
 * must have run first. A location receiver is registered in onResume, and the refresh button
 * starts a new location fix.
 */
package com.lornebex.client.ui.delivery;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.base.BaseXListFragment;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.bean.MerTakeoutListBean;
import com.lornebex.client.util.JsonUtil;
import com.lornebex.client.util.LocationHelper;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.util.WifiUtils;
import com.lornebex.client.widget.filter.FilterPopup;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryMerchantSearchListActivity extends BaseXListFragment implements OnClickListener {
	Context activityContext;
	String searchText = "";
	TextView keywordText;
	ImageButton refreshButton;
	MerDeliveryListAdapter merchantAdapter;
	private LinearLayout noResultLayout;
	private ArrayList<MerTakeoutListBean> merchantList;
	TextView addressText;
	private final String merListKey = "takeout_bui_list";
	private final String setInfoKey = "takeout_setinfo";
	private final String listAndSetKey = "takeout_bui_list,takeout_setinfo";
	/**
	 * Stays -1 until initListView reads pa_id; getInt gives 0 when the extra is absent.
	 */
	int paId = -1;
	/**
	 * Set from takeout_setinfo by parseSetInfo; it is 0 until then.
	 */
	private int defaultDistance;
	String address = "";
	private ImageButton titleRightButton;
	FilterPopup popupWindow;
	View popupBackground;
	TextView popupAddressText;
	ImageButton popupRefreshButton;
	EditText popupEditText;
	private Button popupCancelButton;
	private Button popupSearchButton;
	private DeliveryMerchantSearchLocationReceiver locationReceiver;
	/**
	 * Overwritten by every getRequestParams call and read by parseMerchantList for the row
	 * distances.
	 */
	private Double latitude, longitude;

	/**
	 * Parses one page of merchants into the adapter; a missing takeout_bui_list key or malformed
	 * JSON leaves the shown rows unchanged.
	 */
	private void parseMerchantList(String response) {
		merchantList = new ArrayList<MerTakeoutListBean>();
		JSONObject merchantObject;
		try {
			merchantObject = new JSONObject(response);
			if (merchantObject.has("takeout_bui_list")) {
				JSONArray merchantArray = merchantObject
						.getJSONArray("takeout_bui_list");
				if ((merchantArray != null) && (merchantArray.length() > 0)) {

					// The first page replaces the rows; later pages are appended to them.
					if (currentPage == 0) {
						merchantAdapter.clearItems();
					}

					// The array is read again as a string so JsonUtil can map it to the bean list
					// type given by the token.
					merchantList = (ArrayList<MerTakeoutListBean>) JsonUtil.fromJson(
							merchantObject.getString("takeout_bui_list"),
							new DeliveryMerchantSearchTypeToken(this).getType());

					if (!"".equals(defaultDistance)) {
						// Each row's shown distance is measured from the longitude and latitude
						// last read in getRequestParams.
						List<MerTakeoutListBean> tempList = new ArrayList<MerTakeoutListBean>();
						if (merchantList != null && merchantList.size() > 0)
							for (int j = 0; j < merchantList.size(); j++) {
								// Coordinates are parsed with Double.valueOf, so a missing or
								// non-numeric bui_lot or bui_lat leaves that row without a
								// distance. The result is truncated
								// toward zero, for example 152.9 becomes 152.
								try {
									int planarDistance = (int)LocationHelper.planarDistance(longitude, latitude, Double.valueOf(merchantList.get(j).getBui_lot()), Double.valueOf(merchantList.get(j).getBui_lat()));
									merchantList.get(j).setShowdistance(planarDistance);
								} catch (NumberFormatException e) {
									e.printStackTrace();
								} catch (NullPointerException e) {
									e.printStackTrace();
								}
								// A row is kept even when its distance could not be computed.
								tempList.add(merchantList.get(j));
							}
						// Rows are added in response order, then the base list is told that its
						// data changed.
						merchantAdapter.addItems(tempList);
						notifyDataChanged();
						
					}else {
						merchantAdapter.addItems(merchantList);
						notifyDataChanged();
					}
					
					// A non-empty page always hides the no-result panel, even if an earlier first
					// page showed it.
					noResultLayout.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				} else {
					// An empty later page leaves the loaded rows in place; only an empty first
					// page shows the no-result panel.
					if (currentPage == 0) {
						noResultLayout.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
						merchantAdapter.clearItems();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The comma-joined key requests both APIs together. Its response reaches the contains() branch
	 * of onRequestSuccess.
	 */
	private void requestAllKeys(boolean showPop) {
		requestData(listAndSetKey, getRequestParams(), showPop, false);
	}

	/**
	 * Reads default_distance from takeout_setinfo; if either key is absent the previous value
	 * stays, and optInt gives 0 for a value that is not numeric.
	 */
	private void parseSetInfo(String response) {
		JSONObject settingObject;
		try {
			settingObject = new JSONObject(response);

			if (settingObject.has("takeout_setinfo")) {
				JSONObject joSettingInfo = settingObject
						.getJSONObject("takeout_setinfo");
				if (joSettingInfo.has("default_distance")) {
					defaultDistance = joSettingInfo.optInt("default_distance");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Used for retries; because it rebuilds the params, the coordinates are read again from
	 * LoginInfoBean.
	 */
	void requestMerchantList(boolean showPop) {
		requestData("takeout_bui_list", getRequestParams(), showPop, false);
	}

	private void initListView() {
		keywordText = (TextView) findViewById(R.id.mer_list_search_keyword);
		// The intent must carry extras with a text string, because searchText.length() is called
		// on it further down.
		searchText = getIntent().getExtras().getString("text");
		paId = getIntent().getExtras().getInt("pa_id");
		noResultLayout = (LinearLayout) findViewById(R.id.layout_search_list_no_type_order);
		addressText = (TextView) findViewById(R.id.mer_list_search_addr);
		address = LoginInfoBean.getInstance(getBaseContext()).getLocationAddr();
		addressText.setText(address);
		refreshButton = (ImageButton) findViewById(R.id.mer_list_search_refresh);
		refreshButton.setOnClickListener(this);

		// activityContext must be set before this call, which is why onCreate assigns it first.
		popupWindow = new FilterPopup(activityContext, titleRightButton);

		popupWindow.setLayoutResId(R.layout.mer_search_popupview);
		View popContentView = popupWindow.getContentView();
		popupAddressText = (TextView) popContentView
				.findViewById(R.id.tv_indent_search_addr);
		popupAddressText.setText(address);
		popupRefreshButton = (ImageButton) popContentView
				.findViewById(R.id.btn_indent_search_refresh);
		popupEditText = (EditText) popContentView
				.findViewById(R.id.edt_mer_search);
		popupCancelButton = (Button) popContentView
				.findViewById(R.id.btn_search_cancel);
		popupSearchButton = (Button) popContentView
				.findViewById(R.id.bus_search_btn);
		// The refresh, cancel and search buttons in the popup each get their own
		// DeliveryMerchantSearchClickListener.
		popupRefreshButton
				.setOnClickListener(new DeliveryMerchantSearchClickListener(
						this));
		popupCancelButton
				.setOnClickListener(new DeliveryMerchantSearchClickListener(
						this));
		popupSearchButton
				.setOnClickListener(new DeliveryMerchantSearchClickListener(
						this));
		popupWindow
				.setFilterTypeListener(new DeliveryMerchantSearchFilterListener(
						this));
		popupBackground = findViewById(R.id.layout_mer_search_popbg);

		// Long keywords are shortened in the header: a 14-character keyword shows its first 10
		// characters followed by ..., inside quotes, while 10 characters or fewer are shown whole.
		if (searchText.length() > 10)
			keywordText.setText("\"" + searchText.substring(0, 10) + "..."
					+ "\"");
		else
			keywordText.setText("\"" + searchText + "\"");
	}

	/**
	 * Builds the request params and, as a side effect, stores the coordinates read from
	 * LoginInfoBean; both stored strings must parse as doubles, or Double.parseDouble throws.
	 */
	private Map<String, String> getRequestParams() {
		Map<String, String> param = new HashMap<String, String>();

		latitude = Double.parseDouble(LoginInfoBean
				.getInstance(activityContext).getLocationLat());
		longitude = Double.parseDouble(LoginInfoBean.getInstance(activityContext)
				.getLocationLot());
		// Only positive coordinates are sent: a longitude of 0 or below, or Double.MIN_VALUE,
		// leaves out lot, and the same rule applies to lat.
		if (longitude != Double.MIN_VALUE && longitude > 0)
			param.put("lot", String.valueOf(longitude));
		if (latitude != Double.MIN_VALUE && latitude > 0)
			param.put("lat", String.valueOf(latitude));
		try {
			// The keyword is URL-encoded as UTF-8, so "hot pot" is sent as "hot+pot"; on an
			// encoding error, search_word is left out.
			param.put("search_word",URLEncoder.encode(searchText,"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return param;
	}

	/**
	 * Routes a response by api name. For the list key and the combined key, parsing happens only
	 * when currentPage equals requestedPage, but onPageData runs in either case.
	 */
	@Override
	public void onRequestSuccess(String apiName, String message) {
		if (apiName.equals(this.merListKey)) {
			if (currentPage == requestedPage)
				parseMerchantList(message);

			onPageData(apiName, message);
		} else if (apiName.equals(setInfoKey)) {
			parseSetInfo(message);
		} else {
			// In the combined response, settings are parsed before the list, so defaultDistance is
			// already set when the rows are built.
			if (apiName.contains("takeout_setinfo")) {
				parseSetInfo(message);
			}
			if (apiName.contains(this.merListKey)) {
				if (currentPage == requestedPage)
					parseMerchantList(message);
				onPageData(apiName, message);
			}
		}
	}

	@Override
	public void onRetryRequests(Collection<String> loadedApis) {
		// Only the merchant list is retried; the settings are not requested again.
		if (loadedApis.contains(this.merListKey)) {
			requestMerchantList(true);
		}
	}

	@Override
	public void onRequestFailed(String apiName, String message) {
		// Failures of the settings request or the combined request get no base handling and no
		// toast.
		if (apiName.equals(this.merListKey)) {
			super.onRequestFailed(apiName, message);
			ToastUtil.show(activityContext, message);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mer_list_search_refresh:

			// Without a network, the refresh button stays enabled and no location fix is started.
			if (!WifiUtils.hasNetwork(getBaseContext())) {
				ToastUtil.show(activityContext, R.string.unavailable_current_network_check);
				return;
			}
			// The button is disabled and the address shows the refreshing text while the
			// application-level location runs.
			MyApplication.locationRefreshEnabled = true;
			if (refreshButton != null)
				refreshButton.setEnabled(false);
			addressText.setText(getResources().getString(R.string.location_refresh));
			((MyApplication) getApplication()).startLocation();

			break;

		case R.id.ibtn_title_right:
			// Opens the filter popup at the clicked view and shows the background view behind it.
			popupWindow.showAt(v, 0, 0);
			popupBackground.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mer_delivery_list_search);
		activityContext = this;
		setTitle(R.string.mer_takeout_search);

		initListView();
		merchantAdapter = new MerDeliveryListAdapter(activityContext);
		enablePullRefresh(true);
		setListAdapter(merchantAdapter);
		this.setItemClickListener(new DeliveryMerchantSearchItemClickListener(
				this));

		// Settings and the first page are requested together before the base list receives its
		// params and api name.
		requestAllKeys(true);

		// This map holds the coordinates read at this moment, because getRequestParams builds a
		// new map on each call.
		super.setParams(this.getRequestParams());
		super.setApiName("takeout_bui_list");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the receiver that onResume registered.
		unregisterReceiver(locationReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A receiver from an earlier resume is unregistered first, so only one listens for
		// receiver_location_address.
		if (locationReceiver != null)
			unregisterReceiver(locationReceiver);
		locationReceiver = new DeliveryMerchantSearchLocationReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("receiver_location_address");
		registerReceiver(locationReceiver, filter);

	}
}
