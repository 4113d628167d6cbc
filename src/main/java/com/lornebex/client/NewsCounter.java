package com.lornebex.client;

import java.util.HashMap;
import java.util.Map;

/**
 * Unread counts behind the badges: the news centre, the user's orders and deliveries, and per
 * merchant (keyed by bui_id) new reservations, pay-at-table bills, school news and deliveries.
 */
public class NewsCounter {
	public int newsCenterNewsNumber;
	public int dingNewsNumber;
	public int merNewsNumber;
	public int myDeliveryNumber;

	private final Map<String, Integer> merNews = new HashMap<String, Integer>();
	private final Map<String, Integer> payManage = new HashMap<String, Integer>();
	private final Map<String, Integer> merSchool = new HashMap<String, Integer>();
	private final Map<String, Integer> deliveryManage = new HashMap<String, Integer>();

	private static int get(Map<String, Integer> map, String buiId) {
		Integer count = map.get(buiId);
		return count == null ? 0 : count;
	}

	/** Counts one more new reservation for the merchant. */
	public synchronized void incrementMerNewsCount(String buiId) {
		merNews.put(buiId, get(merNews, buiId) + 1);
	}

	/** Clears the merchant's new reservations and takes them off merNewsNumber. */
	public synchronized void removeMerNewsCount(String buiId) {
		Integer count = merNews.remove(buiId);
		if (count != null) {
			merNewsNumber -= count;
		}
	}

	/** True when any count of the merchant is above zero. */
	public synchronized boolean hasMerNews(String buiId) {
		return get(merNews, buiId) > 0 || get(payManage, buiId) > 0 || get(merSchool, buiId) > 0
				|| get(deliveryManage, buiId) > 0;
	}

	/** True when the user tab has anything unread. */
	public boolean hasNewsMsgToUserBlock() {
		return newsCenterNewsNumber > 0 || dingNewsNumber > 0 || myDeliveryNumber > 0 || merNewsNumber > 0;
	}

	public synchronized int getPayManage(String buiId) {
		return get(payManage, buiId);
	}

	public synchronized void setPayManage(String buiId, int count) {
		payManage.put(buiId, count);
	}

	public synchronized int getMerSchool(String buiId) {
		return get(merSchool, buiId);
	}

	public synchronized void setMerSchool(String buiId, int count) {
		merSchool.put(buiId, count);
	}

	public synchronized void setDeliveryManage(String buiId, int count) {
		deliveryManage.put(buiId, count);
	}
}
