// Stand-in for the Baidu search SDK's PoiInfo (com.baidu.mapapi.search.core): one place found by a POI search.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

	public enum POITYPE {
		POINT
	}

	public POITYPE type;
	public String address;
	public LatLng location;
}
