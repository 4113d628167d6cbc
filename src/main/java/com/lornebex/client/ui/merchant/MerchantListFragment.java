/*
 * Shows a paged merchant list with city, area, type, order, business-type and search filters. On
 * creation it fills the list and city picker from the local FinalDb cache, then sends one combined
 * request for the first merchant page and the search conditions. Merchant pages are parsed on
 * RequestManager.executor and handed to mainHandler; page 0 is also cached to the database.
 * Search-condition responses rebuild the filter lists, the shared AppState city list and the
 * title's business type. Filter choices live in fields that buildMerchantParams turns into request
 * parameters, and the static instance is set in onActivityCreated and cleared in onDetach.
 */
package com.lornebex.client.ui.merchant;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.base.BaseListActivity;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.bean.MerchantInfoBean;
import com.lornebex.client.config.AppState;
import com.lornebex.client.dbbean.MerchantModel;
import com.lornebex.client.net.RequestManager;
import com.lornebex.client.util.AppVersionUtil;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.MerchantHelper;
import com.lornebex.client.util.PrefsUtils;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.util.WifiUtils;
import com.lornebex.client.widget.filter.CascadeItem;
import com.lornebex.client.widget.filter.CascadePopup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 商家列表 */
public class MerchantListFragment extends BaseListActivity implements OnClickListener {

	/**
	 * Message id that copies AppState.selectedItem into AppState.defaultItem on mainHandler's
	 * thread.
	 */
	private final int citySyncWhat = 3; // 消息Id，同步config相关数据
	/**
	 * Message id for a parsed merchant page: obj holds the List<MerchantModel>, arg1 the page
	 * number it belongs to.
	 */
	private final int initialWhat = 1; // 消息ID，用于发送列表数据
	/**
	 * Set in onActivityCreated and cleared in onDetach; getInstance creates a bare fragment with
	 * no views when this is null.
	 */
	public static MerchantListFragment instance;

	/**
	 * City id sent as "city" while filterMode is 0 and as "cityid" in condition requests; an empty
	 * value is left out of condition requests.
	 */
	String cityId = "";
	/**
	 * Sent as "do" only when non-empty; both location-refresh paths reset it to empty.
	 */
	String doValue = "";
	/**
	 * Holds the chosen city's code (not its id); sent as "iscity" and passed to the search screen.
	 */
	String cityFlag = "";

	/**
	 * Filled by parseSearchCondition from the "area" array; all four lists are cleared at the
	 * start of each parse.
	 */
	List<CascadeItem> areaList = new ArrayList<CascadeItem>();
	List<CascadeItem> typeList = new ArrayList<CascadeItem>();
	List<CascadeItem> buiTypeList = new ArrayList<CascadeItem>();
	List<CascadeItem> orderList = new ArrayList<CascadeItem>();


	TextView buiTypeTitleView;
	TextView cityTitleView;
	private ImageButton searchButton;
	/**
	 * An empty buiTypeId sends no "buitype_id"; parseSearchCondition sets it to the first business
	 * type, and selectBuiType sets it to a position written as a string.
	 */
	String buiTypeId = "", buiTypeDefault,buiTypeName; //buiTypeDefault商家类型默认名称，buiTypeName点击选后显示的名称
	/**
	 * Which choice popup is open; showChoices uses it to pick the anchor, and onDismissed uses it
	 * to pick the button whose background is reset.
	 */
	FilterTab popupType;
	
	/** 筛选条件，地区，类型，排序 */
	String areaFilter="",typeFilter="",orderFilter="";
	/**
	 * 0 sends "city" = cityId; any other value sends "area" = areaFilter instead.
	 */
	int filterMode = 0;
	String areaName,typeName,orderName,areaId,typeId,orderId;
	/**
	 * Index 0 is the area button, 1 the type button, 2 the order button, matching the FilterTab
	 * cases in showChoices.
	 */
	Button[] filterButtons = null;
	CascadePopup choicePopup;

	MerchantListAdapter merchantAdapter = null;
	CityListAdapter cityAdapter;

	private FinalDb database;
	
	
	//城市列表的popupwindow
	private boolean needCityInit = true;
	/**
	 * Built on the first showCityPopup call and reused afterwards, so its listeners are attached
	 * only once.
	 */
	PopupWindow cityPopup = null;
	private View cityPopupView = null;
	/**
	 * Dim overlay shown while a title-anchored popup is open and hidden by the popups' dismiss
	 * listeners.
	 */
	View bg;
	TextView currentCityView;
	private ListView cityListView;

	// 搜索弹出框
	private PopupWindow searchPopup = null;
	private View searchPopupView = null;
	View choicesBg;
	private EditText searchEdit = null;
	/**
	 * Added as "search_name" to merchant requests once the user has searched with non-empty text.
	 */
	private String searchName = "";
	ImageButton refreshButton;
	TextView searchAddressView;

	/**
	 * Becomes true only after a search-condition parse finishes without a JSONException; onResume
	 * syncs the city title only after that.
	 */
	private boolean parsed;// 标记当前页面是否已经初始化过
	private boolean pendingRefresh;
	/**
	 * When true, the next successful parseSearchCondition scrolls to the top, reloads the list and
	 * clears the flag.
	 */
	boolean needReload = false;
	private LocationChangeReceiver locationReceiver;
	/**
	 * Static, and re-read from LoginInfoBean before each request is built; Double.parseDouble
	 * throws if the stored text is not a number.
	 */
	public static Double latitude, longitude;

	/**
	 * Limits the rewrite of the cached city table to once per fragment instance.
	 */
	private boolean dbSaved = false;
	private int appVersion;

	/**
	 * Bound to the looper of the thread that builds the fragment. loadLocalMerchants runs on
	 * RequestManager.executor workers, so it posts its view work here.
	 */
	Handler mainHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			// A null message is consumed without doing anything.
			if (msg == null) {
				return true;
			}
			switch (msg.what) {
			// Unconditionally overwrites the default city with the selected one, even when
			// defaultItem already had a name.
			case citySyncWhat:
				AppState.defaultItem.copyFrom(AppState.selectedItem);
				break;
			case initialWhat:
				// Page 0 replaces the shown merchants; later pages are appended.
				if (msg.arg1 == 0) {
					merchantAdapter.clear();
				}
				merchantAdapter.addMerchants((List<MerchantModel>) msg.obj);
				break;

			default:
				break;
			}
			return true;
		}

	});
	/** 商家列表页面一次性请求的两个接口,保持不变 */
	private final String requestKeys = "get_bui_list,get_search_condition";
	/**
	 * -1 means no pending choice; any other value is applied again after the next search-condition
	 * parse, once buiTypeList is filled.
	 */
	private int pendingBuiType=-1;

	public MerchantListFragment() {

	}

	/**
	 * 设置popupwindow的位置，类型
	 */
	private void showChoices(final List<CascadeItem> items,
			String selectedValue, String selectedSecondValue, int gravity) {

		// A new popup is created on every call. Its dismiss hook restores the normal background of
		// the filter button that showChoices' caller marked checked; TITLE has no such button, so
		// no case matches it.
		choicePopup = new FilterPopupWindow(this,
				activity.getParent() == null ? activity : activity.getParent(),
				items, selectedValue, selectedSecondValue, gravity) {

			@Override
			public void onDismissed() {
				super.onDismissed();
				switch (popupType) {
				case AREA:
					filterButtons[0]
							.setBackgroundResource(R.drawable.mer_list_item_selector);
					break;
				case TYPE:
					filterButtons[1]
							.setBackgroundResource(R.drawable.mer_list_item_selector);
					break;
				case ORDER:
					filterButtons[2]
							.setBackgroundResource(R.drawable.mer_list_item_selector);
					break;
				}
			}

		};

		// The business-type popup hangs under the title bar over bg; the three filter popups hang
		// under the filter row over choicesBg.
		if (popupType == FilterTab.TITLE) {
			bg.setVisibility(View.VISIBLE);
			choicePopup.showBelow(findView(R.id.titlebar));
		} else {
			choicesBg.setVisibility(View.VISIBLE);
			choicePopup.showBelow(findView(R.id.rg_mer_choices));
		}
	}

	/**
	 * 在初始化popupwindow或者发出get_conditon接口请求时使用 解析returnData中的筛选条件，商家类型，包括地区，类型，排序等 和城市列表数据：
	 * 并开启刷新：handler
	 */
	void parseSearchCondition(String returnData) {
		// The lists are emptied before parsing, so a JSONException part-way leaves them empty or
		// only partly filled.
		areaList.clear();
		typeList.clear();
		orderList.clear();
		buiTypeList.clear();
		// Any open choice popup is closed because the lists it shows are being rebuilt.
		if (choicePopup != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					choicePopup.dismiss();
				}
			});
		}

		try {
			StringBuilder log = new StringBuilder();
			// getJSONObject throws when the key is missing; the catch below logs it, and progress
			// is still dismissed at the end.
			JSONObject json = new JSONObject(returnData)
					.getJSONObject("get_search_condition");
			JSONArray cityArray = null, areaArray = null, typeArray = null, orderArray = null, buiTypeArray = null;
			if (json != null) {
				areaArray = json.optJSONArray("area");
				typeArray = json.optJSONArray("type");
				orderArray = json.optJSONArray("order");
				buiTypeArray = json.optJSONArray("buitype");
				JSONObject cityObj = json.optJSONObject("city");
				if (cityObj != null) {
					cityArray = cityObj.optJSONArray("city_list");
				}
				// Runs on the first parse and again after a location refresh sets needCityInit. It
				// reads "current_city" with get, which throws if that object is absent.
				if (needCityInit) { // 首次请求时初始化默认选择的城市和当前定位城市
					String cityCode = ((JSONObject) ((JSONObject) json.get("city")).get("current_city"))
							.optString("ar_code");
					String cityId = ((JSONObject) ((JSONObject) json.get("city")).get("current_city"))
							.optString("ar_id");
					String curCity = ((JSONObject) ((JSONObject) json.get("city")).get("current_city"))
							.optString("ar_name");
					log.append("current_city " + curCity + " cities ");
					// The server's current city is used only when no named selection exists, so a
					// city restored from the cache by loadCachedConditions is kept.
					if (AppState.selectedItem == null
							|| TextUtils.isEmpty(AppState.selectedItem
									.getName())) {
						if (AppState.selectedItem == null) {
							AppState.selectedItem = new CascadeItem();
						}
						AppState.selectedItem.setId(cityId);
						AppState.selectedItem.setCode(cityCode);
						AppState.selectedItem.setName(curCity);
						AppState.selectedItem.setCurrent(true);
					}
					if (AppState.defaultItem == null
							|| TextUtils.isEmpty(AppState.defaultItem
									.getName())) {
						if (AppState.defaultItem == null) {
							AppState.defaultItem = new CascadeItem();
						}
						AppState.defaultItem
								.copyFrom(AppState.selectedItem);
					}
					// The 10 ms delay runs the default-city copy on mainHandler after this parse has
					// finished.
					mainHandler.sendMessageDelayed(
							mainHandler.obtainMessage(citySyncWhat), 10);
					needCityInit = false;
				}
			}

			// Rebuilds AppState.itemList, which cityAdapter also displays. Each city is marked
			// current when its code equals the selected city's code, and that flag is saved with
			// it so loadCachedConditions can restore the selection.
			if (cityArray != null && cityArray.length() > 0) {
				
				LogUtil.logInfo("MerListFragment", "请求数据");
				AppState.itemList.clear();
				for (int i = 0; i < cityArray.length(); i++) {
					CascadeItem city = new CascadeItem();
					city.setId(((JSONObject) cityArray.get(i)).optString("ar_id"));

					String name = ((JSONObject) cityArray.get(i))
							.optString("ar_name");
					log.append(name + " ");
					city.setCode(((JSONObject) cityArray.get(i))
							.optString("ar_code"));
					// Drops the "市" character from the displayed city name; the code keeps its
					// original value.
					city.setName(name!=null?name.replace("市", ""):name);

					if (city.getCode() != null && city.getCode()
							.equals(AppState.selectedItem.getCode())) {
						LogUtil.logInfo("test", "当前城市："+city.getCode()+city.getName());
						city.setCurrent(true);
					}else {
						LogUtil.logInfo("test", "不是当前城市："+city.getCode()+city.getName());
						city.setCurrent(false);
					}
					AppState.itemList.add(city);

				}
				// Replaces the cached city rows inside one transaction, at most once per instance,
				// so later parses update only memory.
				if (!dbSaved) {
					// 把city保存到数据库中
					database.db.beginTransaction();
					database.deleteByWhere(CascadeItem.class, "");
					for (int i = 0; i < AppState.itemList.size(); i++) {
						database.save(AppState.itemList.get(i));
					}
					database.db.setTransactionSuccessful();
					database.db.endTransaction();
					dbSaved = true;
				}
			}
			// getString throws on a missing "buitype_id" or "buitype_name", which abandons the
			// rest of the parse.
			if (buiTypeArray != null && buiTypeArray.length() > 0) {
				for (int i = 0; i < buiTypeArray.length(); i++) {
					CascadeItem type = new CascadeItem();
					type.setId(((JSONObject) buiTypeArray.get(i))
							.getString("buitype_id"));

					type.setName(((JSONObject) buiTypeArray.get(i))
							.getString("buitype_name"));
					buiTypeList.add(type);
				}
				// Each parse with business types resets the title and the selected buiTypeId to
				// the first entry.
				mainHandler.post(new Runnable() {

					@Override
					public void run() {
						buiTypeTitleView.setText(buiTypeList.get(0).getName());

						buiTypeTitleView.setVisibility(View.VISIBLE);

						buiTypeName = buiTypeList.get(0).getName();
						buiTypeId = buiTypeList.get(0).getId();
					}
				});

			}

			if (areaArray != null && areaArray.length() > 0) {
				for (int i = 0; i < areaArray.length(); i++) {
					CascadeItem area = new CascadeItem();
					// Area ids come from "ar_code", not "ar_id"; "iscity" is optional and copied
					// only when present.
					area.setId(((JSONObject) areaArray.get(i)).getString("ar_code"));
					area.setName(((JSONObject) areaArray.get(i)).getString("ar_name"));
					if (((JSONObject) areaArray.get(i)).has("iscity")) {
						area.setIsCity(((JSONObject) areaArray.get(i))
								.getString("iscity"));
					}
					areaList.add(area);
				}
			}

			if (typeArray != null && typeArray.length() > 0) {
				for (int i = 0; i < typeArray.length(); i++) {
					CascadeItem type = new CascadeItem();
					type.setId(((JSONObject) typeArray.get(i)).getString("bt_id"));

					type.setName(((JSONObject) typeArray.get(i)).getString("bt_name"));
					typeList.add(type);
				}
			}

			if (orderArray != null && orderArray.length() > 0) {
				for (int i = 0; i < orderArray.length(); i++) {
					CascadeItem order = new CascadeItem();
					order.setId(((JSONObject) orderArray.get(i))
							.getString("order_id"));
					order.setName(((JSONObject) orderArray.get(i))
							.getString("order_name"));
					orderList.add(order);
				}
			}

			if (needReload) {

				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						listView.setSelection(0);
						refreshList(); // 刷新列表的操作
					}
				});
				needReload = false;
			}

			// The posted runnable reads the field when it runs, and setPendingBuiType re-selects
			// the type now that buiTypeList is loaded.
			if (pendingBuiType != -1) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						setPendingBuiType(pendingBuiType);
						pendingBuiType = -1;
					}
				});
			}

			parsed = true;

		} catch (JSONException e) {
			LogUtil.logError("MerListFragment", e);
			e.printStackTrace();
		}
		// Runs whether or not the parse succeeded.
		mainHandler.post(new Runnable() {

			@Override
			public void run() {
				progress.dismiss();
			}
		});
	}

	/**
	 * 解析商家列表数据，第一页数据转存至数据库中
	 * 
	 * @param returnData
	 *            :服务器返回的json数据
	 */
	void loadLocalMerchants(String returnData) {
		// Runs on an executor worker, so every view change below is posted to mainHandler.
		latitude = Double.parseDouble(LoginInfoBean.getInstance(activity)
				.getLocationLat());
		longitude = Double.parseDouble(LoginInfoBean.getInstance(activity)
				.getLocationLot());
		List<MerchantModel> merchants = new ArrayList<MerchantModel>();
		merchants = MerchantHelper.parseMerchantList(returnData, latitude,
				longitude);
		// An empty page 0 shows the no-data toast only while a network is available; empty later
		// pages change nothing.
		if (merchants.size() == 0) {
			if (currentPage == 0) {
				StringBuilder names = new StringBuilder();
				for (int i = 0; i < merchants.size(); i++) {
					if (names.length() > 256) {
						break;
					}
					names.append(merchants.get(i).getName() + " ");
				}
				mainHandler.post(new Runnable() {

					@Override
					public void run() {
						if (WifiUtils.hasNetwork(activity)) {
							ToastUtil.show(activity,
									R.string.related_merchant_has_no_data);
						}
						progress.show();
					}
				});

			}

		} else {//商家列表有数据的情况下；--转存至数据库中
			// Non-empty page: the progress view is dismissed on the main thread.
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					progress.dismiss();
				}
			});
			// On page 0 with more than one merchant, the first one whose getIsCurrent is "1" is
			// moved to the top. Example: [A, B, C] with C current at i = 2: add(0, C) gives [C, A,
			// B, C], and remove(3) gives [C, A, B].
			if (currentPage == 0 && merchants.size() > 1) {
				for (int i = 0; i < merchants.size(); i++) {
					if (merchants.get(i).getIsCurrent().equals("1")) {
						merchants.add(0, merchants.get(i));
						merchants.remove(i + 1);
						break;
					}
				}

				// 把商家保存到数据库中
				database.db.beginTransaction();
				database.deleteByWhere(MerchantModel.class, "");
				for (int i = 0; i < merchants.size(); i++) {
					database.save(merchants.get(i));
				}
				database.db.setTransactionSuccessful();
				database.db.endTransaction();
				PrefsUtils.putString("cache_mer_list_date",
						System.currentTimeMillis() + "");
				
			}
			// 显示列表数据
			Message msg = mainHandler.obtainMessage();
			msg.obj = merchants;
			msg.what = initialWhat;
			msg.arg1 = currentPage;
			mainHandler.sendMessage(msg);
			// Posted after the message on the same handler, so the adapter is notified after the
			// merchants have been added.
			mainHandler.post(new Runnable() {
				public void run() {
					merchantAdapter.notifyDataSetChanged();
				}

			});
		}

	}

	private void selectBuiType(int position) {

		// position is compared against business-type ids, not used as a list index. Example: 3
		// becomes "3", and the title takes the name of the item whose id is "3". Nothing happens
		// when "3" is already selected; with no match, the id still changes and the list reloads.
		if (!buiTypeId.equals(position + "") && buiTypeList != null) {
			for (CascadeItem item : buiTypeList) {
				if (item.getId().equals(position + "")) {
					buiTypeTitleView.setText(item.getName());
					buiTypeName = item.getName();
				}
			}
			buiTypeId = position + "";
			refreshList();
		}
	}

	public static MerchantListFragment getInstance() {
		if(instance==null){
			instance = new MerchantListFragment();
		}
		
		return instance;
	}

	/** 初始化列表的titlebar */
	private void initViews() {
		// Every title and filter button sends its clicks to this fragment's onClick.
		findView(R.id.titlebar).setVisibility(View.VISIBLE);
		buiTypeTitleView = (TextView) findView(R.id.tv_title_title);
		buiTypeTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.arrow_down_write, 0);
		buiTypeTitleView.setCompoundDrawablePadding(10);
		buiTypeTitleView.setOnClickListener(this);
		buiTypeTitleView.setVisibility(View.VISIBLE);
		buiTypeTitleView.setText(R.string.mer_choice_all_mer);

		cityTitleView = (TextView) findView(R.id.tv_title_city);
		cityTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.arrow_down_write, 0);
		cityTitleView.setCompoundDrawablePadding(10);
		cityTitleView.setOnClickListener(this);

		searchButton = (ImageButton) findView(R.id.ibtn_title_right);
		searchButton.setImageResource(R.drawable.mer_searchbtn_selector);
		searchButton.setVisibility(View.VISIBLE);
		searchButton.setOnClickListener(this);

		bg = findView(R.id.v_popup_bg);
		choicesBg = findView(R.id.v_popup_choices_bg);
		
		filterButtons = new Button[3];
		filterButtons[0] = (Button) findView(R.id.btn_area);
		filterButtons[0].setOnClickListener(this);
		filterButtons[1] = (Button) findView(R.id.btn_type);
		filterButtons[1].setOnClickListener(this);
		filterButtons[2] = (Button) findView(R.id.btn_order);
		filterButtons[2].setOnClickListener(this);
	}

	/**
	 * 初始化数据库中缓存的商家列表，并开启刷新adapter
	 */
	private void loadCachedMerchants() {
		// 显示数据
		List<MerchantModel> cacheMerchants = database
				.findAll(MerchantModel.class);
		// Cached rows are shown before any network reply arrives, with loading of more pages
		// turned off.
		merchantAdapter.addMerchants(cacheMerchants);
		merchantAdapter.notifyDataSetChanged();
		listView.setPullLoadEnable(false); // 不显示更多
	}

	/**
	 * 1:把数据库中的cascade(城市列表，城市选择状态)读取到appstate和数据适配器中，并设置实时刷新 2:读取缓存
	 */
	private void loadCachedConditions() {
		List<CascadeItem> cacheConditions = database
				.findAll(CascadeItem.class);
		// The shared city list is cleared even when the cache is empty, which leaves the city
		// popup unavailable until the server returns cities.
		AppState.itemList.clear();
		if (cacheConditions != null && cacheConditions.size() != 0) {
			for (CascadeItem item : cacheConditions) {
				// Every cached city flagged current becomes selectedItem in turn, so the last
				// flagged one wins.
				if (item.isCurrent()) {
					LogUtil.logInfo("test", item.getCode()+item.getName());
					AppState.selectedItem = item;
					if(AppState.defaultItem == null || TextUtils.isEmpty(AppState.defaultItem.getName())){
						if (AppState.defaultItem == null) {
							AppState.defaultItem = new CascadeItem();
						}
						AppState.defaultItem.copyFrom(AppState.selectedItem);
					}
				}
			}
			// Queues the unconditional copy of selectedItem into defaultItem, after the guarded
			// copy above.
			mainHandler.sendMessageDelayed(
					mainHandler.obtainMessage(citySyncWhat), 10);
			AppState.itemList.addAll(cacheConditions);
			
			// No list row is highlighted after loading from the cache.
			AppState.selectedIndex = -1;
			cityAdapter.setSelectedPosition(-1);
			cityAdapter.notifyDataSetChanged();
			LogUtil.logInfo("MerListFragment", "读取缓存");
		}

	}

	final void refreshList() {
		// Parameters are rebuilt from the current filter fields, then the base class reloads the
		// merchant list from the first page.
		HashMap<String, String> params = buildMerchantParams();
		setParams(params);
		setRequestKey("get_bui_list");
		
		loadData(true, true); // 更新列表
	}

	/**
	 * 
	 * @return params，列表页面所有筛选条件（经度，纬度，类型，城市，大类等）的map
	 */
	final HashMap<String, String> buildMerchantParams() {
		latitude = Double.parseDouble(LoginInfoBean.getInstance(activity)
				.getLocationLat());
		longitude = Double.parseDouble(LoginInfoBean.getInstance(activity)
				.getLocationLot());
		HashMap<String, String> params = new HashMap<String, String>();
		// The router's smac is sent only when it is non-empty.
		String smac = MyApplication.routerInfo.getSmac();
		if (smac != null && smac.length() > 0) {
			params.put("smac", smac);
		}

		// Without Wi-Fi the global current merchant and the stored bui id are cleared, so no
		// "bui_id" is sent below.
		if (!WifiUtils.isWifiConnected(activity)) {
			MyApplication.setCurrentMerchant(null);
			MerchantInfoBean.getInstance().setBuiId("");
		}

		// The current merchant's bui id is used when it is non-empty; otherwise MerchantInfoBean's
		// id is used, and it is sent only if non-empty.
		String buiId = null;
		if (MyApplication.getCurrentMerchant() == null) {
			buiId = MerchantInfoBean.getInstance().getBuiId();
		} else if (MyApplication.getCurrentMerchant().getBuiID() == null
				|| MyApplication.getCurrentMerchant().getBuiID().equals("")) {
			buiId = MerchantInfoBean.getInstance().getBuiId();
		} else {
			buiId = MyApplication.getCurrentMerchant().getBuiID();
		}

		if (buiId != null && buiId.length() > 0) {
			params.put("bui_id", buiId);
		}
		if (doValue != null && doValue.length() > 0) {
			params.put("do", doValue);
		}
		if (searchName != null && searchName.length() > 0) {
			params.put("search_name", searchName);
		}

		if (filterMode == 0) {
			params.put("city", cityId);
		} else {
			params.put("area", areaFilter);

		}

		if (typeFilter != null && typeFilter.length() > 0) {
			params.put("type", typeFilter);
		}
		if (orderFilter != null && orderFilter.length() > 0) {
			params.put("order", orderFilter);
		}

		// Coordinates are sent only when positive, so a stored 0 leaves "lot" and "lat" out.
		if (longitude != Double.MIN_VALUE && longitude > 0)
			params.put("lot", longitude + "");
		if (latitude != Double.MIN_VALUE && latitude > 0)
			params.put("lat", latitude + "");
		if (buiTypeId != null && buiTypeId.length() > 0) {
			params.put("buitype_id", buiTypeId);
		}
		if (cityFlag != null && cityFlag.length() > 0) {
			params.put("iscity", cityFlag);
		}
		return params;
	}

	/** 请求筛选条件及城市列表，在刷新城市列表和进入应用时使用 */
	final void requestSearchCondition() {
		// Asks only for search conditions, passing false for refresh.
		HashMap<String, String> params = buildConditionParams();
		request("get_search_condition", params, false);
	}

	/** 发出get_search_condiction接口请求时使用，包括经纬度和版本号,smac等参数 */
	private HashMap<String, String> buildConditionParams() {
		// Requests condition type "all" together with the app version code, position, city id and
		// smac.
		appVersion = AppVersionUtil.getVersionCode(activity);
		latitude = Double.parseDouble(LoginInfoBean.getInstance(activity)
				.getLocationLat());
		longitude = Double.parseDouble(LoginInfoBean.getInstance(activity)
				.getLocationLot());
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "all");
		if (longitude != Double.MIN_VALUE && longitude > 0) {
			params.put("lot", longitude + "");
		}

		if (latitude != Double.MIN_VALUE && latitude > 0) {

			params.put("lat", latitude + "");
		}
		// Side effect on a view: the area button goes back to its default label once area choices
		// are loaded, so this must run on the UI thread.
		if (areaList != null && areaList.size() > 0) {
			filterButtons[0].setText(R.string.mer_choice_area);
		}

		if (cityId != null && !cityId.equals("")) {
			params.put("cityid", cityId);
		}
		String smac = MyApplication.routerInfo.getSmac();
		if (smac != null && smac.length() > 0) {
			params.put("smac", smac);
		}
		params.put("version", appVersion + "");

		return params;
	}

	/** 显示城市列表并监听城市点击事件 */
	private void showCityPopup() {

		// The popup is built only once; later calls just show it again.
		if (cityPopup == null) {
			cityPopup = new PopupWindow(
					activity.getParent() == null ? activity : activity
							.getParent());
			cityPopup.setBackgroundDrawable(new BitmapDrawable());
			cityPopup
					.setWidth(activity.getWindowManager().getDefaultDisplay()
							.getWidth());
			cityPopup.setHeight(LayoutParams.WRAP_CONTENT);
			cityPopup.setOutsideTouchable(true);
			cityPopup.setFocusable(true);
			cityPopupView = LayoutInflater.from(activity).inflate(
					R.layout.city_container, null);

			cityPopup.setContentView(cityPopupView);
			currentCityView = (TextView) cityPopupView
					.findViewById(R.id.tv_current_city);
			cityListView = (ListView) cityPopupView
					.findViewById(R.id.list_city);
			// The current-city label is selectedItem's name with the R.string.city text removed.
			currentCityView.setText(AppState.selectedItem.getName().replace(
					getString(R.string.city), ""));
			currentCityView.setVisibility(View.VISIBLE);

			currentCityView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					if (!WifiUtils.hasNetwork(activity)) {
						ToastUtil.show(activity,
								R.string.unavailable_current_network_check);
						return;
					}
					MyApplication.locationRefreshEnabled = true;

					if (searchPopupView != null) {
						TextView addressView = (TextView) searchPopupView
								.findViewById(R.id.tv_indent_search_addr);
						addressView.setText(R.string.location_refresh);
					}

					if (refreshButton != null) {
						refreshButton.setEnabled(false);
					}

					MyApplication application = (MyApplication) activity
							.getApplication();
					application.startLocation();
					needCityInit = true;
					cityId = "";
					cityFlag = "";
					doValue = "";
					filterMode = 0;
					needReload = true;
					// 默认城市状态选择的重置操作
					areaFilter = "0";
					// cityAdapter was built over AppState.itemList, so clearing it empties the
					// popup list too.
					AppState.itemList.clear();
					AppState.selectedIndex = -1;
					cityAdapter.setSelectedPosition(-1);
					pendingRefresh = true;
					HashMap<String, String> params = buildMerchantParams();
					setParams(params);
					setRequestKey("get_bui_list");

					loadData(true, true); // 列表搜索，获取当前列表情况
				}
			});
			cityListView.setAdapter(cityAdapter);
			cityListView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (!WifiUtils.hasNetwork(activity)) {
						ToastUtil.show(activity,
								R.string.unavailable_current_network_check);
						return;
					}

					// The chosen city's id and code are stored in LoginInfoBean along with the
					// in-memory filter.
					LoginInfoBean.getInstance(activity).setChooseCityId(
							AppState.itemList.get(position).getId());
					LoginInfoBean.getInstance(activity).setChooseCityCode(
							AppState.itemList.get(position).getCode());

					pendingBuiType = -1;

					cityAdapter.setSelectedPosition(position);
					cityAdapter.notifyDataSetChanged();
					cityTitleView.setText(AppState.itemList.get(position).getName()
							.replace("市", ""));
					cityTitleView.setText(AppState.itemList.get(position).getName()
							.replace("市", ""));
					AppState.defaultItem
							.copyFrom(AppState.itemList.get(position));
					// cityId takes the city's id and cityFlag its code; the area filter goes back
					// to "0" for the new city.
					cityId = AppState.itemList.get(position).getId();
					cityFlag = AppState.itemList.get(position).getCode();
					cityPopup.dismiss();
					filterMode = 0;
					areaFilter = "0";
					resetPaging();
					requestSearchCondition();
					// Set after the condition request is sent; the reload happens only if
					// parseSearchCondition runs after this flag is set.
					needReload = true;
					// onResume uses this to highlight the chosen row when it resyncs the title.
					AppState.selectedIndex = position;

				}

			});
			cityPopup.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					if (bg != null) {
						bg.setVisibility(View.GONE);
					}
					// Restores the title from selectedItem when the city title is left empty.
					if (cityTitleView.getText() != null
							&& cityTitleView.getText().equals("")) {

						cityTitleView
								.setText(AppState.selectedItem.getName()
										.replace(getString(R.string.city), ""));
						cityTitleView.setVisibility(View.VISIBLE);
					}
				}
			});
			if (currentCityView.getText() != null
					&& currentCityView.getText().equals("")) {
				currentCityView.setText(AppState.selectedItem.getName()
						.replace(getString(R.string.city), ""));
				currentCityView.setVisibility(View.VISIBLE);
			}
		}

		if (bg != null) {
			bg.setVisibility(View.VISIBLE);
		}
		cityPopup.showAsDropDown(findView(R.id.titlebar));
	}

	/** 弹出搜索框，及监听搜索点击事件和刷新位置按钮 */
	private void showSearchPopup() {
		// A new search popup is built on every call.
		searchPopup = new PopupWindow(
				activity.getParent() == null ? activity : activity.getParent());
		searchPopup.setBackgroundDrawable(new BitmapDrawable());
		searchPopup.setWidth(activity.getWindowManager().getDefaultDisplay()
				.getWidth());
		searchPopup.setHeight(LayoutParams.WRAP_CONTENT);
		searchPopup.setOutsideTouchable(true);
		searchPopup.setFocusable(true);
		searchPopupView = LayoutInflater.from(activity).inflate(
				R.layout.mer_search_popupview, null);

		searchPopup.setContentView(searchPopupView);
		refreshButton = (ImageButton) searchPopupView
				.findViewById(R.id.btn_indent_search_refresh);
		// Refresh, search and cancel clicks are all handled in onClick.
		refreshButton.setOnClickListener(this);
		searchEdit = (EditText) searchPopupView
				.findViewById(R.id.edt_mer_search);
		searchPopupView.findViewById(R.id.bus_search_btn)
				.setOnClickListener(this);
		searchPopupView.findViewById(R.id.btn_search_cancel)
				.setOnClickListener(this);

		String locationAddress = LoginInfoBean.getInstance(activity)
				.getLocationAddr();
		searchAddressView = (TextView) searchPopupView
				.findViewById(R.id.tv_indent_search_addr);
		if (!TextUtils.isEmpty(locationAddress)) {
			searchAddressView.setText(locationAddress);
		}

		// On dismiss the address label shows the stored address again, and the refresh button
		// disabled by a location refresh is enabled.
		searchPopup.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				if (bg != null) {
					bg.setVisibility(View.GONE);
				}
				TextView addressView = (TextView) searchPopupView
						.findViewById(R.id.tv_indent_search_addr);
				String address = LoginInfoBean.getInstance(activity)
						.getLocationAddr();
				if (!TextUtils.isEmpty(address)) {
					addressView.setText(address);
				}

				if (searchPopupView != null) {
					refreshButton.setEnabled(true);
				}
			}
		});
		if (bg != null) {
			bg.setVisibility(View.VISIBLE);
		}
		searchPopup.showAsDropDown(findView(R.id.titlebar));
	}

	@Override
	public void onRequestSuccess(String id, final String returnData) {
		if ("get_bui_list".equals(id))
		{

			// The body is parsed only when currentPage equals the base class's pageIndex;
			// onPageData runs in either case.
			if (currentPage == pageIndex) {

				RequestManager.executor.execute(new Runnable() {

					@Override
					public void run() {
						loadLocalMerchants(returnData);

					}
				});

			}
			onPageData(id, returnData);

		} else if ("get_search_condition".equals(id)) {
			// Parsing is posted to mainHandler for this single-key response.
			mainHandler.post(new Runnable() {

				@Override
				public void run() {
					parseSearchCondition(returnData);
				}
			});
		} else {

			// A combined response from requestMerchants arrives under another id, so the body text
			// decides which parsers run.
			if (returnData.contains("get_bui_list")) {

				if (currentPage == pageIndex) {

					RequestManager.executor.execute(new Runnable() {

						@Override
						public void run() {
							loadLocalMerchants(returnData);

						}
					});

				}
				onPageData(id, returnData);

			}
			if (returnData.contains("get_search_condition")) {
				// In the combined case parsing runs directly on the calling thread instead of
				// being posted.
				parseSearchCondition(returnData);
			}
		}
	}

	@Override
	public void onRetryRequests(Collection<String> coll) {
		// A retry restarts paging and sends the combined request again.
		resetPaging();
		requestMerchants(true);
	}

	private void requestMerchants(boolean refresh) {
		// Merchant parameters are laid over the condition parameters, so shared keys take the
		// merchant value. Example: typeFilter "" keeps "type" = "all", while typeFilter "5" sends
		// "5".
		HashMap<String, String> params = buildConditionParams();
		HashMap<String, String> merchantParams = buildMerchantParams();
		params.putAll(merchantParams);
		// start is an item offset: page 2 with a page size of 20 sends start = 40.
		params.put("start", currentPage * getPageSize() + "");
		params.put("size", getPageSize() + "");
		request(requestKeys, params, refresh, true);
	}

	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	@Override
	public void onRequestFailed(String id, String msg) {
		onPageError(id, msg);
		ToastUtil.show(activity, msg);
		// After a failed merchant request with nothing listed, the progress view is shown.
		if (id.equals("get_bui_list") && merchantAdapter.getCount() == 0) {
			progress.show();
		}
	}

	/**
	 * Stores the choice, scrolls to the top and selects at once; if the value is still set,
	 * parseSearchCondition applies it again after the next parse.
	 */
	public void setPendingBuiType(int pendingBuiType) {
		this.pendingBuiType = pendingBuiType;
		mainHandler.post(new Runnable() {
			
			@Override
			public void run() {
				listView.setSelection(0);
				
			}
		});
		selectBuiType(this.pendingBuiType);
	}
	
	public void dropPinnedMerchant(){
		// Removes the merchant pinned at the top by loadLocalMerchants, but only when it is
		// flagged current and is not the only row.
		if (merchantAdapter.merchants.size()>1
			&&merchantAdapter.merchants.get(0).getIsCurrent().equals("1")) {
			merchantAdapter.getMerchants().remove(0);
			merchantAdapter.notifyDataSetChanged();
		}
	}
	public void refreshAll(){
		progress.show();
		resetPaging();
		refreshList();
	}
	/**
	 * 初始化商家列表页面，静态维护instance
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		// The body layout must be set before initViews looks up its views, and cityAdapter and
		// database must exist before the cache loaders below use them.
		setBodyLayout(R.layout.f_mer_list);
		initViews();
		cityAdapter = new CityListAdapter(activity, AppState.itemList);
		latitude = Double.parseDouble(LoginInfoBean.getInstance(activity)
				.getLocationLat());
		longitude = Double.parseDouble(LoginInfoBean.getInstance(activity)
				.getLocationLot());
		AppState.selectedItem.getCode();
		database = FinalDb.create(activity); // 使用finalDb处理数据库
		merchantAdapter = new MerchantListAdapter(activity);
		setAdapter(merchantAdapter);

		setItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				MerchantModel merchant = 
	   (MerchantModel) MerchantListFragment.this.merchantAdapter.getMerchants().get(position);
				LogUtil.logInfo("MerListFragment", merchant.getIsCurrent() + "");
				MerchantModel selectedMerchant = MyApplication.getCurrentMerchant();
				// The tapped merchant becomes the global current merchant unless it is already the
				// current one, Wi-Fi is connected, and its MAC matches the selected merchant's or
				// is unknown.
				if (!merchant.getIsCurrent().equals("1") || !WifiUtils.isWifiConnected(activity)
						|| (merchant.getBuiMac() != null
								&& selectedMerchant != null
								&& selectedMerchant.getBuiMac() != null && !merchant
								.getBuiMac().equals(
										selectedMerchant.getBuiMac()))) {
					MyApplication.setCurrentMerchant(merchant); // 设置全局变量
				}

				MerchantInfoBean.getInstance()
						.setBuiName(merchant.getName());
				MerchantInfoBean.getInstance().setBuiId(
						merchant.getBuiID() + "");
				resetPaging();
				// The rest of the tap handling goes to MerchantItemClickListener after the shared
				// merchant info is updated.
				new MerchantItemClickListener(MerchantListFragment.this).onItemClick(parent, view, position, id);
			}

		});

		// Cached merchants and cities are shown first, then the combined network request is sent.
		loadCachedMerchants();
		loadCachedConditions();

		HashMap<String, String> params = buildMerchantParams();
		setParams(params);
		setRequestKey("get_bui_list");
		requestMerchants(true);
		listView.setXRefreshListener(new OwnerLoadListener(this));

		instance = this;

		// Registered for "receiver_location_address" and unregistered in onDestroy; both calls
		// swallow any Throwable.
		locationReceiver = new LocationChangeReceiver(this);
		try {
			activity.registerReceiver(locationReceiver, new IntentFilter(
					"receiver_location_address"));
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.list_reload:
			// Asks the request manager to resend its pending requests.
			requestManager.notifyPending();
			break;
		case R.id.btn_area:
			// A filter popup opens only after its choices have been loaded by a condition parse.
			if (areaList != null && areaList.size() > 0) {
				popupType = FilterTab.AREA;

				filterButtons[0]
						.setBackgroundResource(R.drawable.mer_list_item_checked);
				showChoices(areaList, areaId, areaName, Gravity.LEFT | Gravity.CENTER_VERTICAL);
			}
			break;
		case R.id.btn_type:
			if (typeList != null && typeList.size() > 0) {
				popupType = FilterTab.TYPE;
				filterButtons[1]
						.setBackgroundResource(R.drawable.mer_list_item_checked);
				showChoices(typeList, typeId, typeName, Gravity.LEFT | Gravity.CENTER_VERTICAL);
			}
			break;
		case R.id.btn_order:
			if (orderList != null && orderList.size() > 0) {
				popupType = FilterTab.ORDER;
				filterButtons[2]
						.setBackgroundResource(R.drawable.mer_list_item_checked);
				showChoices(orderList, orderId, orderName, Gravity.LEFT | Gravity.CENTER_VERTICAL);
			}
			break;
		case R.id.btn_indent_search_refresh: // 刷新位置数据，查询地址
			// Does the same resets as tapping the current city, but sends the combined request so
			// the conditions and the first page reload together.
			if (!WifiUtils.hasNetwork(activity)) {
				ToastUtil.show(activity,
						R.string.unavailable_current_network_check);
				return;
			}
			MyApplication.locationRefreshEnabled = true;

			if (searchPopupView != null) {
				TextView addressView = (TextView) searchPopupView
						.findViewById(R.id.tv_indent_search_addr);
				addressView.setText(R.string.location_refresh);
			}

			if (refreshButton != null) {
				refreshButton.setEnabled(false);
			}

			MyApplication application = (MyApplication) activity
					.getApplication();
			application.startLocation();
			needCityInit = true;
			cityId = "";
			cityFlag = "";
			doValue = "";
			filterMode = 0;
			needReload = true;
			// 默认城市状态选择的重置操作
			areaFilter = "0";
			AppState.itemList.clear();
			AppState.selectedIndex = -1;
			cityAdapter.setSelectedPosition(-1);
			HashMap<String, String> params = buildMerchantParams();
			setParams(params);
			setRequestKey("get_bui_list");
			requestMerchants(true);
			break;
		case R.id.btn_search_cancel:
			if (searchPopup != null) {
				searchPopup.dismiss();
			}
			break;
		case R.id.bus_search_btn:
			// searchName is kept, so later merchant requests from this list also carry
			// "search_name".
			searchName = searchEdit.getText().toString();
			if (searchName != null && searchName.length() > 0) {
				searchPopup.dismiss();
				Intent intent = new Intent(activity, MerSearchListActivity.class);
				intent.putExtra("text", searchEdit.getText().toString());
				intent.putExtra("iscity", cityFlag);
				startActivity(intent);
			} else {
				ToastUtil.show(activity, R.string.indent_search_inllegal);
				return;
			}
			break;
		case R.id.tv_title_title: // 商家类别的title按钮点击
			if (buiTypeList != null && buiTypeList.size() > 0) {

				popupType = FilterTab.TITLE;
				showChoices(buiTypeList, buiTypeName, buiTypeDefault,
						Gravity.CENTER);
			}
			break;
		case R.id.ibtn_title_right: // 商家列表的搜索按钮
			showSearchPopup();
			break;
		case R.id.tv_title_city: // 商家列表的城市列表按钮
			// The city popup opens only after the shared city list has been filled from the cache
			// or the server.
			if (AppState.itemList == null
					|| AppState.itemList.size() <= 0) {
				LogUtil.logInfo("MerListFragment", "城市列表为空");
			} else {
				showCityPopup();
			}
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			activity.unregisterReceiver(locationReceiver);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDetach() {
		instance = null;
		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();
		// With no current merchant or an empty bui id, the pinned current merchant is taken off
		// the top of the list.
		if (MyApplication.getCurrentMerchant()==null||TextUtils.isEmpty(MyApplication.getCurrentMerchant().getBuiID())) {
			dropPinnedMerchant();
		}
		// 当地址改变时刷新地址
		if (parsed
				&& AppState.selectedItem != null
				&& !"".equals(AppState.selectedItem
						.getName())) {

			String city = AppState.defaultItem
					.getName().replace("市", "");

			// When another screen has changed AppState.defaultItem, the title, city filters and
			// highlighted row are synced, and the conditions and list are reloaded from the first
			// page.
			if (!city.equals(cityTitleView.getText().toString())) {
				if (cityAdapter != null) {
					cityAdapter
							.setSelectedPosition(AppState.selectedIndex);
				}
				cityTitleView.setText(city);

				cityFlag = AppState.defaultItem
						.getCode();
				cityId = AppState.defaultItem
						.getId();

				filterMode = 0;
				areaFilter = "0";
				resetPaging();
				requestSearchCondition();
				needReload = true;
			}
		}
	}

}
