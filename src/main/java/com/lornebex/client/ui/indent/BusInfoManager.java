/*
 * Holds one process-wide BusInfo list and page number, starting with an empty list and page 1. The
 * first getInstance call creates the instance with its context, and later contexts are ignored.
 */
package com.lornebex.client.ui.indent;

import android.content.Context;

import com.lornebex.client.bean.BusInfo;

import java.util.ArrayList;

public class BusInfoManager {

	private static BusInfoManager instance;
	private java.util.ArrayList<BusInfo> busInfos;
	private Context context;
	private int page = 1;

	private BusInfoManager(Context context) {
		super();
		this.context = context;
		busInfos = new ArrayList<BusInfo>();
	}

	public static BusInfoManager getInstance(Context context) {
		if (instance == null) {
			instance = new BusInfoManager(context);
		}
		return instance;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setBusInfos(ArrayList<BusInfo> busInfos) {
		this.busInfos = busInfos;
	}

	/**
	 * Full at ten or more entries: 10 gives true, 9 gives false.
	 */
	public boolean isFull() {
		return busInfos.size() >= 10;
	}

	public int getPage() {
		return page;
	}

	public ArrayList<BusInfo> getBusInfos() {
		return busInfos;
	}

}
