/*
 * Runs a paged merchant search. onCreate reads the keyword and optional city filter from the
 * intent, wires the list, adapter, scroll listener and location receiver, then sends the first
 * request. buildRequestParams turns the keyword, router smac, current merchant, city, stored
 * coordinates and page offset into parameters. onRequestSuccess hides the progress bars and hands
 * the reply to showResults, which appends parsed merchants or shows the empty layout. A keyword
 * typed into the popup resets paging before a new request, and the refresh buttons disable
 * themselves and start a location update through the application.
 */
package com.lornebex.client.ui.merchant;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.dbbean.MerchantModel;
import com.lornebex.client.util.MerchantHelper;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.util.WifiUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows merchants matching a keyword taken from the intent extra "text", loaded PAGE_SIZE rows at
 * a time. The "get_bui_list" reply arrives in onRequestSuccess and is rendered by showResults.
 */
public class MerSearchListActivity extends BaseActivity implements
		View.OnClickListener {

	
	/**
	 * Rows per request and the end-of-data threshold: the offset is page * PAGE_SIZE, so page 2
	 * starts at 60, and a reply shorter than 30 rows clears hasMore.
	 */
	private static final int PAGE_SIZE = 30;

	public static MerchantModel selectedMerchant = null;

	

	private PauseOnScrollListener scrollListener;

	private ListView resultList;

	// search keyword
	private String keyword = "";

	private TextView keywordView;

	int firstVisibleItem;
	int visibleItemCount;
	int totalItemCount;

	/**
	 * Zero-based page index; on page 0 a reply replaces the adapter contents instead of appending,
	 * and an empty reply shows the no-result layout.
	 */
	int page;
	/**
	 * Cleared once a reply returns fewer than PAGE_SIZE rows; resetPaging sets it back to true for
	 * a new keyword.
	 */
	boolean hasMore;

	MerchantListAdapter resultAdapter;

	private ImageButton rightTitleButton;
	private Double latitude;
	private Double longitude;

	private LinearLayout topProgress;
	private MerSearchLocationReceiver locationReceiver;
	LinearLayout bottomProgress;
	String address;

	TextView addrView;

	/**
	 * Sent as iscity only when non-empty; onCreate takes it from the iscity extra, which may be
	 * absent and so null.
	 */
	private String cityFilter;

	private final String searchType = "search";

	ImageButton refreshButton;

	private PopupWindow searchPopup;
	ImageButton popupRefreshButton;

	View popupView;

	private EditText searchInput;

	/**
	 * keyword and cityFilter start empty so the length checks in onCreate and buildRequestParams
	 * have a non-null value even when the intent supplies none.
	 */
	public MerSearchListActivity() {
		super();
		this.keyword = "";
		this.cityFilter = "";

		this.page = 0;
		this.hasMore = true;
		this.resultAdapter = null;

		this.topProgress = null;
		this.bottomProgress = null;
		this.address = "";

		this.searchPopup = null;
		this.popupView = null;
		this.searchInput = null;
		popupBackground = null;

	}

	

	/**
	 * Dim layer behind the popup; showSearchPopup makes it visible only when the layout provided
	 * it.
	 */
	View popupBackground;
	/**
	 * Re-reads the stored coordinates so parsed merchants get distances from the current location,
	 * sorts them by MerchantModel's natural order and updates hasMore; non-empty replies are then
	 * merged into the adapter.
	 */
	private void showResults(String data) {
		// The list stays hidden while the reply is processed and is made visible again only in the
		// non-empty branch, so an empty first page leaves it hidden.
		resultList.setVisibility(View.GONE);
		List<MerchantModel> buiList = new ArrayList<MerchantModel>();
		// Double.parseDouble throws NumberFormatException if the stored latitude or longitude is
		// not a numeric string.
		latitude = Double.parseDouble(LoginInfoBean.getInstance(getBaseContext()).getLocationLat());
		longitude = Double.parseDouble(LoginInfoBean.getInstance(getBaseContext()).getLocationLot());
		buiList = MerchantHelper.parseMerchantList(data, latitude, longitude);
        if (buiList != null && buiList.size() > 1) {
            Collections.sort(buiList);
        }
		
        // Example: a reply of 12 rows is below PAGE_SIZE 30, so hasMore becomes false and the
        // loaded pages are treated as complete.
        if (buiList.size() < PAGE_SIZE) {
			hasMore = false;
		}
		
		if (0 == page && buiList !=null && buiList.size() <= 0) {
			resultList.setVisibility(View.GONE);
			LinearLayout noOrderLayout = (LinearLayout) findViewById(R.id.layout_search_list_no_type_order);
			noOrderLayout.setVisibility(View.VISIBLE);
			
		}else {
			LinearLayout noOrderLayout = (LinearLayout) findViewById(R.id.layout_search_list_no_type_order);
			noOrderLayout.setVisibility(View.GONE);
			// move the first current merchant to the top of the first page
			if (buiList != null && buiList.size() > 1 && page == 0) {
	            int firstPosition = 0;
		        MerchantModel firstMerchant = null;
		        for (int i = 0; i < buiList.size(); i++) {
		            // Only the first merchant flagged "1" is moved; the rest keep their sorted
		            // order, so sorted [A, B(current), C] becomes [B, A, C].
		            if (buiList.get(i).getIsCurrent().equals("1")) {
		            	firstMerchant = buiList.get(i);
		                firstPosition = i;
		                break;
		            }
		        }
		        if (firstMerchant != null) {
		           buiList.remove(firstPosition);
		           buiList.add(0, firstMerchant);
		        }
		    }
			// Only the first page discards earlier rows; later pages append to what the adapter
			// already holds.
			if (0 == this.page) {
				resultAdapter.clear();
			}
			resultAdapter.addMerchants(buiList);
			resultAdapter.notifyDataSetChanged();
			resultList.setVisibility(View.VISIBLE);
		}
	}

	private void bindItemClick() {
		resultList.setOnItemClickListener(new MerSearchItemClickListener(this));
	}

	private void initScrollListener() {
		// Image loading pauses during both scrolling and flinging, and scroll events are passed on
		// to MerSearchScrollListener; this must run before onCreate attaches scrollListener, which
		// is null until then.
		scrollListener = new PauseOnScrollListener(ImageLoader.getInstance(), true, true, new MerSearchScrollListener(this));
	}

	/**
	 * Reads page, keyword and cityFilter from fields at call time, so callers set those first;
	 * onRetryRequests relies on this to repeat the same page.
	 */
	final void requestMerchantList() {
		super.requestData("get_bui_list", buildRequestParams(), false);
	}

	/**
	 * smac, bui_id, iscity, lot and lat are added only when they have a value, while do,
	 * search_name, start and size are put on every call.
	 */
	private Map<String,String> buildRequestParams() {
		Map<String,String> params = new HashMap<String,String> ();
		String smac = MyApplication.routerInfo.getSmac();
		if (null != smac && smac.length() > 0) {
			params.put("smac", smac);
		}
		
		String buiId = (null == MyApplication.getCurrentMerchant()) ? "" : MyApplication.getCurrentMerchant().getBuiID();
		if (null != buiId && buiId.length() > 0) {
			params.put("bui_id", buiId);
		}
		
		params.put("do", "search");
		String title = null;
		// UTF-8 is a charset every Java platform must support, so the catch is not reached in
		// practice; if it were, search_name would be stored as null.
		try {
			title = URLEncoder.encode(this.keyword, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		params.put("search_name", title);

		if (null != this.cityFilter && this.cityFilter.length() > 0) {
			params.put("iscity", this.cityFilter);
		}

		latitude = Double.parseDouble(LoginInfoBean.getInstance(getBaseContext()).getLocationLat());
		longitude = Double.parseDouble(LoginInfoBean.getInstance(getBaseContext()).getLocationLot());

		
		// Double.MIN_VALUE and non-positive values count as unset, so 113.34 is sent while 0.0 is
		// left out.
		if (longitude != Double.MIN_VALUE && longitude > 0) {
			params.put("lot", longitude + "");
		}

		if (latitude != Double.MIN_VALUE && latitude > 0) {
			params.put("lat", latitude + "");
		}

		// Example: page 0 sends start 0 and page 1 sends start 30, each with size 30.
		params.put("start", (page * PAGE_SIZE) + "");
		params.put("size", PAGE_SIZE + "");

		return params;
	}

	/**
	 * Run before a new keyword search so its reply is handled as page 0 and replaces the old rows
	 * instead of being appended.
	 */
	private void resetPaging() {
		page = 0;
		hasMore = true;
	}


	/**
	 * Builds the popup once and reuses it afterwards, so the address written here is the one
	 * current at first opening; later refreshes update it through popupView. Being focusable and
	 * outside-touchable with a background drawable lets a touch outside dismiss it.
	 */
	private void showSearchPopup() {
		if (searchPopup == null) {
			searchPopup = new PopupWindow(this);
			searchPopup.setBackgroundDrawable(new BitmapDrawable());
			searchPopup.setWidth(getWindowManager().getDefaultDisplay().getWidth());
			searchPopup.setHeight(LayoutParams.WRAP_CONTENT);
			searchPopup.setOutsideTouchable(true);
			searchPopup.setFocusable(true);
			popupView = LayoutInflater.from(this).inflate(R.layout.mer_search_popupview, null);
			searchPopup.setContentView(popupView);

			popupRefreshButton = (ImageButton) popupView.findViewById(R.id.btn_indent_search_refresh);
			((TextView) popupView.findViewById(R.id.tv_indent_search_addr)).setText(address);
			searchInput = (EditText) popupView.findViewById(R.id.edt_mer_search);

		    // The popup's buttons route to this activity's onClick, which dispatches on their view
		    // ids.
		    popupRefreshButton.setOnClickListener(this);
		    popupView.findViewById(R.id.bus_search_btn).setOnClickListener(this);
		    popupView.findViewById(R.id.btn_search_cancel).setOnClickListener(this);
			searchPopup.setOnDismissListener(new MerSearchDismissListener(this));
		}

		
		if (null != popupBackground) {
			popupBackground.setVisibility(View.VISIBLE);
		}

		searchPopup.showAsDropDown(titleView);
	}

	@Override
	public void onRequestSuccess(String action, String data) {
		if ("get_bui_list".equals(action)) {
			if (null != topProgress && topProgress.getVisibility() == View.VISIBLE) {
				topProgress.setVisibility(View.GONE);
			}
			if (null != bottomProgress && bottomProgress.getVisibility() == View.VISIBLE) {
				bottomProgress.setVisibility(View.GONE);
			}

			// 请求返回数据
			showResults(data);
		} 
	}

	@Override
	public void onRetryRequests(Collection<String> loadedImages) {
		requestMerchantList();
	}

	/**
	 * Reports true only when a running process named like this app's package has
	 * IMPORTANCE_FOREGROUND; a null process list gives false.
	 */
	public boolean isAppInForeground() {
		ActivityManager am = (ActivityManager) this.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = this.getApplicationContext().getPackageName();
		List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		
		if (null != processes) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {

		        if (process.processName.equals(packageName)) {
		        	if (process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
		        		return true;
		        	}
		        }
		    }
		}
		
		return false;
	}

	@Override
	public void onRequestFailed(String key, String content) {
		ToastUtil.showToast(this, content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {	
    		case R.id.ibtn_title_right: {
    			showSearchPopup();
    			break;
    		}
    		case R.id.ibtn_title_left: {
    			finish();
    			break;
    		}
    		case R.id.btn_search_cancel: {
    			if (null != searchPopup) {
    				searchPopup.dismiss();
    			}
    			break;
    		}
    		case R.id.bus_search_btn: {
    			// An empty input only shows the illegal-search toast and leaves the current
    			// keyword and results unchanged.
    			if (null != searchInput && null != searchInput.getText().toString() && searchInput.getText().toString().length() > 0) {
    				keyword = searchInput.getText().toString();
    				// resetPaging must come before requestMerchantList because buildRequestParams
    				// reads page for the offset and showResults reads it to decide whether to
    				// clear.
    				resetPaging();
    				requestMerchantList();
    				searchPopup.dismiss();
    				// A keyword longer than 10 characters is shown as its first 10 followed by an
    				// ellipsis, while the full keyword is what gets sent.
    				if(keyword.length()>10)
	    			{
	    				keywordView.setText("\"" + keyword.subSequence(0, 10) + "...\"");
	    			}else {
	    				keywordView.setText("\"" + this.keyword + "\"");
					}
    			} else {
    				ToastUtil.showToast(this, R.string.indent_search_inllegal);
    			}
    			break;
    		}
    		// The list's refresh button and the popup's refresh button share this path.
    		case R.id.mer_list_search_refresh:
    		case R.id.btn_indent_search_refresh: {
    			if (!WifiUtils.hasNetwork(this.getBaseContext())) {
    				ToastUtil.showToast(MerSearchListActivity.this, R.string.unavailable_current_network_check);
    			} else {
    				// Both refresh buttons are disabled and both address labels show the
    				// refreshing text before startLocation is called, so further taps on a
    				// disabled button start no second request.
    				MyApplication.locationRefreshEnabled = true;
        			if (null != popupView) {
        			    ((TextView) popupView.findViewById(R.id.tv_indent_search_addr)).setText(this.getResources().getString(R.string.location_refresh));
        			}
        			if (null != addrView) {
        				addrView.setText(this.getResources().getString(R.string.location_refresh));
        			}
        			if (null != refreshButton) {
        				refreshButton.setEnabled(false); //刷新后,标识按钮禁用
        			}
        			if (null != popupRefreshButton) {
        				popupRefreshButton.setEnabled(false);
        			}
        			((MyApplication) this.getApplication()).startLocation();
    			}
    			
    			break;
    		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mer_list_search);

		if (null != this.getIntent() && this.getIntent().hasExtra("text")) {
			keyword = this.getIntent().getStringExtra("text");
			cityFilter = this.getIntent().getStringExtra("iscity");
		} else {
			// finish() does not end this method, so the remaining setup and the first request
			// still run with the empty keyword set by the constructor.
			finish();
		}

		setTitle(R.string.mer_search);
		address = LoginInfoBean.getInstance(getBaseContext()).getLocationAddr();
	    findViewById(R.id.ibtn_title_right).setVisibility(View.VISIBLE);
	    rightTitleButton = (ImageButton) findViewById(R.id.ibtn_title_right);
	    rightTitleButton.setImageResource(R.drawable.mer_searchbtn_selector);
	    rightTitleButton.setVisibility(View.VISIBLE);
	    rightTitleButton.setOnClickListener(this);
	    refreshButton = (ImageButton) findViewById(R.id.mer_list_search_refresh);
	  
	  
	    keywordView = (TextView) findViewById(R.id.mer_list_search_keyword);
	    addrView = (TextView) findViewById(R.id.mer_list_search_addr);

	    
		addrView.setText(address);
	    popupRefreshButton = (ImageButton) findViewById(R.id.btn_indent_search_refresh);
	    popupBackground = findViewById(R.id.layout_mer_search_popbg);


	    // Registered here and unregistered in onDestroy, pairing one registration for the
	    // receiver_location_address action with each instance.
	    locationReceiver = new MerSearchLocationReceiver(this);
	    IntentFilter locationReceiverFilter = new IntentFilter();
	    locationReceiverFilter.addAction("receiver_location_address");
	    registerReceiver(locationReceiver,locationReceiverFilter);



		latitude = Double.parseDouble(LoginInfoBean.getInstance(getBaseContext()).getLocationLat());
		longitude = Double.parseDouble(LoginInfoBean.getInstance(getBaseContext()).getLocationLot());
	
		
		topProgress = (LinearLayout) findViewById(R.id.mer_search_progressBar_top);
		bottomProgress = (LinearLayout) findViewById(R.id.mer_search_progressBar_bottom);
		
		resultList = (ListView) findViewById(R.id.layout_mer_search_list);

		resultAdapter = new MerchantListAdapter(this);
		resultList.setAdapter(resultAdapter);

		this.initScrollListener();
		bindItemClick();
		resultList.setOnScrollListener(scrollListener);
		
		// Same 10-character truncation as the search button applies to the keyword from the
		// intent.
		if(keyword.length()>10)
		{
			keywordView.setText("\"" + keyword.subSequence(0, 10) + "...\"");
		}else {
			keywordView.setText("\"" + this.keyword + "\"");
		}

		// 取某范围内并且满足搜索条件的商家信息
		requestMerchantList();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(locationReceiver);
	}
}
