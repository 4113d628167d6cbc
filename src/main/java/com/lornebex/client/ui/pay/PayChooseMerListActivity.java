/*
 * Shows a paged, searchable list of PayChooseMerBean entries near the user's saved location.
 * onCreate registers a location broadcast receiver and sets the API name and adapter, then
 * reloadList builds the query and refreshes. Each successful response for that API is merged into
 * merList by loadMers and passed to the paging base through onPageData. The search button restarts
 * the query, and the refresh button asks the application to start locating again.
 */
package com.lornebex.client.ui.pay;

import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.base.BaseXListFragment;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.bean.PayChooseMerBean;
import com.lornebex.client.config.AppState;
import com.lornebex.client.util.DeviceUtil;
import com.lornebex.client.util.JsonUtil;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PayChooseMerListActivity extends BaseXListFragment implements View.OnClickListener {

	/**
	 * Backing list for the adapter: it is cleared on page 0 and appended to on later pages.
	 */
	List<PayChooseMerBean> merList = new ArrayList<PayChooseMerBean>();
	private EditText searchEdit;
	private Button searchButton;
	/**
	 * Null when the intent has no bui_id extra, and then reloadList leaves the bui_id parameter
	 * out.
	 */
	String buiId;
	boolean isSetResult = false;
	
	TextView addressView;
	ImageButton refreshAddrButton;
	private Animation rotateAnim;
	PayLocationReceiver locationReceiver;
	
	/**
	 * Parses the part of the response stored under the API-name key into beans. The list is
	 * cleared only after parsing succeeds, so a parse error is logged and leaves the rows
	 * unchanged. Page 0 replaces the old rows, so a new search does not mix with old results, and
	 * later pages append.
	 */
	private void loadMers(String message) {
		try {
			String json = new JSONObject(message).getString(this.getApiName());
			ArrayList<PayChooseMerBean> merList = (ArrayList<PayChooseMerBean>) JsonUtil.fromJson(json, new PayChooseMerListToken(this).getType());
			if(currentPage == 0) this.merList.clear();
			this.merList.addAll(merList);
			this.notifyDataChanged();
		} catch (Exception e) {
			LogUtil.logException(e);
			e.printStackTrace();
		}
	}
	
	private void initViews() {
		this.searchEdit = (EditText) this.findViewById(R.id.edt_search);
		this.searchButton = (Button) this.findViewById(R.id.btn_search);
		this.addressView = (TextView) this.findViewById(R.id.tv_addr);
		this.refreshAddrButton = (ImageButton) this.findViewById(R.id.ibtn_refresh_addr);
		this.searchButton.setOnClickListener(this);
		this.refreshAddrButton.setOnClickListener(this);
		
		// If an address was saved earlier it is shown at once; otherwise location is started and
		// the view keeps its layout text.
		String address = LoginInfoBean.getInstance(this).getLocationAddr();
		if (!TextUtils.isEmpty(address))
			this.addressView.setText(address);
		else
			((MyApplication) getApplication()).startLocation(); //初始化定位
		
		this.setItemClickListener(new PayChooseMerItemClickListener(this));
	}
	
	/**
	 * search_name is the trimmed box text, which is an empty string when the box is blank.
	 * setParams comes before refresh so the refresh sends these params.
	 */
	private void reloadList() {
		Map<String, String> params = new HashMap<String, String>();
		if (this.buiId != null)
			params.put("bui_id", this.buiId);
		params.put("smac", MyApplication.routerInfo.getSmac());
		params.put("iscity", AppState.selectedItem.getIsCity());
		params.put("lot", LoginInfoBean.getInstance(this).getLocationLot());
		params.put("lat", LoginInfoBean.getInstance(this).getLocationLat());
		params.put("search_name", this.searchEdit.getText().toString().trim());
		
		this.setParams(params);
		this.refresh();
	}
	
	@Override
	public void onRequestSuccess(String api, String message) {
		if (api.equals(this.getApiName())) {
			// Only a response for the page currently requested is merged, so a late reply for
			// another page is not appended. onPageData still runs for every response to this API.
			if (this.currentPage == this.requestedPage)
				this.loadMers(message);
			this.onPageData(api, message);
		}
	}
	
	@Override
	public void onRetryRequests(Collection<String> loadedApis) {
		this.refresh();
	}

	@Override
	public void onRequestFailed(String api, String message) {
		super.onRequestFailed(api, message);
		ToastUtil.show(this, message);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_pay_choose_mer_list);
		this.setTitle(R.string.select_can_pay_mer);
		
		this.buiId = this.getIntent().getStringExtra("bui_id");
		this.isSetResult = this.getIntent().getBooleanExtra("isSetResult", false);
		rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
		
		// The receiver listens for receiver_location_address and is unregistered in onDestroy;
		// leaving it registered would leak the activity.
		locationReceiver =  new PayLocationReceiver(
				PayChooseMerListActivity.this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("receiver_location_address");
		this.registerReceiver(locationReceiver, intentFilter);
		
		this.initViews();
		this.enablePullRefresh(true);
		// Must be set before reloadList, because loadMers and onRequestSuccess match responses by
		// this name.
		this.setApiName("get_bui_perpay_list");
		this.setListAdapter(new PayChooseMerAdapter(this));
		this.reloadList();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(locationReceiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_search: 
				// Paging is reset before the reload so the search starts over rather than
				// continuing the old query's pages.
				this.resetPaging();
				this.reloadList();
				break;
			case R.id.ibtn_refresh_addr:
				// Without a network only a toast is shown. With one, the button is disabled and
				// spun while locating starts, so it cannot be pressed twice.
				if (DeviceUtil.isNetworkAvailable(this)) {
				this.addressView.setText(R.string.location_refresh);
				((MyApplication) this.getApplication()).startLocation(); // 初始化定位
				this.refreshAddrButton.setEnabled(false);
				this.refreshAddrButton.startAnimation(this.rotateAnim);
				} else
					ToastUtil.show(this, R.string.unavailable_current_network_check);
				break;
		}
	}
}
