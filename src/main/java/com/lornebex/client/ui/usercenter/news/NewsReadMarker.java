/*
 * Turns push messages, given as string maps, into system notifications. dispatchPushMessage picks
 * a target activity and extras from the "type" key, bumps the matching counters in
 * MyApplication.newsCounter, and sends the "com.lornebex.client.msg_broad" broadcast. It then
 * posts a notification tagged with that type, whose tap opens the chosen activity. The static
 * lastSoundTime is shared by every call to limit how often a sound plays. showHintNotification
 * posts a simple tagged hint, and the cancel helpers remove notifications by id, or by tag and id.
 */
package com.lornebex.client.ui.usercenter.news;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.TabMainActivity;
import com.lornebex.client.dbbean.BTokenBuibean;
import com.lornebex.client.dbbean.UserNewsBean;
import com.lornebex.client.keys.NoticeTypes;
import com.lornebex.client.ui.delivery.DeliveryMerchantListActivity;
import com.lornebex.client.ui.delivery.address.AddressManageActivity;
import com.lornebex.client.ui.delivery.product.MerProductListActivity;
import com.lornebex.client.ui.indent.DingActivity;
import com.lornebex.client.ui.merchant.MerchantListActivity;
import com.lornebex.client.ui.merchant.MerchantMainActivity;
import com.lornebex.client.ui.usercenter.coupon.MyCouponActivity;
import com.lornebex.client.ui.usercenter.delivery.MyDeliveryActivity;
import com.lornebex.client.ui.usercenter.delivery.MyDeliveryDetail;
import com.lornebex.client.ui.usercenter.delivery.MyTakeoutDetailActivity;
import com.lornebex.client.ui.usercenter.manager.MerIndentManageFragmentActivity;
import com.lornebex.client.ui.usercenter.manager.paymanage.MerPayManageListActivity;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.web.WebDisposeActivity;

import java.util.Map;

public class NewsReadMarker {
	private static String TAG = NewsReadMarker.class.getSimpleName();
	public static final int CHANNEL_DEFAULT = 0;
	public static final int CHANNEL_SILENT = 1;
	public static final int CHANNEL_ALERT = 2;

	public static final String NOTIFI_ID_KEY = "notifiId";

	/**
	 * Only removes an untagged notification. Notifications posted in this class carry a tag, so
	 * cancelling them needs the overload below.
	 */
	public static void cancelNotification(Context cxt, int notifiId) {
		NotificationManager nm = (NotificationManager) cxt
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(notifiId);
	}

	/**
	 * Tag and id must both match. dispatchPushMessage posts with tag msgType and id 0, and
	 * showHintNotification posts with tag "hint" and id 0.
	 */
	public static void cancelNotification(Context cxt, String type, int notifiId) {
		NotificationManager nm = (NotificationManager) cxt
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(type, notifiId);
	}

	/**
	 * The caller's intent is changed in place by the added currentTime extra. A new hint replaces
	 * the previous one, since tag and id repeat.
	 */
	public static void showHintNotification(Context cxt, String hint,
			Intent intent) {
		long time = System.currentTimeMillis();

		intent.putExtra("currentTime", time);

		NotificationManager nm = (NotificationManager) cxt
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// FLAG_IMMUTABLE exists only from API 23, so older devices pass no flags.
		PendingIntent pi = PendingIntent.getActivity(cxt, 0, intent,
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(cxt);
		Bitmap noti = BitmapFactory.decodeResource(cxt.getResources(),
				R.drawable.ic_launcher);

		Notification nf = builder.setContentTitle(cxt.getResources().getString(R.string.app_name))
				.setLargeIcon(noti).setWhen(time)
				.setSmallIcon(R.drawable.ic_launcher).setContentText(hint)
				.setContentIntent(pi).setTicker(hint).build();

		// The sound is a raw resource URI built from the package name and a numeric resource id.
		nf.sound = Uri.parse("android.resource://" + cxt.getPackageName()
				+ "/2131034113");
		nf.flags |= Notification.FLAG_AUTO_CANCEL;// 点后消失
		nm.notify("hint", 0, nf);
	}

	/**
	 * Time in milliseconds of the last notification that was given a sound. It is static, so it is
	 * shared by all dispatches in the process, and it stays 0 until the first sound.
	 */
	public static long lastSoundTime = 0;

	/**
	 * Passes null as obj, so this form suits only types other than "message_info", whose branch
	 * casts obj and reads from it.
	 */
	public static void dispatchPushMessage(Map<String, String> mapMsg) {
		dispatchPushMessage(mapMsg, null);
	}

	/**
	 * 处理推送的消息
	 */
	public static void dispatchPushMessage(Map<String, String> mapMsg, Object obj) {

		Context ctx = MyApplication.getAppContext();
		long time = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent intent = new Intent();
		Bundle bd = new Bundle();

		// The "type" value selects one branch below. An unmatched type skips every branch but is
		// still broadcast and notified, with no target class set.
		String msgType = mapMsg.get("type");
		
		// Kept apart from bd so that the broadcast carries only the type and, for orders, in_num,
		// not the activity extras.
		Bundle broadcastExtras = new Bundle(); 
		broadcastExtras.putString("type", msgType);
		
		LogUtil.logInfo(TAG, MyApplication.getAppContext().getString(R.string.view_notification));

		if (msgType.equals("update_indent")) {

			
			intent.setClass(ctx, DingActivity.class);

			// Without "id", DingActivity is targeted with no extras and the order counter is not
			// bumped.
			if (mapMsg.containsKey("id")) {
				bd.putString("in_num", mapMsg.get("id"));
				bd.putString("status", mapMsg.get("status"));
				
				broadcastExtras.putString("in_num", mapMsg.get("id"));
				MyApplication.newsCounter.dingNewsNumber++;
			}
		} else if (msgType.equals("message_info")) {

			// For this type obj must be a UserNewsBean.
			UserNewsBean news = (UserNewsBean) obj;

			int type = news.getType();
			
			
			bd.putString("data_id", news.getDataId());
			
			// Detail types open UserNewsShowActivity with the whole bean. Type 12 also raises the
			// per-key school counter, for example from 2 to 3.
			if (NoticeTypes.isDetailType(type)) {
				if (type == 12) {
					// 学校铺计数加一
					
					int count = MyApplication.newsCounter.getMerSchool(news.getKeyId());
					MyApplication.newsCounter.setMerSchool(news.getKeyId(), count+1);
				}
				intent.setClass(ctx, UserNewsShowActivity.class);
				LogUtil.logVerbose(TAG, news.toString());
				bd.putSerializable("news", news);
				bd.putString("type", msgType);
			} else {

				String link;
				// Each case sets a target class and extras. Types not listed leave the intent with
				// no class.
				switch (type) {
				case 2:// 跳转到商铺
					intent.setClass(ctx, MerchantMainActivity.class);
					link = news.getKeyId();
					bd.putString("bui_id", link);

					break;
				case 6:// 跳转至web，"gotourl:" 开头的用浏览器打开
					link = news.getKeyId();
					// "gotourl:" is eight characters, so everything after it is parsed as the URI
					// and opened with ACTION_VIEW. That replaces the intent, which then already
					// has an action when the time-based action is considered below.
					if (link.startsWith("gotourl:")) {
						String url = link.substring("gotourl:".length());
						Uri uri = Uri.parse(url);
						intent = new Intent(Intent.ACTION_VIEW, uri);
					} else {
						intent.setClass(ctx, WebDisposeActivity.class);
						bd.putString("url", link);
					}

					break;
				case 7:// 跳转到外卖或商铺列表
					link = news.getKeyId();
					// Any keyId other than these two leaves no class set.
					if ("takeout".equals(link)) {
						intent.setClass(ctx, DeliveryMerchantListActivity.class);
					} else if ("bui_list".equals(link)) {

						intent.setClass(ctx, MerchantListActivity.class);
					}

					break;
				case 8:// 跳转到商铺
					intent.setClass(ctx, MerchantMainActivity.class);
					link = news.getKeyId();
					bd.putString("bui_id", link);

					break;
				case 13:
					intent.setClass(ctx, TabMainActivity.class);
					bd.putBoolean("home", true);
					break;
				case 14:
					intent.setClass(ctx, TabMainActivity.class);
					bd.putBoolean("delivery", true);
					break;
				case 15:
					intent.setClass(ctx, TabMainActivity.class);
					bd.putBoolean("category", true);
					break;
				case 16:
					intent.setClass(ctx, TabMainActivity.class);
					bd.putBoolean("cart", true);
					break;
				case 17:
					intent.setClass(ctx, TabMainActivity.class);
					bd.putBoolean("me", true);
					break;
				case 18:// 跳转商品按分类
					intent.setClass(ctx, TabMainActivity.class);
					bd.putBoolean("product_list", true);
					bd.putString("key_id", news.getKeyId());
					// s_n comes from the raw push map, not from the bean.
					bd.putString("s_n", mapMsg.get("s_n"));
					break;
				case 19://跳转外卖列表
					intent.setClass(ctx, MyDeliveryActivity.class);
					break;
				case 20://跳转商铺外卖列表
					bd.putString("id", news.getKeyId());
					intent.setClass(ctx, MerProductListActivity.class);
					break;
				case 21://地址管理界面
					intent.setClass(ctx, AddressManageActivity.class);
					break;
				case 22:
					intent.setClass(ctx, MyCouponActivity.class);
					intent.setClass(ctx, MyDeliveryDetail.class);
					bd.putString("to_num", news.getKeyId());
					break;
				case 23:
					intent.setClass(ctx, MyDeliveryDetail.class);
					bd.putString("to_num", news.getKeyId());
					break;
				}

			}
			// Raised for every "message_info", whether detail type or not.
			MyApplication.newsCounter.newsCenterNewsNumber ++;

		} else if (msgType.equals("new_indent")) {

			intent.setClass(ctx, MerIndentManageFragmentActivity.class);

			// Without bui_id, the target has no extras and neither merchant counter changes.
			if (mapMsg.containsKey("bui_id")) {
				BTokenBuibean b = new BTokenBuibean();
				String bui_id = mapMsg.get("bui_id");
				b.setBuiID(bui_id);
				// When bui_id is present, bui_bookings must also be present and numeric, or
				// parseInt throws NumberFormatException.
				b.setIsBooking(Integer.parseInt(mapMsg
						.get("bui_bookings")));
				intent.putExtra("bui_id", b);
				intent.putExtra("selected_page_ding", "true");
				
				MyApplication.newsCounter.merNewsNumber ++;
				// Bumps both the overall merchant count and the count for this shop.
				MyApplication.newsCounter.incrementMerNewsCount(bui_id);
			}

		} else if (msgType.equals("delivery_info")) {
			
			intent.setClass(ctx, MyTakeoutDetailActivity.class);
			
			intent.putExtra("to_num", mapMsg.get("to_num"));
			
			MyApplication.newsCounter.myDeliveryNumber ++;
		}else if (msgType.equals("pl")) {
			intent.setClass(ctx, MerPayManageListActivity.class);
			
			bd.putString("bui_id", mapMsg.get("key_id"));
		
			
			// Receivers of "receiver_paymanage" are notified before the general broadcast below.
			Intent it = new Intent("receiver_paymanage");
			ctx.sendBroadcast(it);
			
			// Read-increment-write on the count kept for this key_id, for example 0 becomes 1.
			int count = MyApplication.newsCounter.getPayManage(mapMsg.get("key_id"));
			
			MyApplication.newsCounter.setPayManage(mapMsg.get("key_id"), count+1);
			
			MyApplication.newsCounter.newsCenterNewsNumber ++;
		}
		
		// Sent for every message, whatever the branch, before the notification is built.
		Intent data = new Intent("com.lornebex.client.msg_broad");
		
		data.putExtras(broadcastExtras);
		
		ctx.sendBroadcast(data);

		String title ;
		String content;
		
		// Missing keys become an empty string. An empty title is then replaced by the app name.
		if (mapMsg.containsKey("title")){
			title = mapMsg.get("title");
		}else{
			title = "";
		}
		if (mapMsg.containsKey("msg")){
			content = mapMsg.get("msg");
		}else{
			content = "";
		}
		
		// bd is merged only now. The order and delivery branches put their extras directly on the
		// intent instead.
		intent.putExtras(bd);

		// 每条通知用不同的 action，避免 PendingIntent 被复用
		if (intent.getAction() == null)
			intent.setAction("" + time);

		// 1.5 秒内只响一次提示音
		boolean needSound = time - lastSoundTime > 1500;

		// The request code is always 0, so notifications stay distinct only through the action set
		// above.
		PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, intent,
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
		
		if (TextUtils.isEmpty(title)) {
			title = ctx.getResources().getString(R.string.app_name);
		}

		Bitmap icon = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_launcher);

		Notification notify = new NotificationCompat.Builder(ctx)
				.setContentTitle(title).setLargeIcon(icon).setWhen(time)
				.setSmallIcon(R.drawable.ic_launcher).setContentText(content)
				.setContentIntent(contentIntent).setTicker(content).build();
		// The window counts from the last sounded notification, because lastSoundTime moves only
		// here. For example, a sound at 10000 ms followed by messages at 11000 and 11600 gives
		// silence (1000 ms gap), then a sound (1600 ms gap).
		if (lastSoundTime == 0 || needSound) {
			notify.sound = Uri.parse("android.resource://" + ctx.getPackageName()
					+ "/2131034113");

			lastSoundTime = time;
		}

		notify.flags |= Notification.FLAG_AUTO_CANCEL;// 点之后消失

		// Tag msgType with id 0 means a newer message of the same type replaces the older
		// notification, while different types show side by side.
		notificationManager.notify(msgType, 0, notify);	
	}
}
