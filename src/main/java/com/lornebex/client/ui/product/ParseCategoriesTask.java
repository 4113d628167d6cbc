package com.lornebex.client.ui.product;

import com.lornebex.client.dbbean.CategorizationBean;
import com.lornebex.client.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses get_buitem_class, a flat list in display order where each type 0 bean starts a new
 * top-level category: its beans share one typeID. The list replaces the stored copy that
 * LoadCategoriesTask shows on the next start, and its pages go to the handler.
 */
class ParseCategoriesTask implements Runnable {
	final CategorizationActivity activity;
	final String result;

	ParseCategoriesTask(CategorizationActivity activity, String result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	public void run() {
		try {
			JSONArray array = new JSONObject(result).optJSONArray("get_buitem_class");
			List<CategorizationBean> beans = new ArrayList<CategorizationBean>();
			int typeID = -1;
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				CategorizationBean bean = new CategorizationBean();
				bean.setBsc_id(item.optString("bsc_id"));
				bean.setBsc_name(item.optString("bsc_name"));
				bean.setBsc_img(item.optString("bsc_img"));
				bean.setBsc_piscatering(item.optInt("bsc_piscatering"));
				bean.setType(item.optInt("type"));
				bean.setAdc_img(item.optString("adc_img"));
				bean.setAdc_topage(item.optString("adc_topage"));
				if (bean.getType() == 0)
					typeID++;
				bean.setTypeID(typeID);
				beans.add(bean);
			}
			activity.database.deleteByWhere(CategorizationBean.class, null);
			for (CategorizationBean bean : beans)
				activity.database.save(bean);
			activity.helper.obtainMessage(CategoryHandler.SHOW_GROUPS, activity.buildCategoryGroups(beans))
					.sendToTarget();
		} catch (Exception e) {
			LogUtil.logError(CategorizationActivity.TAG, e);
		}
	}
}
