// Stand-in for the Baidu map SDK's MapStatusUpdate (com.baidu.mapapi.map): a change of centre, zoom or framed bounds.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {

	private final LatLng target;
	private final Float zoom;
	private final LatLngBounds bounds;

	MapStatusUpdate(LatLng target, Float zoom, LatLngBounds bounds) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
	}

	/** The status after this change, on a view of the given size in pixels. */
	MapStatus apply(MapStatus old, int width, int height) {
		if (bounds != null) {
			LatLng ne = bounds.northeast, sw = bounds.southwest;
			LatLng centre = new LatLng((ne.latitude + sw.latitude) / 2, (ne.longitude + sw.longitude) / 2);
			float fit = old.zoom;
			double spanLng = ne.longitude - sw.longitude;
			double spanLat = (ne.latitude - sw.latitude) / Math.cos(Math.toRadians(centre.latitude));
			double span = Math.max(spanLng, spanLat);
			if (span > 0 && width > 0 && height > 0) {
				fit = (float) Math.min(BaiduMap.MAX_ZOOM, Math.log(Math.min(width, height) * 360.0 / (256 * span)) / Math.log(2));
			}
			return new MapStatus(centre, fit);
		}
		return new MapStatus(target != null ? target : old.target, zoom != null ? zoom : old.zoom);
	}
}
