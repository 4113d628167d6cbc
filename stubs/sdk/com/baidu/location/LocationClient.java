// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location): no positioning here; it reports the point that system properties set.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each start() and requestLocation() delivers one fix to the registered listeners on the main
 * thread (and again every scan span from 1000 ms up, while started). The fix is read from the
 * system properties baidu.location.lat, .lng, .city, .district, .street and .streetNumber; the
 * default is a fixed point in Beijing.
 */
public class LocationClient {

	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option;
	private boolean started;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = currentLocation();
			for (BDLocationListener listener : listeners) {
				listener.onReceiveLocation(location);
			}
			if (started && option != null && option.scanSpan >= 1000) {
				handler.removeCallbacks(this);
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(deliver);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(deliver);
	}

	public boolean isStarted() {
		return started;
	}

	/** Asks for one more fix; 0 when it will come, 1 when the client is not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		handler.post(deliver);
		return 0;
	}

	public String getVersion() {
		return "stand-in";
	}

	static BDLocation currentLocation() {
		BDLocation location = new BDLocation();
		location.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		location.locType = 61;
		location.radius = 10f;
		location.latitude = Double.parseDouble(System.getProperty("baidu.location.lat", "39.908692"));
		location.longitude = Double.parseDouble(System.getProperty("baidu.location.lng", "116.397477"));
		location.city = System.getProperty("baidu.location.city", "北京市");
		location.district = System.getProperty("baidu.location.district", "东城区");
		location.street = System.getProperty("baidu.location.street", "东长安街");
		location.streetNumber = System.getProperty("baidu.location.streetNumber", "1号");
		return location;
	}
}
