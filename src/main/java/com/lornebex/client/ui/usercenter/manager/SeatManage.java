/*
 * Passes a seat selected in web page script to native code. getseat splits an ampersand-separated
 * key=value string, copies the short keys into a SeatData, and sends it to the stored Handler as a
 * Message with the configured what value.
 */
package com.lornebex.client.ui.usercenter.manager;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.lornebex.client.bean.SeatData;
import com.lornebex.client.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 座位管理接口
 */

public class SeatManage {
	
	public static final String TAG = "app77";
	/**
	 * 数据回调
	 */
	Handler mHandler;
	/**
	 * 回调消息的 what 值
	 */
	private int what;
	
	/**
	 * mHandler must not be null, because getseat sends to it on every call.
	 */
	public SeatManage(Handler mHandler, int what) {
		this.mHandler = mHandler;
		this.what = what;
	}
	
	/**
	 * Being a JavascriptInterface method, this runs on the WebView's bridge thread rather than the
	 * UI thread, which is why the result is handed over through the Handler.
	 */
	@JavascriptInterface
	public void getseat(String tag) {
		

		LogUtil.logInfo(TAG, "选中数据： " + tag);
		SeatData seatData = new SeatData();
		Map<String, String> params = new HashMap<String, String>();
		if (tag != null && tag.length() > 0) {
			String[] lists = tag.split("&");
			for (int i = 0; i < lists.length; i++) {
				// Only pairs that split into exactly two parts are kept; for example, "x" and
				// "bn=a=b" are dropped. A repeated key keeps its last value, and values are not
				// URL-decoded.
				String[] list = lists[i].split("=");
				if (list.length == 2) {
					params.put(list[0], list[1]);
				}
			}
			if (params.containsKey("e")) {
				seatData.setStatus(params.get("e").toString());
			}
			if (params.containsKey("id")) {
				seatData.setSeatID(params.get("id").toString());
			}
			if (params.containsKey("bp")) {
				seatData.setPhone(params.get("bp").toString());
			}
			if (params.containsKey("n")) {
				seatData.setSeatNo(params.get("n").toString());
			}
			if (params.containsKey("m")) {
				seatData.setMaxMenber(params.get("m").toString());
			}
			if (params.containsKey("a")) {
				seatData.setMinCost(params.get("a").toString());
			}
			if (params.containsKey("b")) {
				seatData.setOrderedPrice(params.get("b").toString());
			}
			if (params.containsKey("e")) {
				seatData.setStatus(params.get("e").toString());
			}
			if (params.containsKey("bn")) {
				seatData.setName(params.get("bn").toString());
			}
			if (params.containsKey("bd")) {
				seatData.setDate(params.get("bd").toString());
			}
			if (params.containsKey("bt")) {
				seatData.setTime(params.get("bt").toString());
			}
			if (params.containsKey("bm")) {
				seatData.setBookedMenber(params.get("bm").toString());
			}
			if (params.containsKey("li")) {
				seatData.setBliId(params.get("li").toString());
			}
		}
		// A null or empty tag still sends a SeatData with no fields set.
		mHandler.sendMessage(mHandler.obtainMessage(what, seatData));
	}
}
