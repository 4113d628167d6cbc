/*
 * Handles taps on news rows. An unread item is first marked read: the unread counter drops, the
 * flag is saved via db.update keyed by dataId, and the list is refreshed. Detail types then open
 * UserNewsShowActivity for a result with request code 3. Other types are also marked loaded and
 * saved, then routed by type to a web page, the browser, a merchant list, a shop or a
 * TabMainActivity tab.
 */
package com.lornebex.client.ui.usercenter.news;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lornebex.client.MyApplication;
import com.lornebex.client.TabMainActivity;
import com.lornebex.client.dbbean.UserNewsBean;
import com.lornebex.client.keys.NoticeTypes;
import com.lornebex.client.ui.delivery.DeliveryMerchantListActivity;
import com.lornebex.client.ui.merchant.MerchantListActivity;
import com.lornebex.client.ui.merchant.MerchantMainActivity;
import com.lornebex.client.web.WebDisposeActivity;

import java.io.Serializable;

class UserNewsItemClickListener implements AdapterView.OnItemClickListener {

	final UserNewsActivity newsActivity;
	
	
	UserNewsItemClickListener(UserNewsActivity userNewsActivity) {
		newsActivity = userNewsActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		UserNewsBean news = newsActivity.newsItems.get(
				position).data;
		// A null entry does nothing.
		if (news != null){
			if (!news.isHaveChecked()){
				// Runs once per item, because the flag is set and saved right after.
				MyApplication.newsCounter.newsCenterNewsNumber --;
				news.setHaveChecked(true);
				newsActivity.db.update(news, whereDataId(news));
				newsActivity.adapter.notifyDataSetChanged();
			}
			int type = news.getType();
			Intent intent = new Intent();
			if (!NoticeTypes.isDetailType(type)) {
				// Saved at once so the loaded state survives leaving for the target screen.
				news.setLoad(true);
				newsActivity.db.update(news, whereDataId(news));
				newsActivity.adapter.notifyDataSetChanged();
				Bundle bd = new Bundle();
				String link;
				// Types not listed here only get marked read and loaded, with no navigation.
				switch (type) {
				case 6:// 跳转至web，"gotourl:" 开头的用浏览器打开
					link = news.getKeyId();
					// For example, "gotourl:" followed by an address opens that address in the
					// browser. Any other value, including null, goes to WebDisposeActivity as
					// "url".
					if(link!=null&&link.startsWith("gotourl:")){
						String url = link.substring("gotourl:".length());
						Uri uri = Uri.parse(url);
						intent = new Intent(Intent.ACTION_VIEW, uri);
						newsActivity.startActivity(intent);
					}else{
						intent.setClass(newsActivity, WebDisposeActivity.class);
						bd.putString("url", link);
						intent.putExtras(bd);
						newsActivity.startActivity(intent);
					}

					break;
				case 7:// 跳转到外卖或商铺列表
					link = news.getKeyId();
					// The null checks make a missing keyId open nothing. Values other than these
					// two also open nothing.
					if (link != null && link.equals("takeout")) {
						newsActivity.startActivity(new Intent(newsActivity,
								DeliveryMerchantListActivity.class));
					} else if (link != null && link.equals("bui_list")) {

						newsActivity.startActivity(new Intent(
								newsActivity.context, MerchantListActivity.class));
					}

					break;
				case 8:// 跳转到商铺

					// A null keyId is passed through as a null bui_id extra.
					newsActivity.startActivity(new Intent(
							newsActivity.context,
							MerchantMainActivity.class).putExtra(
							"bui_id", news.getKeyId()));

					break;
				case 13:
					// Types 13 to 17 each open TabMainActivity with a single boolean flag naming
					// the tab.
					intent.setClass(newsActivity.context, TabMainActivity.class);
					bd.putBoolean("home", true);
					intent.putExtras(bd);
					newsActivity.startActivity(intent);
					break;
				case 14:
					intent.setClass(newsActivity.context, TabMainActivity.class);
					bd.putBoolean("delivery", true);
					intent.putExtras(bd);
					newsActivity.startActivity(intent);
					break;
				case 15:
					intent.setClass(newsActivity.context, TabMainActivity.class);
					bd.putBoolean("category", true);
					intent.putExtras(bd);
					newsActivity.startActivity(intent);
					break;
				case 16:
					intent.setClass(newsActivity.context, TabMainActivity.class);
					bd.putBoolean("cart", true);
					intent.putExtras(bd);
					newsActivity.startActivity(intent);
					break;
				case 17:
					intent.setClass(newsActivity.context, TabMainActivity.class);
					bd.putBoolean("me", true);
					intent.putExtras(bd);
					newsActivity.startActivity(intent);
					break;
				}
			} else {
				intent.setClass(newsActivity, UserNewsShowActivity.class);
				intent.putExtra("news",
						(Serializable) newsActivity.newsItems.get(position).data);
				// Request code 3 lets the activity recognise the return from the detail screen.
				newsActivity.startActivityForResult(intent, 3);
			}
		
		}
	}

	/**
	 * Builds the WHERE clause for db.update. sqlEscapeString wraps the value in single quotes and
	 * doubles any quote inside it, so abc becomes dataId='abc' and o'x becomes dataId='o''x'.
	 */
	private static String whereDataId(UserNewsBean news) {
		return "dataId=" + DatabaseUtils.sqlEscapeString(String.valueOf(news.getDataId()));
	}
	

}
