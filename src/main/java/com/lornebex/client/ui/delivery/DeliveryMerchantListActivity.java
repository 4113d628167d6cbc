/*
 * Shows a paged list of delivery merchants near the user's saved default address or current
 * location, with filter popups, a sales-volume toggle, search and address selection. Loads go
 * through requestData under key names, and a combined name bundles the default address, the filter
 * setup, the merchant list and, for a user with a login token, a merchant tip. onRequestSuccess
 * routes each response to parseDefaultAddr, parseSetInfo, parseMerchantList or parseBuiTip, in
 * that order. parseDefaultAddr sets the coordinates and address id that getRequestParams sends,
 * and parseSetInfo fills the item lists behind the filter popups. A merchant's detail page is
 * hosted in listLayout, and showMerchantList or the back key returns to the list.
 */
package com.lornebex.client.ui.delivery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.TabMainActivity;
import com.lornebex.client.base.BaseXListFragment;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.bean.MerTakeoutListBean;
import com.lornebex.client.bean.PopWindowMenuBean;
import com.lornebex.client.config.AppState;
import com.lornebex.client.net.RequestManager;
import com.lornebex.client.ui.delivery.address.AddressManageActivity;
import com.lornebex.client.ui.merchant.MerchantInfoFragment;
import com.lornebex.client.util.JsonUtil;
import com.lornebex.client.util.LocationHelper;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.MerchantHelper;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.widget.AlertDialogBuilder;
import com.lornebex.client.widget.XListView;
import com.lornebex.client.widget.filter.FilterPopup;
import com.lornebex.client.widget.filter.FilterType;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base class supplies listView, currentPage, requestedPage, the paging calls and requestData;
 * the static instance points at the most recently created screen until that screen is destroyed.
 */
public class DeliveryMerchantListActivity extends BaseXListFragment implements View.OnClickListener {

	/* Instances */
	public static DeliveryMerchantListActivity instance = null;
	/**
	 * Set to this in onCreate; popups, animations and the location receiver are built and
	 * registered with it.
	 */
	Context activityContext;
	/**
	 * Its token decides in loadMerchants whether the combined request also asks for the merchant
	 * tip.
	 */
	private LoginInfoBean loginInfo;
	/**
	 * Local cache of the most recent first page of merchants, written by parseMerchantList and
	 * read back at startup by loadLocalMerchants.
	 */
	private FinalDb db;

	private static final String TAG = DeliveryMerchantListActivity.class.getSimpleName();
	
	/**
	 * Each key is both a request name and the top-level JSON key of its response, so the parse
	 * methods look up the same strings.
	 */
	private final String BUI_LIST_KEY = "takeout_bui_list";
	private final String SETINFO_KEY = "takeout_setinfo";
	private final String DEFAULT_ADDR_KEY = "puser_default_addr";
	private final String BUI_TIP_KEY = "takeout_bui_list_tip";
	/**
	 * A combined request name matches none of the single keys, so onRequestSuccess sends its
	 * response through the substring checks.
	 */
	private final String ALL_KEYS_A = DEFAULT_ADDR_KEY + "," + SETINFO_KEY + "," + BUI_LIST_KEY;
	/**
	 * Used only when the login token is non-empty, because only then is the merchant tip
	 * requested.
	 */
	private final String ALL_KEYS_B = DEFAULT_ADDR_KEY + "," + SETINFO_KEY + "," + BUI_LIST_KEY + "," + BUI_TIP_KEY;
	
	/**
	 * Result codes matched in onActivityResult; the detail, open and close codes act on
	 * deliveryDialog.
	 */
	private static final int REQUEST_DELIVERY_OPEN = 292;
	private static final int REQUEST_BUI_DETAIL = 291;
	private final int REQUEST_ADDRESS = 1;
	private final int REQUEST_SEARCH = 2;
	private static final int REQUEST_BUI_CLOSE = 293;
	/**
	 * Same value as the -1 that parseDefaultAddr stores in AppState.defaultAddressId and that onResume
	 * checks, so both mean "no saved address".
	 */
	private final int NO_ADDRESS_ID = -1;
	
	/* List data */
	int typeId, consumeId, orderId, saleVolume;

	/**
	 * Stays 0 until a set-info response carries default_distance, so the distance branch in
	 * parseMerchantList also runs before any set info arrives.
	 */
	private int defaultDistance;
	/**
	 * Sent as pa_id by getRequestParams whenever it differs from NO_ADDRESS_ID, and compared with
	 * AppState.defaultAddressId in onResume.
	 */
	int defaultAddrId;
	/**
	 * onResume compares it with AppState's city to decide whether to reload.
	 */
	private String selectedTypeName, cityId;
	String buiId;
	/**
	 * Text of the saved default address, shown by showAddressBar(true).
	 */
	private String addrName = "";
	/**
	 * Boxed values: getRequestParams refills them from the device location when there is no
	 * default address, and parseMerchantList measures each merchant's distance from them.
	 */
	private Double latitude, longitude;
	/**
	 * Set from the search screen's result and added to the query only by requestMerchants.
	 */
	private String searchWord;
	/**
	 * True only after a default-address response with a non-empty object; it chooses the location
	 * source in getRequestParams.
	 */
	boolean hasDefaultAddr;
	/**
	 * Set by selectType and cleared by showMerchantList, so it affects only the next call.
	 */
	private boolean fromTypeSelect;
	
	/* Top bar */
	TextView addrText;
	/**
	 * Hidden while a merchant's detail page is shown and restored by showMerchantList.
	 */
	private LinearLayout addrBar;
	private ImageButton searchButton;
	
	/* Filter bar */
	ViewGroup[] sortLayouts;
	ImageView[] sortArrows;
	/**
	 * In all three arrays, index 0 is the distance tab (order popup), 1 the type tab (type popup)
	 * and 2 the sales tab, whose text also anchors the consume popup.
	 */
	private TextView[] sortTexts;
	
	/**
	 * Started on a tab's arrow when that tab opens its popup.
	 */
	private Animation rotateUpAnim;
	Animation rotateDownAnim;
	Animation typeArrowDownAnim;
	Animation ratesArrowDownAnim;
	/**
	 * Index of the highlighted tab; -1 means none has been chosen yet.
	 */
	private int selectedSortIndex = -1;
	
	/**
	 * Created empty in initViews; each set-info response replaces the order and consume lists,
	 * while the type list is cleared and refilled in place.
	 */
	private List<PopWindowMenuBean> orderItems;
	private List<PopWindowMenuBean> typeItems;
	private List<PopWindowMenuBean> consumeItems;
	/**
	 * Created together on the first set-info response by refreshFilterPopups; until then onClick
	 * will not open any of them.
	 */
	private FilterPopup orderPopup;
	private FilterPopup typePopup;
	private FilterPopup consumePopup;
	
	/* Search popup */
	FilterPopup searchPopup;
	/**
	 * Dimming view shown behind an open filter popup.
	 */
	View popupChoicesBg;
	View popupBg;
	TextView searchAddrText;
	ImageButton searchRefreshButton;
	EditText searchEdit;
	private Button searchCancelButton;
	private Button searchSubmitButton;
	String unusedText;
	
	/* Restaurant list contents */
	private Button connNetButton;
	private TextView reloadText;
	private TextView noTypeText;
	private LinearLayout noNearbyLayout;
	private LinearLayout noConnLayout;
	/**
	 * Created in onCreate after the views are bound; first-page responses replace its rows and
	 * later pages append.
	 */
	MerDeliveryListAdapter merchantAdapter;
	private RelativeLayout mainLayout;
	/**
	 * Registered in onCreate for the location-address broadcast and unregistered in onDestroy.
	 */
	private DeliveryMerchantLocationReceiver locationReceiver;
	/**
	 * Holds only the last parsed page; the search button checks whether it is empty.
	 */
	private ArrayList<MerTakeoutListBean> merchants;
	boolean showingEmptyState;
	/**
	 * Hosts the merchant detail page; while it is visible, onBackPressed returns to the list.
	 */
	public LinearLayout listLayout;
	/**
	 * Detail page; request callbacks, resume and activity results are forwarded to it while it
	 * exists.
	 */
	private MerchantInfoFragment deliveryDialog;
	/**
	 * firstLoad is cleared by the first merchant-list response, and firstLoadDone records whether
	 * that response had any rows.
	 */
	private boolean firstLoad = true;
	private boolean firstLoadDone;
	/**
	 * Set when the address screen reports a change, so that parseDefaultAddr reloads the list with
	 * the new coordinates.
	 */
	private boolean pendingAddrLoad;
	/**
	 * Limits the not-open dialog to one showing for each instance of this screen.
	 */
	private boolean firstNoOpenDialog = true;
	
	/**
	 * Location text from LoginInfoBean; when non-empty, search is allowed even with an empty list.
	 */
	String locationAddr = "";
	
	/**
	 * Always builds and returns a new list, so the passed-in list is left untouched and callers
	 * must assign the result. Each element is read as "id=text", split on "=": "3=Fast" gives id
	 * "3" and text "Fast", and in "a=b=c" the part after the second "=" is dropped. A null array
	 * gives an empty list; an element without "=" has no split[1], so indexing it throws.
	 */
	private ArrayList<PopWindowMenuBean> parseContents(List<PopWindowMenuBean> dstList, JSONArray jsonArray) throws JSONException {
		dstList = new ArrayList<PopWindowMenuBean>();
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				PopWindowMenuBean item = new PopWindowMenuBean();
				String entry = jsonArray.get(i).toString().trim();
				String[] split = entry.split("=");
				item.setId(split[0]);
				item.setItemText(split[1]);
				dstList.add(item);
			}
		}
		return (ArrayList<PopWindowMenuBean>) dstList;
	}
	
	
	/**
	 * Shows the dialog only when hasHomeDelivery is 0 and no such dialog has appeared yet; the
	 * confirm listener receives fromMultipleHistory.
	 */
	private void displayNoOpenOverlay(int hasHomeDelivery, boolean fromMultipleHistory) {
		if (hasHomeDelivery != 0 || !firstNoOpenDialog) {
			return;
		}
		firstNoOpenDialog = false;
		AlertDialogBuilder ab = new AlertDialogBuilder(this).setCancelable(false).setMessage(R.string.mer_no_open_takeout)
		.setConfirmVisible(true).setCancelVisible(true).setConfirmTextVisible(true).setHintVisible(true).setHint(R.string.withhold_hint).setConfirmText(R.string.free_open);
		ab.setConfirmListener(new DeliveryMerchantActionClickListener(this, fromMultipleHistory)).show();
	}
	
	
	/**
	 * Clears all three tab backgrounds when a different tab is chosen; the caller then sets the
	 * checked background on the chosen tab, and clicking the same tab again leaves the backgrounds
	 * unchanged.
	 */
	private void highlightSortTab(int selectedIndex) {
		if (selectedIndex != this.selectedSortIndex) {
			for (int index = 0; index < this.sortLayouts.length; index++) {
				ViewGroup viewGroup = this.sortLayouts[index];
				viewGroup.setBackgroundResource(0);
			}
		}
	}

	/* List handling */

	void loadMerchants(boolean relog) {
		// Reloads the current page together with address, set info and, when logged in, the tip;
		// start is currentPage times the page size, so page 2 with size 10 gives start 20.
		Map<String, String> params = getRequestParams();
		params.put("start", currentPage * getPageSize() + "");
		params.put("size", getPageSize() + "");
		LogUtil.logDebug(TAG, "loginBean = " + loginInfo.getBtoken());
		// A null or empty token sends the three-key request, and any other token sends the
		// four-key request that includes the tip.
		if (loginInfo == null || loginInfo.getBtoken() == null || "".equals(loginInfo.getBtoken())) {
			requestData(ALL_KEYS_A, params, relog, false);
		} else {
			requestData(ALL_KEYS_B, params, relog, false);
		}
	}
	
	/**
	 * refreshFilterPopups runs even when parsing fails or the key is missing, so the popups exist
	 * after the first set-info response of any kind.
	 */
	private void parseSetInfo(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.has("takeout_setinfo")) {
				JSONObject setInfoObject = jsonObject.getJSONObject(SETINFO_KEY);
				JSONArray consumeArray = setInfoObject.optJSONArray("consume");
				consumeItems = parseContents(consumeItems, consumeArray);
				
				JSONArray orderArray = setInfoObject.optJSONArray("takeout_order");
				orderItems = parseContents(orderItems, orderArray);
				JSONArray typeJson = setInfoObject.optJSONArray("takeout_type");
				
				// An empty or missing type array therefore leaves the type list empty, and types
				// with a blank name are skipped.
				if (typeItems != null)
					typeItems.clear();
				if (typeJson != null && typeJson.length() > 0) {
					JSONObject typeObject;
					for (int i = 0; i < typeJson.length(); i++) {
						typeObject = typeJson.optJSONObject(i);
						PopWindowMenuBean popMenuBean = new PopWindowMenuBean();
						popMenuBean.setId(typeObject.optString("tt_id"));
						popMenuBean.setItemText(typeObject.optString("tt_name"));
						popMenuBean.setEnable(typeObject.optInt("tcl_enable"));
						if (popMenuBean.getItemText() == null || popMenuBean.getItemText().trim().equals(""))
							continue;
						else
							typeItems.add(popMenuBean);
					}

				}
				// Kept at its previous value when the response omits default_distance.
				if (setInfoObject.has("default_distance")) {
					defaultDistance = setInfoObject.optInt("default_distance");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		refreshFilterPopups();
	}
	
	/**
	 * With an address, shows addrName and rebuilds the search popup anchored to the search button
	 * with new listeners; without one, shows the location text, and an empty location text leaves
	 * the label's earlier text in place.
	 */
	void showAddressBar(boolean hasAddr) {
		if (hasAddr) {
			addrText.setText(addrName);
			addrText.setVisibility(View.VISIBLE);
			locationAddr = LoginInfoBean.getInstance(activityContext).getLocationAddr();
			searchPopup = new FilterPopup(activityContext, searchButton);
			searchPopup.setLayoutResId(R.layout.mer_search_popupview);
			View contentView = searchPopup.getContentView();
			searchAddrText = (TextView) contentView.findViewById(R.id.tv_indent_search_addr);
			searchAddrText.setText(locationAddr);
			searchRefreshButton = (ImageButton) contentView.findViewById(R.id.btn_indent_search_refresh);
			searchEdit = (EditText) contentView.findViewById(R.id.edt_mer_search);
			searchCancelButton = (Button) contentView.findViewById(R.id.btn_search_cancel);
			searchSubmitButton = (Button) contentView.findViewById(R.id.bus_search_btn);
			searchRefreshButton.setOnClickListener(new DeliveryMerchantClickListener(this));
			searchCancelButton.setOnClickListener(new DeliveryMerchantClickListener(this));
			searchSubmitButton.setOnClickListener(new DeliveryMerchantClickListener(this));
			searchPopup.setFilterTypeListener(new DeliveryMerchantSortMenuListener(this));
		} else {
			locationAddr = LoginInfoBean.getInstance(activityContext).getLocationAddr();
			if (!TextUtils.isEmpty(locationAddr)) {
				addrText.setText(locationAddr);
			}
			addrText.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Page 0 clears the adapter before adding rows, and later pages append. An empty page 0 hides
	 * the list, shows the no-nearby layout and disables pull-to-refresh, while an empty later page
	 * changes nothing. Any exception is caught and printed, leaving the views as they were.
	 */
	private void parseMerchantList(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.has(BUI_LIST_KEY)) {
				JSONArray buiListJson = jsonObject.optJSONArray("takeout_bui_list");
				if (buiListJson != null && buiListJson.length() > 0) {
					if (currentPage == 0) {
						merchantAdapter.clearItems();
					}

					merchants = (ArrayList<MerTakeoutListBean>) JsonUtil.fromJson(jsonObject.optString("takeout_bui_list"),
							new DeliveryMerchantListTypeToken(this).getType());
					LogUtil.logDebug(TAG, "req_default_distance = " + defaultDistance);
					// No row is dropped here: every row is added to filteredMerchants whether or
					// not its distance was computed.
					if (defaultDistance >= 0) {
						List<MerTakeoutListBean> filteredMerchants = new ArrayList<MerTakeoutListBean>();
						if (merchants != null && merchants.size() > 0) {
							int distanceDiff;
							for (int i = 0; i < merchants.size(); i++) {
								// Arguments are in longitude, latitude order for both points. The
								// result is truncated to an int before it is shown. A missing or
								// non-numeric coordinate leaves that row without a distance.
								try {
									distanceDiff = (int) LocationHelper.planarDistance(longitude, latitude,
											Double.valueOf(merchants.get(i).getBui_lot()), Double.valueOf(merchants.get(i).getBui_lat()));
									merchants.get(i).setShowdistance(distanceDiff);
								} catch (NumberFormatException e) {
									e.printStackTrace();
								} catch (NullPointerException e) {
									e.printStackTrace();
								}
								filteredMerchants.add(merchants.get(i));
							}
							// Only page 0 replaces the cache, so the cache holds just the first
							// page of the latest reload.
							if (currentPage == 0) {
								db.deleteByWhere(MerTakeoutListBean.class, null);
								for (int i = 0; i < filteredMerchants.size(); i++) {
									db.save(filteredMerchants.get(i));
								}
							}
						}
						merchantAdapter.addItems(filteredMerchants);
						notifyDataChanged();
					} else {
						merchantAdapter.addItems(merchants);
						notifyDataChanged();
					}
					listView.setVisibility(View.VISIBLE);
					noTypeText.setVisibility(View.GONE);
					noNearbyLayout.setVisibility(View.GONE);
					listView.setPullRefreshEnable(true);
					// The first response with rows marks the first load as done.
					if (firstLoad) {
						firstLoadDone = true;
						firstLoad = false;
					}
				} else if (currentPage == 0) {
					merchantAdapter.clearItems();
					listView.setVisibility(View.GONE);
					if (firstLoad) {
						firstLoadDone = false;
						firstLoad = false;
					}
					if (showingEmptyState && firstLoadDone) {
						noNearbyLayout.setVisibility(View.VISIBLE);
					} else {
						noNearbyLayout.setVisibility(View.VISIBLE);
					}
					listView.setPullRefreshEnable(false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Requests only the merchant list, adding the URL-encoded search word when present; the same
	 * params also go to setParams for the base class.
	 */
	private void requestMerchants(boolean relog) {
		Map<String, String> params = getRequestParams();
		params.put("start", currentPage * getPageSize() + "");
		params.put("size", getPageSize() + "");
		try {
			if (!TextUtils.isEmpty(searchWord)) {
				// Form encoding in UTF-8, so "a b" is sent as "a+b".
				params.put("search_word", URLEncoder.encode(searchWord, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		setParams(params);
		requestData(BUI_LIST_KEY, params, relog, false);
	}
	
	/**
	 * optJSONObject returns null for a missing, JSON-null or non-object value, so all of these
	 * fall back to the device location and NO_ADDRESS_ID. An object with pa_id and pa_address
	 * becomes the default address, but the coordinates change only when both pa_lot and pa_lat are
	 * present. An empty object matches neither branch and leaves hasDefaultAddr unchanged.
	 */
	private void parseDefaultAddr(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.has(DEFAULT_ADDR_KEY)) {
				JSONObject defaultAddrObject = jsonObject.optJSONObject(DEFAULT_ADDR_KEY);
				// 根据defaultAddrObejct是否有值，判断是否有默认地址
				if (defaultAddrObject == null) {
					hasDefaultAddr = false;
					latitude = Double.parseDouble(LoginInfoBean.getInstance(activityContext).getLocationLat());
					longitude = Double.parseDouble(LoginInfoBean.getInstance(activityContext).getLocationLot());
					defaultAddrId = NO_ADDRESS_ID;
					AppState.defaultAddressId = -1;
				} else if (defaultAddrObject != null && defaultAddrObject.length() > 0) {
					hasDefaultAddr = true;
					if (defaultAddrObject.has("pa_id") && defaultAddrObject.has("pa_address")) {
						addrName = defaultAddrObject.optString("pa_address");
						defaultAddrId = defaultAddrObject.optInt("pa_id");
						AppState.defaultAddressId = defaultAddrId;
						if (defaultAddrObject.has("pa_lot") && defaultAddrObject.has("pa_lat")) {
							latitude = defaultAddrObject.getDouble("pa_lat");
							longitude = defaultAddrObject.getDouble("pa_lot");
							LogUtil.logDebug(TAG, "获取参数  lat = " + latitude + "\t\tlot = " + longitude + "\t\tdefaultAddrId = "
									+ defaultAddrId);
						}
					}
				}
			}
			// The list is requested here, after the coordinates are updated, so that it uses the
			// new address.
			if (pendingAddrLoad) {
				requestMerchants(true);
				pendingAddrLoad = false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs even after a parse error, using whatever hasDefaultAddr then holds.
		showAddressBar(hasDefaultAddr);
	}
	
	/**
	 * The tip may be one object, which stores buiId and passes false, or an array, which passes
	 * true for each element; firstNoOpenDialog still limits it to one dialog.
	 */
	private void parseBuiTip(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.has(BUI_TIP_KEY)) {
				JSONObject json = jsonObject.optJSONObject(BUI_TIP_KEY);
				if (json != null) {
					buiId = json.getString("bui_id");
					displayNoOpenOverlay(Integer.valueOf(json.getString("bui_istakeout")), false);
				} else {
					JSONArray array = jsonObject.optJSONArray(BUI_TIP_KEY);
					if (array != null && array.length() > 0) {
						for (int index = 0; index < array.length(); index++) {
							json = array.getJSONObject(index);
							displayNoOpenOverlay(Integer.valueOf(json.getString("bui_istakeout")), true);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Hides the list screen and the top-bar controls, leaves listLayout visible as the host, and
	 * loads the merchant's page; its back listener returns to the list.
	 */
	private void showBuiDetail(String buiId) {
		mainLayout.setVisibility(View.GONE);
		searchButton.setVisibility(View.GONE);
		listLayout.setVisibility(View.GONE);
		addrBar.setVisibility(View.GONE);
		listLayout.setVisibility(View.VISIBLE);
		deliveryDialog = new MerchantInfoFragment(this);
		deliveryDialog.loadMerchantPage(buiId);
		deliveryDialog.setBackListener(new DeliveryMerchantTitleClickListener(this));
	}
	
	private void showNoAddressDialog(String buiId) {
		new AlertDialogBuilder(this).setCancelable(false).setMessage(R.string.no_takeout_adrr)
			.setConfirmVisible(true).setCancelVisible(true).setConfirmTextVisible(true).setHintVisible(true).setHint(R.string.no_add_addr).setConfirmText(R.string.add_addr)
			.setConfirmListener(new DeliveryMerchantAddressClickListener(this, buiId)).show();
	}
	
	/**
	 * Needs setContentView and initTitleViews to have run first; it binds the three tabs in the
	 * index order that onClick and the popup anchors rely on.
	 */
	private void initViews() {
		orderItems = new ArrayList<PopWindowMenuBean>();
		typeItems = new ArrayList<PopWindowMenuBean>();
		consumeItems = new ArrayList<PopWindowMenuBean>();
		cityId = AppState.defaultItem.getCityId();
		
		merchants = new ArrayList<MerTakeoutListBean>();

		sortLayouts = new ViewGroup[3];
		sortLayouts[0] = (ViewGroup) findViewById(R.id.ll_distance);
		sortLayouts[1] = (ViewGroup) findViewById(R.id.ll_average);
		sortLayouts[2] = (ViewGroup) findViewById(R.id.ll_sales);
		sortLayouts[0].setOnClickListener(this);
		sortLayouts[1].setOnClickListener(this);
		sortLayouts[2].setOnClickListener(this);
		
		sortTexts = new TextView[3];
		sortTexts[0] = (TextView) findViewById(R.id.tv_distance);
		sortTexts[1] = (TextView) findViewById(R.id.tv_average);
		sortTexts[2] = (TextView) findViewById(R.id.tv_sales);
		
		sortArrows = new ImageView[3];
		sortArrows[0] = (ImageView) findViewById(R.id.img_distance);
		sortArrows[1] = (ImageView) findViewById(R.id.img_average);
		sortArrows[2] = (ImageView) findViewById(R.id.img_sales);
		
		rotateUpAnim = AnimationUtils.loadAnimation(activityContext, R.anim.rotate_half_once_up);
		rotateDownAnim = AnimationUtils.loadAnimation(activityContext, R.anim.rotate_half_once_down);
		typeArrowDownAnim = AnimationUtils.loadAnimation(activityContext, R.anim.rotate_half_once_down);
		ratesArrowDownAnim = AnimationUtils.loadAnimation(activityContext, R.anim.rotate_half_once_down);
		
		// Hides the back button when the tab host currently has window focus.
		if (TabMainActivity.instance != null && TabMainActivity.instance.hasWindowFocus()) {
			leftButton.setVisibility(View.GONE);
		}
		popupChoicesBg = findViewById(R.id.v_popup_choices_bg);
		popupBg = findViewById(R.id.v_popup_bg);
		
		connNetButton = (Button) findViewById(R.id.conn_net_btn);
		connNetButton.setOnClickListener(this);
		
		reloadText = (TextView) findViewById(R.id.list_reload);
		reloadText.setOnClickListener(this);
		noTypeText = (TextView) findViewById(R.id.tv_mer_no_type_order);
		noNearbyLayout = (LinearLayout) findViewById(R.id.ll_mer_no_type_order_nearby);
		noConnLayout = (LinearLayout) findViewById(R.id.ll_list_noconn);
		
		mainLayout = (RelativeLayout) findViewById(R.id.layout_delivery);
		listLayout = (LinearLayout) findViewById(R.id.layout_mer);
	}
	
	private void initTitleViews() {
		addrBar = (LinearLayout) findViewById(R.id.ll_mer_and_addr);
		addrBar.setVisibility(View.VISIBLE);
		addrBar.setOnClickListener(this);
		addrText = (TextView) findViewById(R.id.tv_addr);
		TextView title = (TextView) findViewById(R.id.tv_title_type);
		title.setText(R.string.merchant);
		leftButton.setVisibility(View.GONE);
		this.searchButton = (ImageButton) findViewById(R.id.ibtn_search);
		this.searchButton.setVisibility(View.VISIBLE);
		this.searchButton.setOnClickListener(this);
	}
	
	/**
	 * Shows the cached first page right away and disables load-more until network data arrives.
	 */
	private void loadLocalMerchants() {
		List<MerTakeoutListBean> allList = db.findAll(MerTakeoutListBean.class);
		merchantAdapter.addItems(allList);
		notifyDataChanged();
		listView.setPullLoadEnable(false);
	}
	
	/**
	 * Zeroes all filter ids, writes them into the base paging params, and resets each popup's
	 * anchor label to its first item's text.
	 */
	final void resetFilters() {
		this.typeId = 0;
		if (typeItems != null && typeItems.size() != 0) {
			selectedTypeName = typeItems.get(0).getItemText();
		}
		this.consumeId = 0;
		this.orderId = 0;
		Map<String, String> params = getPageParams();
		params.put("consume", String.valueOf(consumeId));
		params.put("tt_id", String.valueOf(typeId));
		params.put("takeout_order", String.valueOf(orderId));
		if (typePopup != null) {
			typePopup.setSelectedId(typeId + "");
			((TextView)typePopup.getAnchorView()).setText(selectedTypeName);
		}
		if (consumePopup != null) {
			consumePopup.setSelectedId(consumeId + "");
			if (consumeItems != null && consumeItems.size() > 0) {
				((TextView)consumePopup.getAnchorView()).setText(consumeItems.get(0).getItemText());
			}
		}
		if (orderPopup != null) {
			orderPopup.setSelectedId(orderId + "");
			if (orderItems != null && orderItems.size() > 0) {
				((TextView)orderPopup.getAnchorView()).setText(orderItems.get(0).getItemText());
			}
		}
	}


	/**
	 * Creates the three popups on the first call and refreshes their items afterwards; each anchor
	 * is a tab text.
	 */
	private void refreshFilterPopups() {
		if (typePopup != null) {
			typePopup.setItems(typeItems);
			typePopup.refreshAdapter();
		} else {
			typePopup = new FilterPopup(activityContext, FilterType.Type, typeItems, sortTexts[1]);
			typePopup.setFilterTypeListener(new DeliveryMerchantSortMenuListener(this));
			typePopup.setSelectListener(new DeliveryMerchantFilterConfirmListener(this));
		}
		// A typeId chosen before the popups existed is applied now: after selectType("5"), the
		// item with id "5" supplies the label.
		if (typeId != 0) {
			typePopup.setSelectedId(typeId + "");
			if (typeItems != null && typeItems.size() != 0) {
				for (int index = 0; index < typeItems.size(); index++)
					if (typeItems.get(index).getId().equals(typeId + ""))
						selectedTypeName = typeItems.get(index).getItemText();
			}
		}
		if (!TextUtils.isEmpty(selectedTypeName))
			((TextView)typePopup.getAnchorView()).setText(selectedTypeName);
		if (consumePopup != null) {
			consumePopup.setItems(consumeItems);
			consumePopup.refreshAdapter();
		} else {
			consumePopup = new FilterPopup(activityContext, FilterType.Rates, consumeItems, sortTexts[2]);
			consumePopup.setFilterTypeListener(new DeliveryMerchantSortMenuListener(this));
			consumePopup.setSelectListener(new DeliveryMerchantFilterConfirmListener(this));
		}
		if (orderPopup != null) {
			orderPopup.setItems(orderItems);
			orderPopup.refreshAdapter();
		} else {
			orderPopup = new FilterPopup(activityContext, FilterType.Distance, orderItems, sortTexts[0]);
			orderPopup.setFilterTypeListener(new DeliveryMerchantSortMenuListener(this));
			orderPopup.setSelectListener(new DeliveryMerchantFilterConfirmListener(this));
		}
	}
	
	/**
	 * All three popups are created in the same call, so checking two of them also covers the order
	 * popup.
	 */
	private boolean filterPopupsReady() {
		return typePopup != null && consumePopup != null;
	}

	/* Requests */
	private void requestSetInfo() {
		requestData(SETINFO_KEY, (Map<String, String>) null);
	}

	private void requestDefaultAddr() {
		requestData(DEFAULT_ADDR_KEY, (Map<String, String>) null);
	}

		
	/**
	 * Builds the filter and location query shared by every list request; a coordinate is sent only
	 * when it is positive, so a longitude of -0.5 is omitted.
	 */
	private Map<String, String> getRequestParams() {
		Map<String, String> params = new HashMap<String, String>();
		if (!hasDefaultAddr) {
			latitude = Double.parseDouble(LoginInfoBean.getInstance(activityContext).getLocationLat());
			longitude = Double.parseDouble(LoginInfoBean.getInstance(activityContext).getLocationLot());
		}
		// When both coordinates are exactly zero, a fixed pair of fallback coordinates is used
		// instead.
		if (longitude == 0.0 && latitude == 0.0) {
			longitude = 113.34157;
			latitude = 23.138262;
		}
		// Double.MIN_VALUE is the smallest positive double, so the > 0.0 test is what excludes
		// zero and negative values.
		if (longitude != Double.MIN_VALUE && longitude > 0.0) {
			params.put("lot", String.valueOf(longitude));
		}
		if (latitude != Double.MIN_VALUE && latitude > 0.0) {
			params.put("lat", String.valueOf(latitude));
		}
		String smac = MyApplication.routerInfo.getSmac();
		if (smac != null && smac.length() > 0) {
			params.put("smac", smac);
		}
		params.put("consume", String.valueOf(consumeId));
		params.put("sale_volume", saleVolume + "");
		params.put("tt_id", String.valueOf(typeId));
		params.put("takeout_order", String.valueOf(orderId));
		if (defaultAddrId != NO_ADDRESS_ID) {
			params.put("pa_id", String.valueOf(defaultAddrId));
		}
		// iscity comes from AppState, while cityid uses the field that onResume syncs.
		params.put("iscity", AppState.defaultItem.getCityId());
		params.put("cityid", cityId);
		LogUtil.logDebug(TAG, "请求参数：lat = " + latitude + "\t\tlot = " + longitude + "\t\tdefaultAddrId = " + defaultAddrId);
		return params;
	}

	@Override
	public void onRequestFinished(String apiName) {
		super.onRequestFinished(apiName);
		noTypeText.setVisibility(View.GONE);
		noNearbyLayout.setVisibility(View.GONE);
		noConnLayout.setVisibility(View.VISIBLE);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
	}

	@Override
	public void onRequestSuccess(String apiName, String result) {
		if (deliveryDialog != null) 
			deliveryDialog.onRequestSuccess(apiName, result);
		noConnLayout.setVisibility(View.GONE);
		reloadText.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		if (apiName.equals(DEFAULT_ADDR_KEY)) {
			parseDefaultAddr(result);
		} else if (apiName.equals(SETINFO_KEY)) {
			parseSetInfo(result);
		} else if (apiName.equals(BUI_LIST_KEY)) {
			if (currentPage == requestedPage) {
				parseMerchantList(result);
			}
			onPageData(apiName, result);
		} else {
			if (result.contains(DEFAULT_ADDR_KEY)) {
				parseDefaultAddr(result);
			}
			if (result.contains(SETINFO_KEY)) {
				parseSetInfo(result);
			}
			if (result.contains(BUI_LIST_KEY)) {
				if (currentPage == requestedPage) {
					parseMerchantList(result);
				}
				onPageData(apiName, result);
			}
			if (result.contains(BUI_TIP_KEY)) {
				parseBuiTip(result);
			}
		}
	}

	@Override
	public void onRetryRequests(Collection<String> collection) {
		reloadText.setVisibility(View.GONE);
		if (deliveryDialog != null) 
			deliveryDialog.onRefreshDone(collection);
		if (collection.toString().contains(DEFAULT_ADDR_KEY))
			requestDefaultAddr();
		if (collection.toString().contains(SETINFO_KEY))
			requestSetInfo();
		if (collection.toString().contains(BUI_LIST_KEY))
			requestMerchants(true);
	}
	
	/**
	 * A non-empty deliveryTypeId must be numeric, because it becomes typeId. The list reloads only
	 * once the type popup exists. fromTypeSelect stops showMerchantList from switching tabs.
	 */
	public void selectType(String deliveryTypeId) {
		fromTypeSelect = true;
		if (!TextUtils.isEmpty(deliveryTypeId)) {
			typeId = Integer.parseInt(deliveryTypeId);
		}
		if (typePopup != null) {
			if (!TextUtils.isEmpty(deliveryTypeId)) {
				typeId = Integer.parseInt(deliveryTypeId);
			}
			if (typeItems != null && typeItems.size() != 0) {
				for (int index = 0; index < typeItems.size(); index++) {
					if (typeItems.get(index).getId().equals(deliveryTypeId)) {
						selectedTypeName = typeItems.get(index).getItemText();
						((TextView)typePopup.getAnchorView()).setText(selectedTypeName);
					}
				}
			}
			// The type change restarts the list from the first page.
			resetPaging();
			requestMerchants(true);
		}
		showMerchantList();
	}

	/**
	 * On failure, the list is hidden and the reload text is shown; tapping it replays
	 * the failed requests.
	 */
	@Override
	public void onRequestFailed(String apiName, String errMsg) {
		if (this.deliveryDialog != null)
			this.deliveryDialog.onRequestFailed(apiName, errMsg);
		// After the detail page and the base class handle the failure, it shows the error as a
		// toast.
		super.onRequestFailed(apiName, errMsg);
		ToastUtil.show(activityContext, errMsg);
		LogUtil.logVerbose(TAG, "onLoadDatasFail " + apiName.toString());
		this.reloadText.setVisibility(View.VISIBLE);
		this.listView.setVisibility(View.GONE);
		LogUtil.logDebug(TAG, "methodName = " + apiName + "   message = " + errMsg);
	}
	
	/**
	 * Returns from the detail view to the list. The tab host, when one exists, is switched unless
	 * the call came from selectType.
	 */
	public void showMerchantList() {
		// Hides the detail host, the title and both right-hand title buttons, and restores the
		// list screen's top bar.
		listLayout.setVisibility(View.GONE);
		leftButton.setVisibility(View.GONE);
		titleView.setVisibility(View.GONE);
		findViewById(R.id.ibtn_title_right_share).setVisibility(View.GONE);
		findViewById(R.id.ibtn_title_right).setVisibility(View.GONE);
		addrBar.setVisibility(View.VISIBLE);
		mainLayout.setVisibility(View.VISIBLE);
		addrText.setVisibility(View.VISIBLE);
		searchButton.setVisibility(View.VISIBLE);
		if (!fromTypeSelect && TabMainActivity.instance != null)
			TabMainActivity.instance.tabRadioGroup.check(R.id.radio_button0);
		fromTypeSelect = false;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_ADDRESS:
				if (data == null) {
					return;
				}
				int paId = data.getIntExtra("pa_id", -1);
				// Reloads only when the address screen reports a change or AppState's id differs
				// from the one shown; paId is only logged.
				if (data.getBooleanExtra("is_change", false) || defaultAddrId != AppState.defaultAddressId) {
					defaultAddrId = AppState.defaultAddressId;
					pendingAddrLoad = true;
					requestDefaultAddr();
					resetPaging();
					LogUtil.logDebug(TAG, "defaultAddrId = " + defaultAddrId + "\t tempPaId = " + paId);
				}
				break;
			case REQUEST_BUI_DETAIL:
				deliveryDialog.currentMember = true;
				break;
			case REQUEST_DELIVERY_OPEN:
				// Marks the merchant as delivering and swaps the detail page's delivery icons,
				// found through the base context.
				if (deliveryDialog.merchant != null) {
					deliveryDialog.merchant.setBui_istakeout(1);
					((Button)((Activity)context).findViewById(R.id.btn_delivery))
						.setCompoundDrawablesWithIntrinsicBounds(0,
								R.drawable.ic_deliver, 0,
								0);
					((Activity)context).findViewById(R.id.iv_delivery_hot).setVisibility(View.VISIBLE);
					((Activity)context).findViewById(R.id.iv_open_delivery).setVisibility(View.GONE);
				} else {
					return;
				}
				break;
			case REQUEST_BUI_CLOSE:
				if (deliveryDialog.shareDialog != null) 
					deliveryDialog.shareDialog.dismiss();
				deliveryDialog.submitShareResult(2);
				break;
			case REQUEST_SEARCH:
				// Applies the search word and requests again without resetting the page.
				searchWord = data.getStringExtra("search_word");
				requestMerchants(true);
				break;
			default:
				break;
			}
		}
		if (requestCode == REQUEST_BUI_CLOSE && resultCode == RESULT_CANCELED) {
			deliveryDialog.submitShareResult(0);
		}
	}

	@Override
	public void onBackPressed() {
		if (listLayout.getVisibility() == View.VISIBLE) {
			showMerchantList();
		} else if (getParent() == null) {
			super.onBackPressed();
		} else {
			getParent().onBackPressed();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.ll_average:
			if (!filterPopupsReady()) {
				ToastUtil.show(activityContext, getString(R.string.filter_list_fail));
				return;
			}
			highlightSortTab(1);
			sortLayouts[1].setBackgroundResource(R.drawable.delivery_list_checked);
			selectedSortIndex = 1;
			typePopup.showAt(sortTexts[1], 0, 0);
			typePopup.refreshAdapter();
			popupChoicesBg.setVisibility(View.VISIBLE);
			sortArrows[1].startAnimation(rotateUpAnim);
			break;
		case R.id.ll_distance:
			if (!filterPopupsReady()) {
				ToastUtil.show(activityContext, getString(R.string.filter_list_fail));
				return;
			}
			highlightSortTab(0);
			sortLayouts[0].setBackgroundResource(R.drawable.delivery_list_checked);
			selectedSortIndex = 0;
			orderPopup.showAt(sortTexts[0], 0, 0);
			orderPopup.refreshAdapter();
			popupChoicesBg.setVisibility(View.VISIBLE);
			sortArrows[0].startAnimation(rotateUpAnim);
			break;
		case R.id.ll_sales:
			if (!filterPopupsReady()) {
				ToastUtil.show(activityContext, getString(R.string.filter_list_fail));
				return;
			}
			highlightSortTab(2);
			sortLayouts[2].setBackgroundResource(R.drawable.delivery_list_checked);
			selectedSortIndex = 2;
			saleVolume = saleVolume != 1 ? 1 : 0;
			resetPaging();
			requestMerchants(true);
			break;
		case R.id.list_reload:
			// Replays the requests held by the request manager.
			requestManager.notifyPending();
			break;
		case R.id.conn_net_btn:
			RequestManager.executor.execute(new DeliveryMerchantLocationRunnable(this));
			break;
		case R.id.btn_indent_search_refresh:
			popupBg.setVisibility(View.GONE);
			break;
		case R.id.ibtn_title_right:
		case R.id.ibtn_search:
			// Search opens only when there is a list, a location text or a default address, and it
			// passes the current address id.
			if (!merchants.isEmpty() || !TextUtils.isEmpty(locationAddr) || hasDefaultAddr) {
				Intent searchIntent = new Intent(activityContext, DeliverySearchActivity.class);
				searchIntent.putExtra("pa_id", defaultAddrId);
				startActivityForResult(searchIntent, REQUEST_SEARCH);
			} else {
				ToastUtil.show(activityContext, "请检查网络连接");
			}
			break;
		case R.id.ll_mer_and_addr:
			Intent intent = new Intent(activityContext, AddressManageActivity.class);
			intent.putExtra("change_ads", true);
			if (hasDefaultAddr)
				intent.putExtra("has_ads", true);
			else 
				intent.putExtra("has_ads", false);
			startActivityForResult(intent, REQUEST_ADDRESS);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityContext = this;
		instance = this;
		LogUtil.logVerbose(TAG, "onCreate");
		setContentView(R.layout.delivery_mer_list);
		initTitleViews();
		initViews();
		if (getIntent().hasExtra("bui_id"))
			showBuiDetail(getIntent().getStringExtra("bui_id"));
		MerchantHelper.markNewsRead(this);
		loginInfo = LoginInfoBean.getInstance(activityContext);
		merchantAdapter = new MerDeliveryListAdapter(activityContext);
		setListAdapter(merchantAdapter);
		setItemClickListener(new DeliveryMerchantItemClickListener(this));
		XListView.OnRefreshListener superListener = listView.getXRefreshListener();
		listView.setXRefreshListener(new DeliveryMerchantRefreshListener(this, superListener));
		db = FinalDb.create(activityContext);
		loadLocalMerchants();
		Map<String, String> params = getRequestParams();
		setParams(params);
		setApiName(BUI_LIST_KEY);
		locationReceiver = new DeliveryMerchantLocationReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("receiver_location_address");
		activityContext.registerReceiver(locationReceiver, intentFilter);
	}
	
	@Override
	public void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
		activityContext.unregisterReceiver(locationReceiver);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (deliveryDialog != null)
			deliveryDialog.onShareRequested();
		if (!AppState.addressChanged) {
			if (defaultAddrId == AppState.defaultAddressId
				&& cityId != null 
				&& cityId.equals(AppState.defaultItem.getCityId())) {
				return;
			}
		}
		cityId = AppState.defaultItem.getCityId();
		defaultAddrId = AppState.defaultAddressId;
		AppState.addressChanged = false;
		if (defaultAddrId != NO_ADDRESS_ID) {
			addrText.setText(AppState.defaultAddressText);
		} else {
			locationAddr = LoginInfoBean.getInstance(activityContext).getLocationAddr();
			if (!TextUtils.isEmpty(locationAddr)) {
				addrText.setText(locationAddr);
			}
		}
		resetPaging();
		loadMerchants(true);
	}
}
