/*
 * Lists merchants that offer stored-value coupons, in pages requested from get_bui_stored_list
 * through the base expandable-list fragment. loadNextPage builds the shared listParams from the
 * connected shop, the city flag and the search text, then restarts paging. Each matching reply
 * goes to ListParseTask through RequestManager.executor, and distanceTo gives the planar distance
 * from the user's saved location. A search popup supplies the search text and a second location
 * refresh button. A broadcast receiver, registered in initListView and unregistered in onDestroy,
 * listens for location address updates.
 */
package com.lornebex.client.ui.svcoupon;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.base.BaseXExpandableListFragment;
import com.lornebex.client.bean.HaveSVCouponBuiBean;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.config.AppState;
import com.lornebex.client.config.ServerConfig;
import com.lornebex.client.net.RequestManager;
import com.lornebex.client.util.LocationHelper;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.util.WifiUtils;
import com.lornebex.client.widget.filter.FilterPopup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class StoreValueCouponListActivity extends BaseXExpandableListFragment
		implements View.OnClickListener {

	TextView addressText;
	ImageButton relocateButton;
	private ImageButton titleRightButton;
	StoredCouponAdapter listAdapter;
	HaveSVCouponBuiBean selectedBui;
	List<HaveSVCouponBuiBean> buiList;
	List<HaveSVCouponBuiBean> allBuiList;

	TextView popupAddressText;
	ImageButton refreshButton;
	private EditText searchInput;
	FilterPopup searchPopup;
	private Button searchButton,searchCancelButton;
	View searchBg;

	int lastLocateTime;
	int savedPosition, savedTop;
	int locatedCount;
	ListHandler listHandler;
	private LocationReceiver locationReceiver;
	/**
	 * The address shown at startup, taken from the saved login info and written to both the page
	 * and the popup address texts.
	 */
	String address="";

	/**
	 * viewId picks which address text and button show the refreshing state: the page's relocate
	 * button or the popup's. locationRefreshEnabled is set before startLocation. With no network, nothing
	 * is disabled and only a toast is shown.
	 */
	private void refreshLocation(int viewId) {
		if (WifiUtils.hasNetwork(this)) {
			MyApplication.locationRefreshEnabled = true;
			if (viewId == R.id.svcoupon_relocate) {
				addressText.setText(getResources().getString(
						R.string.location_refresh));
				relocateButton.setEnabled(false);
			} else {
				if (searchPopup != null) {
					popupAddressText.setText(getResources().getString(
							R.string.location_refresh));
				}
				if (refreshButton != null) {
					refreshButton.setEnabled(false);
				}
			}
			MyApplication myApplication = (MyApplication) getApplication();
			myApplication.startLocation();
		} else {
			ToastUtil.show(this, R.string.unavailable_current_network_check);
		}
	}

	private void submitDistanceTask(String data) {
		// The raw reply goes to a ListParseTask built with this activity, submitted to the shared
		// RequestManager.executor.
		RequestManager.executor.submit(new ListParseTask(this, data));
	}

	/**
	 * Takes the target coordinates as strings in (lat, lot) order but passes longitude first to
	 * planarDistance, for both the saved user location and the target; the result is cut to an
	 * int. A string that does not parse as a double throws NumberFormatException.
	 */
	final int distanceTo(String lat, String lot) {
		LoginInfoBean ub = LoginInfoBean.getInstance(this);
		return (int) LocationHelper.planarDistance(
				Double.parseDouble(ub.getLocationLot()),
				Double.parseDouble(ub.getLocationLat()),
				Double.parseDouble(lot), Double.parseDouble(lat));
	}

	private void initListView() {
		setTitle(getResources().getString(
				R.string.store_value_coupon_act_title));
		titleRightButton = (ImageButton) findViewById(R.id.ibtn_title_right);
		titleRightButton.setImageResource(R.drawable.mer_searchbtn_selector);
		titleRightButton.setVisibility(View.VISIBLE);
		titleRightButton.setOnClickListener(this);
		relocateButton = (ImageButton) findViewById(R.id.svcoupon_relocate);
		relocateButton.setOnClickListener(this);
		addressText = (TextView) findViewById(R.id.svcoupon_locate_address);
		address = LoginInfoBean.getInstance(this).getLocationAddr();
		addressText.setText(address);
		// The popup is anchored to the title search button. Its own address text, refresh button
		// and search controls are looked up in its content view, not in the activity layout.
		searchPopup = new FilterPopup(StoreValueCouponListActivity.this,
				titleRightButton);

		searchPopup.setFilterTypeListener(new LoadListener(this));
		searchPopup.setLayoutResId(R.layout.mer_search_popupview);

		searchBg = findViewById(R.id.svcoupon_search_bg);

		View view = searchPopup.getContentView();
		popupAddressText = (TextView) view
				.findViewById(R.id.tv_indent_search_addr);
		popupAddressText.setText(address);

		refreshButton = (ImageButton) view.findViewById(R.id.btn_indent_search_refresh);

		searchInput = (EditText) view.findViewById(R.id.edt_mer_search);
		searchCancelButton = (Button) view.findViewById(R.id.btn_search_cancel);
		searchButton = (Button) view.findViewById(R.id.bus_search_btn);

		refreshButton.setOnClickListener(this);
		searchCancelButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);

		listHandler = new ListHandler(this);
		buiList = new ArrayList<HaveSVCouponBuiBean>();
		allBuiList = new ArrayList<HaveSVCouponBuiBean>();
		// The adapter shows buiList; allBuiList is a separate list created alongside it.
		listAdapter = new StoredCouponAdapter(this, buiList);
		enablePullRefresh(true);

		setListAdapter(listAdapter);
		listView.setOnChildClickListener(new ChildClickListener(this));
		IntentFilter intentFilter = new IntentFilter();
		locationReceiver = new LocationReceiver(this);
		// Location results arrive as receiver_location_address broadcasts; onDestroy unregisters
		// the receiver.
		intentFilter.addAction("receiver_location_address");
		registerReceiver(locationReceiver, intentFilter);
	}

	/**
	 * listParams is reused across calls. bui_id and smac are added only while a shop is connected
	 * and are removed otherwise. A null searchName is sent as "", which requests an unfiltered
	 * list.
	 */
	final void loadNextPage() {
		setApiName("get_bui_stored_list");

		if (listParams == null) {
			listParams = new HashMap<String, String>();
		}
		if (MyApplication.isShopConnected()) {
			listParams.put("bui_id", MyApplication.getCurrentMerchant().getBuiID());
			listParams.put("smac", MyApplication.routerInfo.getSmac());
		} else {
			listParams.remove("bui_id");
			listParams.remove("smac");
			selectedBui = null;
		}
		listParams.put("iscity", AppState.defaultItem.getCityFlag());
		listParams.put("search_name", searchName == null ? "" : searchName);
		setParams(listParams);
		// Paging is reset before refresh, so every call reloads from the first page with the
		// current params.
		resetPaging();
		refresh();
	}

	@Override
	public void onRequestSuccess(String api, String data) {
		if (!ServerConfig.isDevServer()) {
		}
		// Only a reply for the page currently requested is parsed and the adapter notified;
		// onPageData still runs for every reply.
		if (currentPage == requestedPage) {
			submitDistanceTask(data);
			listAdapter.notifyDataSetChanged();
		}
		onPageData(api, data);
	}

	@Override
	public void onRetryRequests(Collection<String> changedKeys) {
		// loadNextPage resets paging again, so a retry always starts over from the first page.
		resetPaging();
		loadNextPage();
	}

	@Override
	public void onRequestFailed(String api, String hint) {
		// The base handling runs first, then the server hint is shown.
		super.onRequestFailed(api, hint);
		ToastUtil.show(this, hint);
	}

	HashMap<String, String> listParams;
	private String searchName;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.svcoupon_relocate:
			// Both refresh buttons share refreshLocation; the view id decides whether the page or
			// the popup shows the refreshing state.
			refreshLocation(view.getId());
			break;
		case R.id.btn_indent_search_refresh:
			refreshLocation(view.getId());
			break;
		case R.id.btn_search_cancel:
			searchPopup.dismiss();
			break;
		case R.id.bus_search_btn:
			searchPopup.dismiss();
			// An empty search box sends search_name as an empty string, which is the same as no
			// search.
			searchName = searchInput.getText().toString();
			loadNextPage();
			break;
		case R.id.ibtn_title_right:
			if (searchBg != null) {
				// The dimming background is shown before the popup opens.
				searchBg.setVisibility(View.VISIBLE);
			}
			searchPopup.showAt(titleRightButton, 0, 0);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_svcoupon_list);
		initListView();
		// initListView must run first, because it creates the list and adapter that the first
		// reply fills.
		loadNextPage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (locationReceiver != null) {
			unregisterReceiver(locationReceiver);
		}
	}
}
