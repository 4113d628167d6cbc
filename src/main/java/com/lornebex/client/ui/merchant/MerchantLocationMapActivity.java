/*
 * Shows one merchant as a fixed marker on a Baidu map, together with the user's own position.
 * onInit reads lat, lot and name from the intent, keeping built-in coordinates unless both
 * coordinate extras are present, and places the marker. onResume starts periodic location updates
 * to this listener and onStop stops them. Each fix updates the my-location layer, and the first
 * fix also fits the view around both points. The map view's lifecycle is forwarded from onResume,
 * onPause and onDestroy.
 */
package com.lornebex.client.ui.merchant;

import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.lornebex.client.R;
import com.lornebex.client.base.BaseMapActivity;
import com.lornebex.client.util.LocationHelper;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;

import java.util.Collection;

public class MerchantLocationMapActivity extends BaseMapActivity implements
		BDLocationListener {

	private LatLng markerPosition;

	private MapView mapView;
	private BaiduMap baiduMap;

	/**
	 * Fallback marker position, replaced only when the intent has both lat and lot.
	 */
	private double defaultLat = 23.138427;
	private double defaultLng = 113.341408;

	/**
	 * Set after the first fit so later fixes move only the location dot, not the camera.
	 */
	private boolean boundsFitted;
	@Override
	public void onInit(Bundle savedInstanceState) {
		setContentView(R.layout.merchant_location_map);
		mapView = (MapView) findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();
		baiduMap.setMyLocationEnabled(true);
		baiduMap.setBuildingsEnabled(true);
		
		
		// Zoom 19 holds until the first location fix replaces it with a bounds fit.
		baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(19));
		if(null != getIntent() && getIntent().hasExtra("lat") && getIntent().hasExtra("lot")){
			defaultLat = getIntent().getDoubleExtra("lat", defaultLat);
			defaultLng = getIntent().getDoubleExtra("lot", defaultLng);	
		}
		if(null != getIntent() && getIntent().hasExtra("name")){
			setTitle(getIntent().getStringExtra("name"));
		}
		
		addMerchantMarker();
		
	}

	@Override
	public void onRequestSuccess(String action, String data) {
		

	}

	@Override
	public void onRetryRequests(Collection<String> loadedImages) {
		
	}

	/**
	 * clear() removes earlier overlays first, so calling this again leaves a single marker at the
	 * current coordinates.
	 */
	public void addMerchantMarker() {			
		markerPosition = new LatLng(defaultLat, defaultLng);
		BitmapDescriptor bdGround = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_gcoding);
		MarkerOptions markerOptions = new MarkerOptions().position(markerPosition).icon(bdGround).draggable(false);
		baiduMap.clear();
		baiduMap.addOverlay(markerOptions); 
	}

	@Override
	public void onRequestFailed(String key, String content) {
		// Dismisses the inherited loading indicator before showing the failure text.
		loadingHelper.dismiss();
		ToastUtil.showToast(this, content);
	}
	
	 @Override
      protected void onDestroy() {
           if (mapView != null)
               mapView.onDestroy();
          super.onDestroy();
     }
	
	 @Override
     protected void onPause() {
           mapView.onPause();
          super.onPause();
       }

	@Override
	public void onReceiveLocation(BDLocation location) { 
		if(location!= null){
			double lat = location.getLatitude();
			double lot = location.getLongitude();
			LogUtil.logInfo(tag, "定位结果：" + "lat" + lat + "," + lot);
			// Each coordinate that equals Double.MIN_VALUE or is not positive is replaced on its
			// own by a fixed fallback, so a dot is still drawn.
			if(lat == Double.MIN_VALUE || lat <= 0){
				lat = 23.138585;
			}
			
			if(lot == Double.MIN_VALUE || lot <= 0){
				lot = 113.341598;
			}
			
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
					.latitude(lat).longitude(lot).build();
			LatLng curLatLng = new LatLng(lat, lot);
			baiduMap.setMyLocationData(locData);
			
			// fit the visible area to both the current position and the merchant once
			if (!boundsFitted && markerPosition != null) {
				LogUtil.logInfo(tag, "控制可见范围");
				LatLngBounds bounds = new LatLngBounds.Builder()
				.include(curLatLng)
				.include(markerPosition).build();
				baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
				boundsFitted = true;
			}
		}
	}
	
	
	@Override
	protected void onResume() {		
		// The 5000 ms scan span is set before starting, so fixes repeat about every five seconds,
		// requested in bd09ll coordinates.
		LocationHelper.getInstance().getClientOption(this).setScanSpan(5000); 
		LocationHelper.getInstance().startLocation(this.getApplicationContext(), "bd09ll", this);
		mapView.onResume();
		super.onResume();
	}	
	
	
	@Override
	protected void onStop() {
		// Pairs with the start in onResume, so returning to the activity starts location updates
		// again.
		LocationHelper.getInstance().stopLocation();
		super.onStop();
	}
}
