/*
 * Parses a takeout_setinfo JSON reply into delivery days and times for each shop already in
 * confirmBeans, then signals the UI handler. For each set_list entry whose bui_id is a key in
 * confirmBeans, it builds three things: the ordered day labels, a map from each label to its "tv"
 * value, and a map from each label to its sorted "hour:minute" strings. These are stored on the
 * bean. Shops not in confirmBeans are skipped. After the loop, message 4 tells
 * ConfirmDeliveryHandler to build the rows. A JSONException is printed and no message is sent.
 */
package com.lornebex.client.ui.delivery.orders;

import android.text.TextUtils;

import com.lornebex.client.bean.ConfirmDeliveryBean;
import com.lornebex.client.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ParseSetInfoTask implements Runnable {

	final ConfirmDeliveryActivity activity;
	final String json;

	ParseSetInfoTask(ConfirmDeliveryActivity confirmDeliveryActivity,
			String json) {
		activity = confirmDeliveryActivity;
		this.json = json;
	}

	@Override
	public void run() {
		try {
			JSONObject jsonObject = new JSONObject(json);
			jsonObject = jsonObject.optJSONObject("takeout_setinfo");
			JSONArray infoList = jsonObject.optJSONArray("set_list");// 遍历所有商铺
			// With an empty or missing set_list, no message is sent, so no rows are built.
			if (infoList != null && infoList.length() > 0) {
				for (int j = 0, size = infoList.length(); j < size; j++) {
					JSONObject infoResult = infoList.optJSONObject(j);
					int merId = infoResult.optInt("bui_id");
					if (activity.confirmBeans.containsKey(merId)) {
						ConfirmDeliveryBean bean = activity.confirmBeans
								.get(merId);

						bean.setBui_id(merId);

						// Each "md" element is one day, with a label "td", a value "tv", an "hi"
						// object of hours to minute arrays, and an "isatonce" flag.
						JSONArray allDayArray = infoResult.optJSONArray("md");
						ArrayList<String> allDayList = new ArrayList<String>();
						HashMap<String, String> allDayMap = new HashMap<String, String>();//日期与真实周对应
						HashMap<String, ArrayList<String>> allTimeMap = new HashMap<String, ArrayList<String>>();
						if (allDayArray != null && allDayArray.length() > 0) {
							for (int day = 0, daySize = allDayArray.length(); day < daySize; day++) {
								JSONObject dayObject = allDayArray
										.optJSONObject(day);
								JSONObject dayTime = dayObject.optJSONObject("hi");
								String dayName = dayObject.optString("td");
								ArrayList<String> times = new ArrayList<String>();
								if (dayTime != null && dayTime.length() > 0) {
									// 遍历时间段
									Iterator<String> it = dayTime.keys();
									while (it.hasNext()) {
										String key = it.next();
										JSONArray minutes = dayTime
												.optJSONArray(key);
										// 遍历时间段的时间

										if (minutes != null
												&& minutes.length() > 0) {
											for (int m = 0, mSize = minutes
													.length(); m < mSize; m++) {
												String minute = minutes
														.optString(m);

												// For example, "hi": {"12": ["00", "30"]} yields
												// "12:00" and "12:30".
												times.add(key + ":" + minute);
											}
										}
									}
								} else {
									// A day without hours gets a single empty time entry.
									times.add("");
								}
								// A day with an empty label is left out of all three collections.
								if (!TextUtils.isEmpty(dayName)) {
									// Plain string order is chronological only when hours have the
									// same width; "9:00" sorts after "10:00".
									Collections.sort(times, new StringComparator(activity));
									//周和时间段对应
									allTimeMap.put(dayName, times);
									// 配送时间　周
									allDayList.add(dayName);
									allDayMap.put(dayName, dayObject.optString("tv"));//获取真实周
								}
								// The immediate option is inserted at index 0 after sorting, so it
								// stays first and becomes the handler's default.
								if(dayObject.optInt("isatonce", 0) == 1){
									times.add(0, activity.immediateText);
								}
							}
						}
						bean.setAllDayList(allDayList);// 日期
						bean.setAllDayMap(allDayMap);
						bean.setAllTimeMap(allTimeMap);

						// The bean is put back under the same key it was read from.
						activity.confirmBeans.put(merId, bean);

						LogUtil.logInfo(activity.logTag, "店铺：" + merId
								+ "---时间列表：" + allDayList.size());
					}
				}
				// The message is sent once, after all shops are parsed.
				activity.uiHandler
						.sendEmptyMessage(4);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
