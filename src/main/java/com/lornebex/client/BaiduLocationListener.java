package com.lornebex.client;

import android.content.Intent;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.util.LocationHelper;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;

/**
 * Publishes the first usable address once per startLocation, or a failure after repeated empty
 * fixes.
 * Both cases stop location updates.
 */
public class BaiduLocationListener implements BDLocationListener{

	final MyApplication application;
	public BaiduLocationListener(MyApplication application){
		this.application = application;
		receiveCount = 0;
	}
	
	int receiveCount;
	
	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}
	
	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null)
			return;
		StringBuffer sb = new StringBuffer(256);
		sb.append("-----------------------------------------------");
		sb.append("\ntime : ");
		sb.append(location.getTime());
		sb.append("\nerror code : ");
		sb.append(location.getLocType());
		sb.append("\nradius : ");
		sb.append(location.getRadius());
		sb.append("\nlatitude : ");
		sb.append(location.getLatitude());
		sb.append("\nlontitude : ");
		sb.append(location.getLongitude());
		// Null fields are left out, so a fix with no address fields gives an empty string, which
		// the check below treats as no address.
		String txt = orEmpty(location.getCity()) + orEmpty(location.getDistrict()) + orEmpty(location.getStreet()) + orEmpty(location.getStreetNumber());
		
		Double lot = location.getLongitude();
		Double lat = location.getLatitude();
		
		sb.append("\naddr : ");
		sb.append(txt);
		
		// MyApplication.locationReceived stays set until the next startLocation, so only the first
		// good fix is stored and broadcast.
		if (!MyApplication.locationReceived && !TextUtils.isEmpty(txt)) {
			LoginInfoBean loginInfo = LoginInfoBean.getInstance(application);
			loginInfo.setLocationAddr(txt);
			loginInfo.setLocationLat(lat + "");
			loginInfo.setLocationLot(lot + "");
			MyApplication.locationReceived = true;
			Intent addrIntent = new Intent("receiver_location_address");
			addrIntent.putExtra("lat", location.getLatitude());
			addrIntent.putExtra("lot", location.getLongitude());
			addrIntent.putExtra("location", location);
			application.sendOrderedBroadcast(addrIntent, null);
			application.stopLocation();
		} else if (!MyApplication.locationReceived && receiveCount >= 5 && MyApplication.notifyLocationFailure) {
			MyApplication.locationReceived = true;
			ToastUtil.show(application, R.string.update_location_fail);
			MyApplication.notifyLocationFailure = false;
			// This broadcast carries no lat, lot or location extras, so receivers must handle
			// their absence.
			Intent addrIntent = new Intent("receiver_location_address");
			application.sendOrderedBroadcast(addrIntent, null);
			application.stopLocation();
		}
		sb.append("\nsdk version : ");
		sb.append(LocationHelper.getInstance().getLocationClient(MyApplication.getAppContext())
				.getVersion());
		sb.append("\nisCellChangeFlag : ");
		sb.append(location.isCellChangeFlag());
		sb.append("\receiverCount : ").append(receiveCount++);
		LogUtil.logVerbose("app", sb.toString());
		if(MyApplication.locationReceived){
			application.stopLocation();
		}
	}

}
