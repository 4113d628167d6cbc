/*
 * Shows a map with a fixed centre pin so the user can confirm where an address lies, then saves it
 * with the coordinates under the pin. onInit reads the address bean, candidate points and edit
 * flag from the intent; initViews then either centres the map on the first supplied point or
 * starts a location fix whose callback centres it. Dragging the map reverse-geocodes the new
 * centre into resultAddress, while tapping a list entry animates to that point without geocoding,
 * and fromPoiSelect keeps the two apart. submitAddress sends an update or an add depending on
 * editMode, and each reply handler finishes with RESULT_OK on status 1.
 */
package com.lornebex.client.ui.delivery.address;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lornebex.client.R;
import com.lornebex.client.base.BaseMapActivity;
import com.lornebex.client.bean.AddressBean;
import com.lornebex.client.bean.AddressDetailBean;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.util.LocationHelper;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.widget.AlertDialogBuilder;
import com.lornebex.client.ui.usercenter.recommend.LoadingDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 确认地址
 */
public class ConfirmAddressActivity extends BaseMapActivity implements View.OnClickListener, AdapterView.OnItemClickListener, BDLocationListener, BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener {

	private LoadingDialog loadingDialog;

	private ImageView pinIcon;
	private LinearLayout poiLayout;
	private ListView poiListView;
	AddressListAdapter2 poiAdapter;
	private TextView poiToggle, saveButton, resultAddress;

	private MapView mapView;
	private BaiduMap baiduMap;
	private GeoCoder geoCoder;
	/**
	 * mapLoaded is set by onMapLoaded, and submitAddress will not send before then. fromPoiSelect
	 * is true from a list tap until the end of the move it starts, so that move neither shows the
	 * loading text nor reverse-geocodes.
	 */
	private boolean mapLoaded, fromPoiSelect;
	/**
	 * Set from the "is_change_ads" extra; true makes submitAddress send an update, false an add.
	 */
	private boolean editMode = false;

	/**
	 * Seeded from the lon/lat extras, defaulting to 0, and overwritten on each list tap.
	 */
	private double selectedLon, selectedLat;

	/**
	 * Each entry maps KEY_ADDRESS, KEY_LAT and KEY_LON, and onInit adds a KEY_POINT LatLng built
	 * from the two coordinates.
	 */
	ArrayList<Map<String, Object>> poiList;
	/**
	 * originalAddress is formatted into the save confirmation message.
	 */
	private String originalAddress, city;
	private AddressDetailBean addressDetail;

	private final String KEY_ADDRESS = "address";
	private final String KEY_LON = "lon";
	private final String KEY_LAT = "lat";
	private final String KEY_POINT = "point";

	@SuppressLint("NewApi")
	private void initViews() {
		setTitle(R.string.confirm_ads);
		saveButton = (TextView) findViewById(R.id.tv_title_right);
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setText(R.string.product_save);
		saveButton.setOnClickListener(this);
		poiListView = (ListView) findViewById(R.id.lv_poi);
		pinIcon = (ImageView) findViewById(R.id.icon_gcoding);

		mapView = (MapView) findViewById(R.id.bmapView);
		poiLayout = (LinearLayout) findViewById(R.id.ll_poi);
		poiToggle = (TextView) findViewById(R.id.tv_is_poi);
		resultAddress = (TextView) findViewById(R.id.tv_result_address);
		poiToggle.setOnClickListener(this);

		// Bottom padding of half the pin's height lifts the drawn pin so its lower end, not its
		// middle, sits at the map centre that submitAddress reads. For example, a 60px pin gets
		// 30px of padding.
		int pinHeight = getResources().getDrawable(R.drawable.icon_gcoding).getMinimumHeight();
		pinIcon.setPadding(0, 0, 0, pinHeight / 2);

		baiduMap = mapView.getMap();
		baiduMap.setOnMapLoadedCallback(this);
		baiduMap.setOnMapStatusChangeListener(this);
		baiduMap.setBuildingsEnabled(false);
		poiAdapter = new AddressListAdapter2(this);
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
		poiListView.setAdapter(poiAdapter);
		poiListView.setOnItemClickListener(this);

		// Supplied points centre the map at zoom 19 on the first one with the list shown.
		// Otherwise a fix is requested in Baidu's bd09ll coordinates and onReceiveLocation takes
		// over.
		if (poiList != null && poiList.size() > 0) {
			pinIcon.setVisibility(View.VISIBLE);
			mapView.setVisibility(View.VISIBLE);
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom((LatLng) poiList.get(0).get(KEY_POINT), 19));
			poiLayout.setVisibility(View.VISIBLE);
			poiAdapter.notifyDataSetChanged();
		} else {
			// onReceiveLocation calls dismiss() on this dialog for both null and non-null fixes.
			loadingDialog = new LoadingDialog(ConfirmAddressActivity.this).setMessage(R.string.get_location);
			loadingDialog.show();
			LocationHelper.getInstance().startLocation(this, "bd09ll", this);
		}
		ToastUtil.show(this, R.string.confirm_ads_toast);
	}

	/**
	 * Status 1 shows a toast, returns RESULT_OK without data and finishes; any other status only
	 * shows the failure toast. A JSON error is logged and the screen stays.
	 */
	private void handleUpdateResponse(String content) {
		try {
			JSONObject jsonObject = new JSONObject(content);
			JSONObject result = jsonObject.getJSONObject("puser_address_update");
			if (result.getInt("status") == 1) {
				ToastUtil.show(this, R.string.update_success);
				setResult(RESULT_OK);
				finish();
			} else {
				ToastUtil.show(this, R.string.update_fail);
			}
		} catch (JSONException e) {
			LogUtil.logError("EditAddressActivity", e);
			e.printStackTrace();
		}
	}

	/**
	 * Takes the LatLng at the map view's centre pixel; for a 1080x900 view that is the point (540,
	 * 450).
	 */
	final void submitAddress() {

		int centerX = mapView.getWidth() / 2;
		int centerY = mapView.getHeight() / 2;
		LatLng latLng = baiduMap.getProjection().fromScreenLocation(new Point(centerX, centerY));

		double lon = 0;
		double lat = 0;
		// A null projection result, or a coordinate that is Double.MIN_VALUE or 0, falls back to
		// the stored location strings; Double.parseDouble throws if one of them is null or not
		// numeric.
		if (latLng != null && latLng.latitude != Double.MIN_VALUE && latLng.longitude != Double.MIN_VALUE && latLng.latitude != 0 && latLng.longitude != 0) {
			lon = latLng.longitude;
			lat = latLng.latitude;
		} else {
			lon = Double.parseDouble(LoginInfoBean.getInstance(this).getLocationLot());
			lat = Double.parseDouble(LoginInfoBean.getInstance(this).getLocationLat());
		}

		// Nothing is sent until the map has loaded; a toast is shown instead.
		if (mapLoaded) {
			if (editMode) {
				// Edit mode also sends pa_id, and in both modes pa_lot carries the longitude and
				// pa_lat the latitude taken from the map centre.
				Map<String, String> params = new HashMap<String, String>();
				params.put("pa_id", addressDetail.getPa_id() + "");
				params.put("pus_phone", addressDetail.getPus_phone());
				params.put("pus_rname", addressDetail.getPus_rname());
				params.put("city", addressDetail.getCity());
				params.put("ar_id", addressDetail.getAr_id() + "");
				params.put("pa_address", addressDetail.getPa_address());
				params.put("pa_lat", lat + "");
				params.put("pa_lot", lon + "");
				requestData("puser_address_update", params, true);
			} else {
				Map<String, String> params = new HashMap<String, String>();
				// In add mode nothing is sent when no address bean came in the intent.
				if (addressDetail != null) {
					params.put("pus_phone", addressDetail.getPus_phone());
					params.put("pus_rname", addressDetail.getPus_rname());
					params.put("city", addressDetail.getCity());
					params.put("ar_id", addressDetail.getAr_id() + "");
					params.put("pa_address", addressDetail.getPa_address());
					params.put("pa_lat", lat+"");
					params.put("pa_lot", lon + "");
					requestData("puser_address_add", params, true);
				}
			}
		} else {
			ToastUtil.show(this, getResources().getString(R.string.address_is_loading), true);
		}
	}

	/**
	 * optInt defaults to -1, so a missing status counts as failure. On success a bean with the new
	 * pa_id goes back as detail_bean, which AddressManageActivity.onActivityResult adds to its
	 * list and makes the default. A missing pa_id throws, is logged, and the screen stays open.
	 */
	private void handleAddResponse(String content) {
		try {
			JSONObject jsonObject = new JSONObject(content);
			JSONObject data = jsonObject.getJSONObject("puser_address_add");
			int status = data.optInt("status", -1);
			if (status == 1) {
				AddressBean bean = new AddressBean();
				bean.setPus_phone(addressDetail.getPus_phone());
				bean.setPa_address(addressDetail.getPa_address());
				bean.setPus_rname(addressDetail.getPus_rname());
				bean.setPa_id(data.getInt("pa_id"));
				Intent intent = new Intent();
				intent.putExtra("detail_bean", bean);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				ToastUtil.show(this, R.string.add_ads_fail);
			}
		} catch (JSONException e) {
			LogUtil.logError("EditAddressActivity", e);
			e.printStackTrace();
		}
	}

	@Override
	public void onInit(Bundle savedInstanceState) {
		setContentView(R.layout.address_map);
		try {
			// Every intent value is read only when the "has_geo_ponit" extra is present. Any
			// exception in this block, such as a bad cast or a null bean at getPa_address, is
			// logged, and initViews still runs.
			if (getIntent() != null && getIntent().hasExtra("has_geo_ponit")) {
				editMode = getIntent().getBooleanExtra("is_change_ads", false);
				poiList = (ArrayList<Map<String, Object>>) getIntent().getSerializableExtra("list");

				if (poiList != null && poiList.size() > 0) {
					for (int i = 0; i < poiList.size(); i++) {
						// The lat and lon values must be boxed Doubles, or the cast throws and the
						// whole block is abandoned.
						poiList.get(i).put(KEY_POINT, new LatLng((Double) poiList.get(i).get(KEY_LAT), (Double) poiList.get(i).get(KEY_LON)));
					}
				}
				addressDetail = new AddressDetailBean();
				addressDetail = (AddressDetailBean) getIntent().getSerializableExtra("adsBean");
				city = getIntent().getStringExtra("city");
				selectedLon = getIntent().getDoubleExtra("lon", 0);
				selectedLat = getIntent().getDoubleExtra("lat", 0);
				originalAddress = addressDetail.getPa_address();
			}
		} catch (Exception e) {
			LogUtil.logError("ConfirmAddressActivity", e);
			e.printStackTrace();
		}

		initViews();
	}

	@Override
	public void onRequestSuccess(String key, String response) {
		if (key.equals("puser_address_add")) {
			handleAddResponse(response);
		} else if ("puser_address_update".equals(key)) {
			handleUpdateResponse(response);
		}
	}

	@Override
	public void onRetryRequests(Collection<String> contents) {
	}

	@Override
	public void onRequestFailed(String key, String message) {
		// loadingHelper comes from BaseMapActivity; the loading state ends before the message is
		// shown.
		loadingHelper.finishLoading();
		ToastUtil.show(this, message);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_is_poi:
				// Hiding the list shows the up arrow and showing it shows the down arrow.
				if (poiListView.getVisibility() == View.VISIBLE) {
					poiListView.setVisibility(View.GONE);
					poiToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_up, 0);
				} else {
					poiListView.setVisibility(View.VISIBLE);
					poiToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down, 0);
				}
				break;
			case R.id.tv_title_right:
				// The dialog names originalAddress and cannot be cancelled, so the user must pick
				// one of its two buttons; the positive action is left to
				// ConfirmAddressClickListener.
				new AlertDialogBuilder(this).setPositiveVisible(true).setNegativeText(R.string.not_and_drag_the_map).setMessageVisible(true).setPositiveText(R.string.save_sure).setDismissOnClick(true).
						setMessage((CharSequence) getResources().getString(R.string.address_no_fount_hint, originalAddress)).
						setCancelable(false).setNegativeVisible(true).setPositiveListener(new ConfirmAddressClickListener(this)).show();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// The geocoder and map view are released before super.onDestroy. Both are null when
		// onInit never ran.
		if (geoCoder != null) {
			geoCoder.destroy();
			mapView.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// Only a successful reverse geocode replaces the text; on error the loading text set at
		// the start of the move remains.
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			resultAddress.setText(result.getAddress());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Set before the animation starts so the status-change callbacks it triggers see the tap;
		// the position indexes poiList directly.
		fromPoiSelect = true;
		resultAddress.setText(poiList.get(position).get(KEY_ADDRESS).toString());
		selectedLat = (Double) poiList.get(position).get(KEY_LAT);
		selectedLon = (Double) poiList.get(position).get(KEY_LON);
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom((LatLng) poiList.get(position).get(KEY_POINT), 19));
	}

	@Override
	public void onMapLoaded() {
		LogUtil.logInfo(tag, "地图加载完成");
		mapLoaded = true;
	}

	@Override
	public void onMapStatusChange(MapStatus status) {
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		// fromPoiSelect is cleared at the end of every change, so only the move that follows a
		// list tap skips geocoding.
		if (status != null && !fromPoiSelect) {
			LogUtil.logInfo(tag, "移动过后的位置:" + status.target.toString());
			int centerX = mapView.getWidth() / 2;
			int centerY = mapView.getHeight() / 2;
			LatLng latLng = baiduMap.getProjection().fromScreenLocation(new Point(centerX, centerY));
			geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));

		}
		fromPoiSelect = false;
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {
		if (!fromPoiSelect) {
			resultAddress.setText(R.string.address_is_loading);
		}
	}

	@Override
	protected void onPause() {
		// MapView needs the activity lifecycle forwarded to it, here and in onResume.
		mapView.onPause();
		super.onPause();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {

		/**
		 * 如果为空，弹框取消
		 */
		if (location == null) {
			loadingDialog.dismiss();
		} else {
			double lat = location.getLatitude();
			double lon = location.getLongitude();

			// Each axis falls back on its own: a fix with latitude 0.0 and longitude 116.4 keeps
			// 116.4 but reads the stored latitude.
			if (lat == Double.MIN_VALUE || lat <= 0) {
				lat = Double.parseDouble(LoginInfoBean.getInstance(this).getLocationLat());
			}
			if (lon == Double.MIN_VALUE || lon <= 0) {
				lon = Double.parseDouble(LoginInfoBean.getInstance(this).getLocationLot());
			}
			mapView.setVisibility(View.VISIBLE);
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 19));
			pinIcon.setVisibility(View.VISIBLE);

			// Updates stop after the first usable fix; onStop stops them too when the screen
			// leaves view.
			LocationHelper.getInstance().stopLocation();
			loadingDialog.dismiss();
		}

	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onStop() {
		LocationHelper.getInstance().stopLocation();
		super.onStop();
	}

}
