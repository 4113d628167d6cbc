/*
 * Shows a delivery person's position and the delivery destination on a map and keeps polling for
 * updates. onInit reads the trail id from the intent, sets up the map and marker icons, and sends
 * the first takeout_trail request. Each successful response redraws the markers and posts
 * refreshTask on the handler five seconds later. The title-bar button and onRetryRequests send the
 * request at once. The resumed flag is true between onResume and onStop.
 */
package com.lornebex.client.ui.usercenter.delivery;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.lornebex.client.R;
import com.lornebex.client.base.BaseMapActivity;
import com.lornebex.client.util.LocationHelper;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeliverymanLocationActivity extends BaseMapActivity implements View.OnClickListener {
	
	private MapView mapView;
	private BaiduMap baiduMap;
	private LatLng destination;
	private Handler handler;
	private String trailId;
	
	/* Map parameters */
	private double staffLat, staffLng, destLat, destLng;
	/**
	 * Set on the first drawn reading, so the camera centres on the delivery person once and later
	 * updates keep whatever pan and zoom the user chose.
	 */
	private boolean zoomed;
	private BitmapDescriptor destIcon, staffIcon;
	
	private final long refreshIntervalMs = 5000L;
	/**
	 * Posted by onRequestSuccess refreshIntervalMs after each parsed takeout_trail response.
	 */
	private Runnable refreshTask = new LocationRefreshTask(this);
	
	/* Resume switch */
	boolean resumed;
	
	/**
	 * Updates the marker overlays on the map.
	 * 
	 * @param lat latitude of the delivery man
	 * @param lng longitude of the delivery man
	 */
	private void updateStaffMarker(final double lat, final double lng) {
		// A reading equal to the last drawn one skips the redraw, so a delivery person who has not
		// moved does not clear the map at every poll.
		if (!LocationHelper.isSameLocation(lat, lng, staffLat, staffLng)) {
			staffLat = lat;
			staffLng = lng;
			
			LatLng staffLatLng = new LatLng(staffLat, staffLng);
			MarkerOptions destinationMarker =
				new MarkerOptions().position(destination).icon(destIcon).draggable(false),
			staffMarker = new MarkerOptions().position(staffLatLng).icon(staffIcon).draggable(false);
			
			// clear removes every overlay, so the destination marker has to be added again with
			// each new staff marker.
			baiduMap.clear();
			baiduMap.addOverlay(destinationMarker);
			baiduMap.addOverlay(staffMarker);
			
			// Showing the map view and zooming to level 18 on the delivery person happen only once
			// per activity.
			if (!zoomed) {
				mapView.setVisibility(View.VISIBLE);
				baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(staffLatLng, 18f));
				zoomed = true;
			}
		}
	}
	
	/**
	 * Requests a refresh of the current delivery man's position.
	 */
	final void refreshLocation() {
		Map<String, String> params = new HashMap<>();
		// The trail id comes from the "trail" extra. The manual refresh button and onRetryRequests
		// also trigger this request.
		params.put("to_num", trailId);
		
		requestData("takeout_trail", params, false);
	}
	
	@Override
	public void onInit(Bundle savedInstanceState) {
		setContentView(R.layout.delivery_man_location);
		
		if (getIntent() != null && getIntent().hasExtra("trail")) {
			trailId = getIntent().getExtras().getString("trail");
		} else {
			// finish only schedules closing; the rest of onInit still runs in this call.
			finish();
		}
		
		mapView = (MapView) findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();
		// This sets only the zoom; the camera has no target until the first reading arrives.
		baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18f));
		
		UiSettings settings = baiduMap.getUiSettings();
		settings.setCompassEnabled(true);
		baiduMap.setBuildingsEnabled(true);
		
		handler = new Handler();
		staffIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_deliveryman);
		destIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
		
		setTitle(R.string.delivery_man_location);
		
		ImageButton manualRefresh = (ImageButton) findViewById(R.id.ibtn_title_right);
		manualRefresh.setVisibility(View.VISIBLE);
		manualRefresh.setImageResource(R.drawable.icon_refresh_white);
		manualRefresh.setOnClickListener(this);
		
		refreshLocation();
	}
	
	@Override
	public void onRequestSuccess(String api, String response) {
		if (api.equals("takeout_trail")) {
			try {
				JSONObject resp = new JSONObject(response).optJSONObject("takeout_trail");
				
				// The response names longitude to_lot and latitude to_lat, and optDouble yields
				// NaN for a missing key.
				destLng = resp.optDouble("to_lot");
				destLat = resp.optDouble("to_lat");
				destination = new LatLng(destLat, destLng);
				
				updateStaffMarker(resp.optDouble("staff_lat"),
						resp.optDouble("staff_lot"));
				// Polling continues only from a parsed success. onRequestFailed posts nothing, so
				// after a failure the updates wait for the refresh button or a retry.
				handler.postDelayed(refreshTask, refreshIntervalMs);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onRetryRequests(Collection<String> unwanted) {
		refreshLocation();
	}
	
	@Override
	public void onRequestFailed(String api, String response) {
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ibtn_title_right:
			refreshLocation();
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// The map view and both icons are created in onInit, which does not run when the map SDK
		// fails to start.
		if (mapView != null) {
			mapView.onDestroy();
			destIcon.recycle();
			staffIcon.recycle();
		}
		
		mapView = null;
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// resumed stays true through onPause and turns false only in onStop.
		resumed = true;
		mapView.onResume();
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		resumed = false;
		super.onStop();
	}
	
}
