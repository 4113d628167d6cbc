/*
 * Screen for adding a new delivery address or editing a stored one, chosen by the is_add_ads extra
 * read in onInit. In edit mode it loads the stored address with the puser_address_info request,
 * and saving with an unchanged street address sends puser_address_update directly. In every other
 * case the typed address is searched in the chosen city, first by a POI keyword search and then by
 * geocoding when that gives no point, and the candidates go to ConfirmAddressActivity. Server
 * replies come back through onRequestSuccess keyed by action name, and child screens report
 * through onActivityResult.
 */
package com.lornebex.client.ui.delivery.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.lornebex.client.R;
import com.lornebex.client.base.BaseMapActivity;
import com.lornebex.client.bean.AddressDetailBean;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.config.AppState;
import com.lornebex.client.util.JsonUtil;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.widget.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAddressActivity extends BaseMapActivity implements View.OnClickListener, OnGetGeoCoderResultListener, OnGetPoiSearchResultListener {
	private LoginInfoBean loginInfo;
	private LinearLayout changeAdsButtonLayout;
	private LinearLayout changeCityLayout;
	private TextView cityView;
	private TextView promptView;
	private TextView titleRightView;
	private EditText nameEdit;
	private EditText phoneEdit;
	EditText addressEdit;

	/**
	 * True when adding; false puts the screen in edit mode, which fetches the stored address.
	 */
	private boolean isAddAds;
	/**
	 * Stays -1 when no pa_id extra is given; it is sent as pa_id in the detail, update and delete
	 * requests.
	 */
	private int addressId = -1;
	/**
	 * Copied from the "delete" extra. When true, the delete button only shows the can_not_delete
	 * toast.
	 */
	private boolean canDelete;
	private AlertDialogBuilder promptDialog;
	/**
	 * Filled from the "name" extra. While it is empty, add mode falls back to
	 * AppState.userRealName.
	 */
	private String presetName = "";
	/**
	 * Street address loaded from the server. Save skips the location search while the field still
	 * equals it.
	 */
	private String originalAddress;

	private GeoCoder geoCoder;
	private PoiSearch poiSearch;
	/**
	 * Location candidates, each a map with address, lat and lon. Cleared before each search and
	 * handed to the confirm screen.
	 */
	private ArrayList<Map<String, Object>> searchResults;
	/**
	 * Holds the loaded address in edit mode; openConfirmAddress replaces it with a bean built from
	 * the form.
	 */
	private AddressDetailBean addressDetail;
	/**
	 * Assigned only from the loaded detail; submitUpdate sends them as pa_lat and pa_lot.
	 */
	private double latitude, longitude;
	/**
	 * Area id sent as ar_id. It comes from AppState.selectedItem, the loaded detail or the city
	 * picker, and is -1 if the picker result lacks city_id.
	 */
	private int cityId;

	/**
	 * Request codes that onActivityResult uses to tell child results apart.
	 */
	private final int REQUEST_SELECT_CITY = 1, REQUEST_EDIT_ADS = 2, REQUEST_CONFIRM_ADS = 3;

	public EditAddressActivity() {
		super();
	}

	/**
	 * 有搜索结果时进入地址确认，否则提示未找到地址
	 * @param found 是否找到地址
	 */
	private void showSearchResult(final boolean found) {
		if (found) {
			openConfirmAddress();
		} else {
			// The dialog is built once and reused on later failures. Its left button still opens
			// the confirm screen with the typed text, and its right button returns focus to the
			// address field.
			if (promptDialog == null) {
				promptDialog = new AlertDialogBuilder(this).setTwoButtons(true).setCancelable(false).setMessage(R.string.address_no_fount_prompt).setLeftButtonText(R.string.modification_address).setRightButtonText(R.string.drag_the_map).setLeftButtonListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						openConfirmAddress();
					}
				}).setRightButtonListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						addressEdit.requestFocus();
					}
				});
			}
			promptDialog.show();
			// The loading indicator is hidden here only for the not-found case, because
			// openConfirmAddress hides it itself.
			loadingHelper.hideLoading();
		}
	}

	private void initViews() {
		nameEdit = (EditText) findViewById(R.id.edt_name);
		cityView = (TextView) findViewById(R.id.tv_city);
		promptView = (TextView) findViewById(R.id.tv_prompt);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		addressEdit = (EditText) findViewById(R.id.et_address);

		titleRightView = (TextView) findViewById(R.id.tv_title_right);
		titleRightView.setOnClickListener(this);
		changeAdsButtonLayout = (LinearLayout) findViewById(R.id.ll_change_ads_btn);
		changeCityLayout = (LinearLayout) findViewById(R.id.ll_change_city);
		// Both search objects report to this activity, must exist before any search click, and are
		// released in onDestroy.
		poiSearch = PoiSearch.newInstance();
		geoCoder = GeoCoder.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);
		geoCoder.setOnGetGeoCodeResultListener(this);
		searchResults = new ArrayList<Map<String, Object>>();

		// Add mode prefills the phone from login info, the city from AppState.selectedItem and the
		// address from the last located address. Edit mode hides the next button and fetches the
		// stored address instead.
		if (isAddAds) {
			setTitle(R.string.add_address);
			changeAdsButtonLayout.setVisibility(View.GONE);
			loginInfo = LoginInfoBean.getInstance(this);
			phoneEdit.setText(loginInfo.getMobile());
			if (AppState.selectedItem != null) {
				// The city is shown with every 市 character removed. An empty id leaves cityId at
				// its default of 0.
				cityView.setText(AppState.selectedItem.getName().replace("市", ""));
				if (!"".equals(AppState.selectedItem.getId())) {
					cityId = Integer.parseInt(AppState.selectedItem.getId());
				}
			}
			if (!this.presetName.equals("")) {
				nameEdit.setText(presetName);
			} else {
				nameEdit.setText(AppState.userRealName);
			}

			promptView.setVisibility(View.VISIBLE);
			titleRightView.setVisibility(View.VISIBLE);
			titleRightView.setText(R.string.address_next);
			String location = LoginInfoBean.getInstance(EditAddressActivity.this).getLocationAddr();
			if (location != null) {
				addressEdit.setText(location);
			}
		} else {
			setTitle(R.string.edit_ads);
			titleRightView.setVisibility(View.GONE);
			changeAdsButtonLayout.setVisibility(View.VISIBLE);
			changeCityLayout.setVisibility(View.VISIBLE);
			promptView.setVisibility(View.GONE);
			requestDetail();
		}
	}

	private void handleUpdateResponse(String response) {
		try {
			// A status of 1 means success. A JSONException is only logged, and the screen stays
			// open.
			if (new JSONObject(response).getJSONObject("puser_address_update").getInt("status") == 1) {
				ToastUtil.showToast(this, R.string.update_success);
				// Reports RESULT_OK to the starting screen before closing.
				setResult(Activity.RESULT_OK);
				finish();
			} else {
				ToastUtil.showToast(this, R.string.update_fail);
			}
		} catch (JSONException e) {
			LogUtil.logError("EditAddressActivity", e);
			e.printStackTrace();
		}
	}

	/**
	 * Sends the whole form plus the stored coordinates and cityId in one update, with numbers
	 * turned into strings, e.g. cityId 12 becomes "12".
	 */
	private void submitUpdate() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pa_id", "" + addressId);
		params.put("pus_phone", phoneEdit.getText().toString());
		params.put("pus_rname", nameEdit.getText().toString());
		params.put("city", cityView.getText().toString());
		params.put("ar_id", "" + cityId);
		params.put("pa_address", addressEdit.getText().toString());
		params.put("pa_lot", "" + longitude);
		params.put("pa_lat", "" + latitude);

		requestData("puser_address_update", params, true);
	}

	/**
	 * On status 1 the screen closes with result code 17, which differs from the RESULT_OK (-1)
	 * used after an update. Any other status leaves the screen open with no message.
	 */
	private void handleDeleteResponse(String response) {
		try {
			if (new JSONObject(response).getJSONObject("puser_address_del").getInt("status") == 1) {
				setResult(17);
				finish();
			}
		} catch (JSONException e) {
			LogUtil.logError("EditAddressActivity", e);
			e.printStackTrace();
		}
	}

	private void requestDelete() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pa_id", "" + addressId);
		requestData("puser_address_del", params, false);
	}

	/**
	 * Parses puser_address_info into addressDetail and fills the form. The coordinates and cityId
	 * are kept in fields and not shown, and the city label drops its 市 characters for display.
	 */
	private void handleDetailResponse(String response) {
		try {
			addressDetail = JsonUtil.fromJson(new JSONObject(response).getString("puser_address_info"), AddressDetailBean.class);
			nameEdit.setText(addressDetail.getPus_rname());
			phoneEdit.setText(addressDetail.getPus_phone());
			this.originalAddress = addressDetail.getPa_address();
			if (addressDetail.getCity().contains("市")) {
				cityView.setText(addressDetail.getCity().replace("市", ""));
			} else {
				cityView.setText(addressDetail.getCity());
			}
			addressEdit.setText(addressDetail.getPa_address());
			latitude = addressDetail.getPa_lat();
			longitude = addressDetail.getPa_lot();
			cityId = addressDetail.getAr_id();
		} catch (JSONException e) {
			LogUtil.logError("EditAddressActivity", e);
			e.printStackTrace();
		}
	}

	private void requestDetail() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pa_id", "" + addressId);
	
		requestData("puser_address_info", params, true);
	}

	private boolean isUnchanged() {
		return addressDetail.getPus_rname().equals(nameEdit.getText().toString()) && addressDetail.getPus_phone().equals(phoneEdit.getText().toString())
				&& addressDetail.getCity().equals(cityView.getText().toString()) && addressDetail.getPa_address().equals(addressEdit.getText().toString())
				&& latitude == addressDetail.getPa_lat() && longitude == addressDetail.getPa_lot() && cityId == addressDetail.getAr_id();
	}

	/**
	 * Checks name, phone, city and address in that order and stops at the first blank one, showing
	 * its toast and, except for city, focusing it. Text of only spaces counts as blank, e.g. "  "
	 * trims to "" and fails.
	 */
	private boolean validateInput() {
		boolean result = false;
		if (nameEdit.getText().length() > 0 && !nameEdit.getText().toString().trim().equals("")) {
			if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
				ToastUtil.showToast(this, R.string.phone_hint_error);
				phoneEdit.requestFocus();
			} else if (cityView.getText().length() > 0 && !cityView.getText().toString().trim().equals("")) {
				if (addressEdit.getText().length() > 0 && !addressEdit.getText().toString().trim().equals("")) {
					result = true;
				} else {
					ToastUtil.showToast(this, R.string.select_address);
					addressEdit.requestFocus();
				}
			} else {
				ToastUtil.showToast(this, R.string.select_city);
			}
		} else {
			ToastUtil.showToast(this, R.string.name_hint);
			nameEdit.requestFocus();
		}
		return result;
	}

	/**
	 * Builds a fresh bean from the form, replacing any loaded detail, and opens
	 * ConfirmAddressActivity with it. It is reached from both search outcomes and from the
	 * not-found dialog's left button.
	 */
	final void openConfirmAddress() {
		addressDetail = new AddressDetailBean();
		Intent intent = new Intent(EditAddressActivity.this, ConfirmAddressActivity.class);
		addressDetail.setPa_id(addressId);
		addressDetail.setCity(cityView.getText().toString());
		addressDetail.setPa_address(addressEdit.getText().toString());
		addressDetail.setPus_rname(nameEdit.getText().toString());
		addressDetail.setAr_id(cityId);
		addressDetail.setPus_phone(phoneEdit.getText().toString());
		intent.putExtra("adsBean", addressDetail);
		intent.putExtra("has_geo_ponit", false);
		// is_change_ads is the inverse of add mode; the list extra is attached only when the
		// search produced candidates.
		intent.putExtra("is_change_ads", !isAddAds);
		if (searchResults != null && searchResults.size() > 0) {
			intent.putExtra("list", searchResults);
		}
		startActivityForResult(intent, REQUEST_CONFIRM_ADS);
		loadingHelper.hideLoading();
	}

	/**
	 * Launch extras are read only when is_add_ads is present; without it the screen runs in edit
	 * mode with addressId -1. initViews must run afterwards because it branches on isAddAds and
	 * presetName.
	 */
	@Override
	public void onInit(Bundle savedInstanceState) {
		this.setContentView(R.layout.edit_address);

		if (getIntent() != null && getIntent().hasExtra("is_add_ads")) {
			isAddAds = getIntent().getBooleanExtra("is_add_ads", false);
			addressId = getIntent().getIntExtra("pa_id", -1);
			canDelete = getIntent().getBooleanExtra("delete", false);
			if (getIntent().hasExtra("name")) {
				presetName = getIntent().getStringExtra("name");
			}
		}
		initViews();
	}

	@Override
	public void onRequestSuccess(String action, String response) {
		if ("puser_address_info".equals(action)) {
			handleDetailResponse(response);
		} else if ("puser_address_del".equals(action)) {
			handleDeleteResponse(response);
		} else if ("puser_address_update".equals(action)) {
			handleUpdateResponse(response);
		}
	}

	@Override
	public void onRetryRequests(Collection<String> values) {
		// A retry always refetches the detail, whichever requests were passed in.
		requestDetail();
	}

	@Override
	public void onRequestFailed(String action, String error) {
		// Only a failed update ends the loading state and shows the error; detail or delete
		// failures show nothing here.
		if (action.equals("puser_address_update")) {
			loadingHelper.finishLoading();
			ToastUtil.showToast(this, error);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A city pick updates the label and cityId. A confirmed address closes this screen with
		// RESULT_OK and passes the confirm screen's data on when present. A cancelled confirm puts
		// focus back on the address field.
		if (requestCode == REQUEST_SELECT_CITY && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				cityView.setText(data.getStringExtra("city_name"));
				cityId = data.getIntExtra("city_id", -1);
			}
		} else if (requestCode == REQUEST_EDIT_ADS && resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			finish();
		} else if (requestCode == REQUEST_CONFIRM_ADS && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				setResult(Activity.RESULT_OK, data);
			} else {
				setResult(Activity.RESULT_OK);
			}
			finish();
		} else if (requestCode == REQUEST_CONFIRM_ADS && resultCode == Activity.RESULT_CANCELED) {
			addressEdit.requestFocus();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the city picker; its answer arrives under REQUEST_SELECT_CITY.
		case R.id.ll_city:
			Intent intent = new Intent(this, SelectCityActivity.class);
			startActivityForResult(intent, REQUEST_SELECT_CITY);
			break;
		// The change-city button and the title's next button both validate, clear old candidates
		// and start a keyword search in the chosen city. Results arrive in onGetPoiResult.
		case R.id.ll_change_city:
		case R.id.tv_title_right:
			if (validateInput()) {
				if (searchResults != null) {
					searchResults.clear();
				}
				loadingHelper.show(true);
				PoiCitySearchOption spo = new PoiCitySearchOption();
				spo.city(cityView.getText().toString());
				spo.keyword(addressEdit.getText().toString());
				poiSearch.searchInCity(spo);
			}
			break;
		case R.id.bt_delect_ads:
			// Delete does nothing until the detail has loaded.
			if (addressDetail != null) {
				if (canDelete) {
					ToastUtil.showToast(this, R.string.can_not_delete);
				} else {
					requestDelete();
				}
			}
			break;
		case R.id.btn_save_ads: {
			if (validateInput()) {
				// If the street address still equals the loaded one, the update goes out with the
				// stored coordinates and no search runs. The return also skips the break.
				if (!TextUtils.isEmpty(this.originalAddress) && this.originalAddress.equals(addressEdit.getText().toString())) {
					submitUpdate();
					return;
				}
				if (searchResults != null) {
					searchResults.clear();
				}
				loadingHelper.show(true);
				PoiCitySearchOption spo = new PoiCitySearchOption();
				spo.city(cityView.getText().toString());
				spo.keyword(addressEdit.getText().toString());
				poiSearch.searchInCity(spo);
			}
			break;
		}
		}
	}

	@Override
	protected void onDestroy() {
		if (geoCoder != null) {
			geoCoder.destroy();
			poiSearch.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Second search stage, geocoding the typed address. Success adds a candidate made of the typed
	 * text and the returned point, then opens the confirm screen. An error or null result shows
	 * the not-found dialog.
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			showSearchResult(false);
		} else {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("address", addressEdit.getText().toString());
			map.put("lat", result.getLocation().latitude);
			map.put("lon", result.getLocation().longitude);
			searchResults.add(map);
			LogUtil.logInfo("test", "精确搜索结果：" + searchResults.toString());
			showSearchResult(true);
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
	}

	/**
	 * First search stage. It keeps only POINT-type results, in the order returned, up to three.
	 * For example, five POIs where the second is not a point yield the first, third and fourth. If
	 * the search fails or nothing qualifies, it falls back to geocoding the same city and text.
	 */
	@Override
	public void onGetPoiResult(PoiResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || result.getAllPoi() == null) {
			LogUtil.logInfo("test", "模糊失败，地址编码检索");
			geoCoder.geocode(new GeoCodeOption().city(cityView.getText().toString()).address(addressEdit.getText().toString()));
		} else {
			List<PoiInfo> list = result.getAllPoi();
			for (int i = 0; i < list.size(); i++) {
				PoiInfo poiInfo = list.get(i);
				if (poiInfo.type == PoiInfo.POITYPE.POINT) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("address", poiInfo.address);
					map.put("lat", poiInfo.location.latitude);
					map.put("lon", poiInfo.location.longitude);
					searchResults.add(map);
					// Stops collecting once three candidates are held.
					if (searchResults.size() == 3) {
						break;
					}
				}
			}
			if (searchResults.size() > 0) {
				LogUtil.logInfo("test", "模糊搜索结果：" + searchResults.toString());
				showSearchResult(true);
			} else {
				LogUtil.logInfo("test", "模糊搜索无数据，地址编码检索");
				geoCoder.geocode(new GeoCodeOption().city(cityView.getText().toString()).address(addressEdit.getText().toString()));
			}
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}
}
