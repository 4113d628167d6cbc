package com.lornebex.client.widget.filter;

/**
 * Which filter a FilterPopup serves. It is passed back through both filter listeners.
 */
public enum FilterType {
	//距离
	Distance,
	Type,
	//费率
	Rates,
	//其他
	Other
}
