// Stand-in for the Baidu map SDK's BaiduMap (com.baidu.mapapi.map): keeps the map's status, markers and settings; nothing is drawn.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Status changes are reported to the status listener (start, change, finish) on the main thread
 * after the call, as a renderer would; onMapLoaded comes once the map view is on screen.
 */
public class BaiduMap {

	static final float MAX_ZOOM = 21f;

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	final MapView view;
	MapStatus status = new MapStatus(null, 12f);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<MarkerOptions> overlays = new ArrayList<MarkerOptions>();
	private final UiSettings uiSettings = new UiSettings();
	private final Projection projection = new Projection(this);
	private OnMapStatusChangeListener statusListener;
	private MyLocationData myLocationData;
	private boolean myLocationEnabled;
	private boolean buildingsEnabled = true;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
		view.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onMapLoaded();
				}
			}
		});
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = update.apply(status, view.getWidth(), view.getHeight());
		final MapStatus changed = status;
		handler.post(new Runnable() {
			@Override
			public void run() {
				OnMapStatusChangeListener listener = statusListener;
				if (listener != null) {
					listener.onMapStatusChangeStart(changed);
					listener.onMapStatusChange(changed);
					listener.onMapStatusChangeFinish(changed);
				}
			}
		});
	}

	/**
	 * The SDK moves the map over an animation with several status changes; this stub jumps at once
	 * through setMapStatus, so the listener gets one start, one change and one finish.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public Projection getProjection() {
		return projection;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setBuildingsEnabled(boolean enabled) {
		buildingsEnabled = enabled;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public void addOverlay(MarkerOptions options) {
		overlays.add(options);
	}

	public void clear() {
		overlays.clear();
	}
}
