// Stand-in for the Baidu map SDK's Projection (com.baidu.mapapi.map): screen pixels to map points.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {

	private final BaiduMap map;

	Projection(BaiduMap map) {
		this.map = map;
	}

	/** The point under a pixel of the map view (Web Mercator scale); null before the map has a centre. */
	public LatLng fromScreenLocation(Point point) {
		MapStatus status = map.status;
		if (status.target == null) {
			return null;
		}
		double degreesPerPixel = 360.0 / (256 * Math.pow(2, status.zoom));
		double dx = point.x - map.view.getWidth() / 2.0;
		double dy = point.y - map.view.getHeight() / 2.0;
		double latitude = status.target.latitude - dy * degreesPerPixel * Math.cos(Math.toRadians(status.target.latitude));
		return new LatLng(latitude, status.target.longitude + dx * degreesPerPixel);
	}
}
