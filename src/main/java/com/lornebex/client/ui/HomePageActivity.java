/*
 * Home tab screen with a city picker, a looping banner pager, Wi-Fi status and a recommended
 * merchant list. onCreate builds the views and requests the city list. Its success stores the
 * cities in AppState, then requests index_info, whose banners and takeout merchants fill the pager
 * and list. onResume reloads index_info when the selected city differs from the title, and
 * pull-to-refresh repeats both requests. Banner auto-scrolling and the Wi-Fi listener run only
 * between onResume and onPause.
 */
package com.lornebex.client.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lornebex.client.R;
import com.lornebex.client.TabMainActivity;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.bean.FourGenericity;
import com.lornebex.client.bean.IndexBuiItemBean;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.config.AppState;
import com.lornebex.client.ui.launch.AutoScroller;
import com.lornebex.client.ui.launch.GuidePagerAdapter;
import com.lornebex.client.ui.merchant.CityListAdapter;
import com.lornebex.client.ui.pay.PayActivity;
import com.lornebex.client.ui.share.ShareController;
import com.lornebex.client.ui.wifi.WifiConnector;
import com.lornebex.client.ui.wifi.WifiManagerActivity;
import com.lornebex.client.ui.wifi.WifiStatusController;
import com.lornebex.client.util.AppVersionUtil;
import com.lornebex.client.util.JsonUtil;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.widget.ChildViewPager;
import com.lornebex.client.widget.filter.CascadeItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
	private SwipeRefreshLayout refreshLayout;
	TextView cityText;
	TextView currentCityText;
	TextView wifiLabel;
	private TextView ssidLabel;
	protected int pageIndex;

	private ImageView wifiIconView;;

	ListView merchantList;
	ChildViewPager bannerPager;
	AutoScroller bannerScroller;
	private GuidePagerAdapter bannerAdapter;
	int bannerHeight;
	private final int maxBanners = 3;
	/**
	 * Banner entries as type, image URL, key and wx_id, read from index_banner; showBanners may
	 * double this list in place.
	 */
	List<FourGenericity<Integer, String, String, String>> bannerItems = new ArrayList<FourGenericity<Integer, String, String, String>>();
	/**
	 * Replaced, not refilled, when index_info includes a takeout list.
	 */
	List<IndexBuiItemBean> takeoutItems = new ArrayList<IndexBuiItemBean>();

	/**
	 * banner指示器
	 */
	private LinearLayout indexDotsLayout;
	/**
	 * Count of real banners before any doubling, used for the indicator dots and to wrap page
	 * indices.
	 */
	private int dotCount;
	private View defaultView;
	private HomeBuiAdapter merchantAdapter;

	/**
	 * 定位地址广播接收
	 */
	private HomeLocationReceiver locationReceiver;
	/**
	 * 认证服务器监听
	 */
	private AuthStatusReceiver wifiAuthReceiver;

	private WifiStatusController wifiStatusHelper;

	LayoutInflater inflater;

	private LinearLayout moreLayout;

	private final int VALUE_ONE = 1;

	private final int VALUE_ZERO = 0;

	private final int VALUE_TWO = 2;

	PopupWindow cityPopup;

	private View cityPopupView;

	private ListView cityList;
	CityListAdapter cityAdapter;

	/**
	 * Only the first parsed city reply may set the location and selected cities.
	 */
	private boolean firstSearch = true; // 第一次查询

	// 推荐商家标签
	private View recommendLabelView;

	/**
	 * Overwritten from the stored location each time cities or index info are requested.
	 */
	double longitude;
	double latitude;
	String cityCode;
	/**
	 * Sent as cityid with index_info; taken from the location city after a city reply and from the
	 * selected city on resume.
	 */
	String cityId;

	/**
	 * Message 3 is sent here once the cities are known; HomeTitleHandler decides what it does.
	 */
	Handler handler = new Handler(new HomeTitleHandler(this));

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Views and adapters must exist before requestCityList, because its replies use them.
		initViews();
		requestCityList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// selectedCity must be non-null once locationCity has a name, since its name is read here
		// without a check.
		if (AppState.locationCity != null && !"".equals(AppState.locationCity.getName())) {
			String name = AppState.selectedCity.getName().replace(getString(R.string.city), "");
			// When the selected city differs from the title, the title, list selection and cityId
			// are updated and index_info is reloaded; otherwise only cityCode is refreshed.
			if (!name.equals(cityText.getText().toString())) {
				if (cityAdapter != null) {
					cityAdapter.setSelectedPosition(AppState.selection);
				}
				cityText.setText(name);
				cityCode = AppState.selectedCity.getCode();
				cityId = AppState.selectedCity.getId();
				requestIndexInfo();
			}
			cityCode = AppState.selectedCity.getCode();
		}
		wifiStatusHelper.register();
		// Auto-scroll restarts only when more than one banner page exists.
		if (bannerItems.size() > 1 && bannerScroller != null && !bannerScroller.isRunning()) {
			bannerScroller.setRunning(true);
		}
		refreshMerchantList();
	}

	@Override
	protected void onPause() {
		super.onPause();
		wifiStatusHelper.unregister();
		// Auto-scrolling stays paused until onResume restarts it.
		if (bannerScroller != null && bannerScroller.isRunning()) {
			bannerScroller.setRunning(false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Throwable is caught because registration in initViews may have failed and left the
		// receivers unregistered.
		try {
			unregisterReceiver(locationReceiver);
			unregisterReceiver(wifiAuthReceiver);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@SuppressLint({"NewApi", "ResourceAsColor"})
	private void initViews() {
		setContentView(R.layout.home_page_layout);
		setTitle(R.string.home_page);
		bannerHeight = getResources().getDimensionPixelSize(R.dimen.px180) + 1;
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.scroll);
		refreshLayout.setOnRefreshListener(this);
		// Pull distance of 120 dp; at density 2.0 that is 240 px.
		refreshLayout.setDistanceToTriggerSync((int) (120.0F * getResources().getDisplayMetrics().density));
		refreshLayout.setColorSchemeResources(R.color.blue);
		// The spinner starts 28 dp above the top and settles 40 dp down, scaled by density.
		refreshLayout.setProgressViewOffset(true, (int) (-28.0F * getResources().getDisplayMetrics().density),
				(int) (40.0F * getResources().getDisplayMetrics().density));
		bannerPager = (ChildViewPager) findViewById(R.id.home_vp);
		merchantList = (ListView) findViewById(R.id.listview_home_merchant);
		merchantList.setVerticalScrollBarEnabled(false);
		defaultView = findViewById(R.id.home_default);
		recommendLabelView = findViewById(R.id.tv_recommend_label);
		wifiIconView = (ImageView) findViewById(R.id.iv_wifi_icon);
		wifiLabel = (TextView) findViewById(R.id.tv_wifi_label);
		ssidLabel = (TextView) findViewById(R.id.tv_wifi_label2);
		moreLayout = (LinearLayout) findViewById(R.id.tv_home_more);
		moreLayout.setOnClickListener(this);
		indexDotsLayout = (LinearLayout) findViewById(R.id.ll_index);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		leftButton.setVisibility(View.GONE);
		cityText = (TextView) findViewById(R.id.tv_title_city);
		cityText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_write, 0);
		cityText.setCompoundDrawablePadding(10);
		cityText.setOnClickListener(this);
		// Built on AppState.cities, the list that parseCityList clears and refills in place.
		cityAdapter = new CityListAdapter(this, AppState.cities);
		bannerAdapter = new GuidePagerAdapter();
		merchantAdapter = new HomeBuiAdapter(this);
		merchantList.setAdapter(merchantAdapter);
		merchantList.setOnItemClickListener(new HomeBuiClickListener(this));
		// Neither this WifiConnector nor the ShareController below is kept in a field.
		new WifiConnector(this);
		wifiStatusHelper = new WifiStatusController(this, wifiLabel, ssidLabel, wifiIconView,
				new HomeWifiStateListener(this));
		new ShareController(this, true).setCallback(new HomePayShareListener(this));
		locationReceiver = new HomeLocationReceiver(this);
		wifiAuthReceiver = new AuthStatusReceiver(this);
		try {
			registerReceiver(locationReceiver, new IntentFilter("receiver_location_address"));
			registerReceiver(wifiAuthReceiver, new IntentFilter("com.lornebex.client.broadcasts.WifiAuthChange"));
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds AppState.cities from a get_search_condition reply. On the first call only,
	 * current_city fills locationCity and selectedCity when they lack a name, and message 3 is
	 * sent. JSON errors are logged and leave the list empty or partly filled.
	 */
	private void parseCityList(String result) {
		int i = 0;
		// Cleared first, so each reply rebuilds the list rather than appending to it.
		AppState.cities.clear();
		try {
			StringBuilder builder = new StringBuilder();
			JSONObject condition = (JSONObject) new JSONObject(result).get("get_search_condition");
			JSONArray array;
			if (condition != null) {
				array = ((JSONObject) condition.get("city")).optJSONArray("city_list");
				if (firstSearch) {
					String code = ((JSONObject) ((JSONObject) condition.get("city")).get("current_city"))
							.optString("ar_code");
					String id = ((JSONObject) ((JSONObject) condition.get("city")).get("current_city"))
							.optString("ar_id");
					String name = ((JSONObject) ((JSONObject) condition.get("city")).get("current_city"))
							.optString("ar_name");
					builder.append("currentCity " + name + " cities ");
					// A location city that already has a name is kept as is.
					if (AppState.locationCity == null || TextUtils.isEmpty(AppState.locationCity.getName())) {
						if (AppState.locationCity == null) {
							AppState.locationCity = new CascadeItem();
						}
						AppState.locationCity.setId(id);
						AppState.locationCity.setCode(code);
						AppState.locationCity.setName(name);
						AppState.locationCity.setCurrent(true);
					}
					// selectedCity copies locationCity only when it has no name, so an earlier
					// choice is kept.
					if (AppState.selectedCity == null || TextUtils.isEmpty(AppState.selectedCity.getName())) {
						if (AppState.selectedCity == null) {
							AppState.selectedCity = new CascadeItem();
						}
						AppState.selectedCity.copyFrom(AppState.locationCity);
					}
					handler.sendEmptyMessage(3);
					// Cleared after the first reply so later refreshes keep the chosen cities.
					firstSearch = false;
				}
			} else {
				array = null;
			}
			if (AppState.cities.size() == 0 && array != null && array.length() > 0) {
				for (; i < array.length(); i++) {
					CascadeItem item = new CascadeItem();
					item.setId(((JSONObject) array.get(i)).optString("ar_id"));
					String cityName = ((JSONObject) array.get(i)).optString("ar_name", "");
					item.setCode(((JSONObject) array.get(i)).optString("ar_code"));
					// Every 市 character is removed from list names, so 杭州市 becomes 杭州; the
					// current_city name keeps it.
					item.setName(cityName != null ? cityName.replace("市", "") : cityName);
					builder.append(cityName + " ");
					AppState.cities.add(item);
				}
			}
		} catch (JSONException e) {
			LogUtil.logError("MerListFragment", e);
			e.printStackTrace();
		}
	}

	private void refreshMerchantList() {
		if (merchantAdapter != null) {
			merchantAdapter.notifyDataSetChanged();
		}
		// Posted to the handler so it runs after the current message, once the adapter has been
		// notified.
		handler.post(new HomeListHeightUpdater(this));
	}

	/**
	 * Both stored coordinates must be numeric strings, or parseDouble throws. cityid is sent only
	 * when cityId is non-empty, while lot and lat are always sent, unlike requestCityList, which
	 * drops non-positive values.
	 */
	final void requestIndexInfo() {
		latitude = Double.parseDouble(LoginInfoBean.getInstance(this).getLocationLat());
		longitude = Double.parseDouble(LoginInfoBean.getInstance(this).getLocationLot());
		Map params = new HashMap();
		if (cityId != null && !cityId.equals("")) {
			params.put("cityid", cityId);
		}
		params.put("lot", "" + longitude);
		params.put("lat", "" + latitude);
		requestData("index_info", params, true);
	}

	/**
	 * Builds one page per banner, loading each image over the default banner drawable, then resets
	 * the auto-scroller and the dots. With two or three banners the list is appended to itself,
	 * while dotCount keeps the real count: three banners give six pages, and page 4 maps to dot 4
	 * % 3 = 1.
	 */
	private void showBanners() {
		List<View> views = new ArrayList<View>();
		dotCount = bannerItems.size();
		// 数量较少时复制一份，便于循环滚动
		if (bannerItems.size() > 1 && bannerItems.size() <= 3) {
			// Changes bannerItems itself, so it holds duplicates until the next index_info clears
			// it.
			bannerItems.addAll(bannerItems);
		}
		for (int i = 0; i < bannerItems.size(); i++) {
			View view = inflater.inflate(R.layout.guide_layout_img_item, null, false);
			ImageView imageView = (ImageView) view.findViewById(R.id.iv_guide_img);
			imageView.setImageResource(R.drawable.banner);
			ImageLoader.getInstance().displayImage(bannerItems.get(i).two, imageView,
					new BannerImageLoadListener(this, imageView));
			views.add(view);
		}
		bannerAdapter.setViews(views);
		bannerPager.setAdapter(bannerAdapter);
		bannerAdapter.notifyDataSetChanged();
		// The old scroller is stopped before it is replaced, so only the new one drives the pager.
		if (bannerItems.size() > 1) {
			if (bannerScroller != null) {
				bannerScroller.setRunning(false);
			}
			bannerScroller = new AutoScroller(this, bannerPager);
			bannerScroller.setRunning(true);
		}
		bannerPager.setOnSingleTouchListener(new BannerAdListener(this, views));
		bannerPager.setOnPageChangeListener(new BannerPageChangeListener(this));
		initDots();
	}

	/**
	 * Builds the popup once and reuses it; the current-city label is set only when it is created.
	 * Needs AppState.locationCity to be non-null. The popup spans the display width and drops
	 * below the title bar.
	 */
	private void showCityPopup() {
		if (cityPopup == null) {
			cityPopup = new PopupWindow(getParent());
			cityPopup.setBackgroundDrawable(new BitmapDrawable());
			cityPopup.setWidth(getWindowManager().getDefaultDisplay().getWidth());
			cityPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			cityPopup.setOutsideTouchable(true);
			cityPopup.setFocusable(true);
			cityPopupView = LayoutInflater.from(this).inflate(R.layout.city_container, null);
			cityPopup.setContentView(cityPopupView);
			currentCityText = (TextView) cityPopupView.findViewById(R.id.tv_current_city);
			cityList = (ListView) cityPopupView.findViewById(R.id.list_city);
			currentCityText.setText(AppState.locationCity.getName().replace(getString(R.string.city), ""));
			currentCityText.setVisibility(View.VISIBLE);
			currentCityText.setOnClickListener(new HomeLocationClickListener(this));
			cityList.setAdapter(cityAdapter);
			cityList.setOnItemClickListener(new HomeCityClickListener(this));
			cityPopup.setOnDismissListener(new HomePopupDismissListener(this));
		}
		cityPopup.showAsDropDown(findViewById(R.id.titlebar));
	}

	/**
	 * Requests cities only when none are cached; otherwise message 3 is sent at once. Coordinates
	 * of 0 or below, or equal to Double.MIN_VALUE, are left out, so a stored 0.0 sends only type
	 * and version.
	 */
	private void requestCityList() {
		if (AppState.cities.size() == 0) {
			HashMap params = new HashMap();
			latitude = Double.parseDouble(LoginInfoBean.getInstance(this).getLocationLat());
			longitude = Double.parseDouble(LoginInfoBean.getInstance(this).getLocationLot());
			if (longitude != Double.MIN_VALUE && longitude > 0.0) {
				params.put("lot", "" + longitude);
			}
			if (latitude != Double.MIN_VALUE && latitude > 0.0) {
				params.put("lat", "" + latitude);
			}
			params.put("type", "city");
			params.put("version", "" + AppVersionUtil.getVersionCode(this));
			requestData("get_search_condition", params, true);
		} else {
			handler.sendEmptyMessage(3);
		}
	}

	/**
	 * Draws dotCount dots with a 10 px gap after each one except the last; the first is gray and
	 * the rest white, to match page 0. For three dots the margins are 10, 10 and 0.
	 */
	private void initDots() {
		indexDotsLayout.removeAllViews();
		for (int i = 0; i < dotCount; i++) {
			ImageView view = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources()
					.getDimensionPixelSize(R.dimen.dot_size),
					getResources().getDimensionPixelSize(R.dimen.dot_size));
			if (i != dotCount - 1) {
				params.setMargins(0, 0, 10, 0);
			}
			view.setLayoutParams(params);
			if (i == 0) {
				view.setBackgroundResource(R.drawable.index_dot_gray);
			} else {
				view.setBackgroundResource(R.drawable.index_dot_white);
			}
			indexDotsLayout.addView(view);
		}
	}

	/**
	 * index_info clears both lists, refills the banners and shows either the pager or the default
	 * view, replaces the takeout list and toggles the label, list and more button, then refreshes
	 * the list; any exception skips the rest. get_search_condition parses the cities, then
	 * requests index_info for the location city.
	 */
	@Override
	public void onRequestSuccess(String methodName, String result) {
		int i = 0;
		refreshLayout.setRefreshing(false);
		if (methodName.equals("index_info")) {
			try {
				JSONObject indexInfo = new JSONObject(result).getJSONObject("index_info");
				// A reply without index_banner leaves bannerItems empty but keeps the pager and
				// its pages as they were.
				bannerItems.clear();
				takeoutItems.clear();
				if (indexInfo.has("index_banner")) {
					JSONArray banners = indexInfo.getJSONArray("index_banner");
					for (; i < banners.length(); i++) {
						JSONObject banner = banners.getJSONObject(i);
						bannerItems.add(new FourGenericity(Integer.valueOf(banner.optInt("type", -1)),
								banner.optString("indent_banner", ""), banner.optString("key", ""),
								banner.optString("wx_id", "")));
					}
					if (bannerItems.size() > 0) {
						if (defaultView.getVisibility() == View.VISIBLE) {
							defaultView.setVisibility(View.GONE);
						}
						if (bannerPager.getVisibility() == View.GONE) {
							bannerPager.setVisibility(View.VISIBLE);
						}
						showBanners();
					} else {
						if (defaultView.getVisibility() == View.GONE) {
							defaultView.setVisibility(View.VISIBLE);
						}
						if (bannerPager.getVisibility() == View.VISIBLE) {
							bannerPager.setVisibility(View.GONE);
						}
					}
				}
				if (indexInfo.has("index_takeout_bui_list")) {
					// May yield null; the checks below then hide the merchant section.
					takeoutItems = (List) JsonUtil.fromJson(indexInfo.getJSONArray("index_takeout_bui_list")
							.toString(), new BuiListTypeToken(this).getType());
					if (takeoutItems != null && takeoutItems.size() > 0) {
						recommendLabelView.setVisibility(View.VISIBLE);
						merchantList.setVisibility(View.VISIBLE);
						moreLayout.setVisibility(View.VISIBLE);
					} else {
						recommendLabelView.setVisibility(View.GONE);
						merchantList.setVisibility(View.GONE);
						moreLayout.setVisibility(View.GONE);
					}
				}
				refreshMerchantList();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (methodName.equals("get_search_condition")) {
			parseCityList(result);
			// locationCity must be non-null here; parseCityList creates it on its first parse.
			cityId = AppState.locationCity.getId();
			requestIndexInfo();
		}
	}

	@Override
	public void onRetryRequests(Collection<String> methodNames) {
		// The city list takes precedence: its success requests index_info too, so retrying both
		// would send that request twice.
		refreshLayout.setRefreshing(true);
		if (methodNames.contains("get_search_condition")) {
			requestCityList();
		} else if (methodNames.contains("index_info")) {
			requestIndexInfo();
		}
	}

	@Override
	public void onRequestFailed(String methodName, String message) {
		ToastUtil.show(this, message);
		refreshLayout.setRefreshing(false);
		// On an index_info failure the recommend label is hidden only when there is no takeout
		// data for it to label.
		if (methodName.equals("index_info") && takeoutItems.size() <= 0) {
			recommendLabelView.setVisibility(View.GONE);
		}
		if (methodName.equals("get_first_share")) {
			refreshLayout.setRefreshing(false);
		}
	}

	@Override
	public void onBackPressed() {
		// Back goes to the hosting parent activity, which must exist.
		getParent().onBackPressed();
	}

	@Override
	public void onClick(View view) {
		// In this class only the more button and the city title register this listener.
		switch (view.getId()) {
			case R.id.ll_home_wifi:
				startActivity(new Intent(this, WifiManagerActivity.class));
				break;
			case R.id.ll_home_pay:
				startActivity(new Intent(context, PayActivity.class));
				break;
			case R.id.ll_home_deliver:
				startActivity(new Intent(context, PayActivity.class));
				break;
			case R.id.tv_home_more:
				startActivity(new Intent(context, TabMainActivity.class).putExtra("product_list", true));
				break;
			case R.id.tv_title_city:
				// The popup opens only once the cities have loaded.
				if (AppState.cities != null && AppState.cities.size() > 0) {
					showCityPopup();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onRefresh() {
		refreshLayout.setRefreshing(true);
		requestCityList();
		requestIndexInfo();
		refreshLayout.setRefreshing(true);
	}

	/**
	 * Maps a page index, which may lie past the doubled banner range, to its dot: with dotCount 2
	 * and four pages, page 3 lights dot 1.
	 */
	void updateDots(int page) {
		int currentPage = page % dotCount;
		for (int i = 0; i < indexDotsLayout.getChildCount(); i++) {
			if (i == currentPage) {
				indexDotsLayout.getChildAt(i).setBackgroundResource(R.drawable.index_dot_gray);
			} else {
				indexDotsLayout.getChildAt(i).setBackgroundResource(R.drawable.index_dot_white);
			}
		}
	}
}
