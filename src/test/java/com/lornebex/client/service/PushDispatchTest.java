/*
 * Hands message maps of each push type to NewsReadMarker.dispatchPushMessage and follows what each
 * produces: a msg_broad broadcast carrying the type, a notification tagged with the type at id 0,
 * and, when that notification's content intent is sent, the activity it starts. The application
 * and notification manager shadows keep everything from earlier dispatches in the same test. Each
 * check therefore takes the latest matching broadcast and looks the notification up by its type
 * tag. A UserNewsBean is passed only for message_info, where its type and key decide the screen.
 */
package com.lornebex.client.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lornebex.client.AppTest;
import com.lornebex.client.R;
import com.lornebex.client.dbbean.BTokenBuibean;
import com.lornebex.client.dbbean.UserNewsBean;
import com.lornebex.client.ui.delivery.DeliveryMerchantListActivity;
import com.lornebex.client.ui.indent.DingActivity;
import com.lornebex.client.ui.usercenter.delivery.MyTakeoutDetailActivity;
import com.lornebex.client.ui.usercenter.manager.MerIndentManageFragmentActivity;
import com.lornebex.client.ui.usercenter.manager.paymanage.MerPayManageListActivity;
import com.lornebex.client.ui.usercenter.news.NewsReadMarker;
import com.lornebex.client.ui.usercenter.news.UserNewsShowActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * What the app does with each pushed message, handed to NewsReadMarker.dispatchPushMessage in
 * the form UdpProtocol.handlePacket builds (handlePacket itself never gets that far: see
 * PushServiceTest).
 */
public class PushDispatchTest extends AppTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	/**
	 * Pairs alternating keys and values, e.g. msg("type", "pl", "key_id", "1") gives {type=pl,
	 * key_id=1}; an odd count throws ArrayIndexOutOfBoundsException on the last key.
	 */
	private static Map<String, String> msg(String... pairs) {
		Map<String, String> m = new HashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			m.put(pairs[i], pairs[i + 1]);
		}
		return m;
	}

	/**
	 * A news record of user 1001 with data id 4; only type and keyId vary, e.g. type 7 with key
	 * takeout leads to the take-out merchant list.
	 */
	private static UserNewsBean news(int type, String keyId) {
		UserNewsBean n = new UserNewsBean();
		n.setType(type);
		n.setKeyId(keyId);
		n.setDataId("4");
		n.setUserId(1001);
		return n;
	}

	/** Dispatches the message, checks its broadcast, and taps its notification: the screen it opens. */
	private Intent dispatchAndTap(Map<String, String> m, UserNewsBean news) throws Exception {
		NewsReadMarker.dispatchPushMessage(m, news);
		// The loop keeps the last matching broadcast, since the ones from earlier dispatches stay
		// in the shadow's list; with no match broad stays null and the check below throws
		// NullPointerException.
		Intent broad = null;
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			broad = "com.lornebex.client.msg_broad".equals(sent.getAction()) ? sent : broad;
		}
		assertEquals(m.get("type"), broad.getStringExtra("type"));
		// Sending the PendingIntent starts its activity, whose intent nextStarted then reads back.
		shadowOf(nm).getNotification(m.get("type"), 0).contentIntent.send();
		return nextStarted();
	}

	@Test
	public void eachTypeBroadcastsNotifiesAndOpensItsScreen() throws Exception {
		storedLogin();
		// A zero last sound time lets the first notification play its sound; the pl one,
		// dispatched right after, falls inside the 1.5 s window and gets none.
		NewsReadMarker.lastSoundTime = 0;
		Intent ding = dispatchAndTap(msg("type", "update_indent", "title", "Reservation I20240502002 has news", "id", "I20240502002"), null);
		assertEquals(DingActivity.class.getName(), ding.getComponent().getClassName());
		assertEquals("I20240502002", ding.getStringExtra("in_num"));
		Notification first = shadowOf(nm).getNotification("update_indent", 0);
		assertEquals("Reservation I20240502002 has news", first.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(Uri.parse("android.resource://com.lornebex.client/" + R.raw.notifcation), first.sound);

		Intent bills = dispatchAndTap(msg("type", "pl", "title", "A bill was paid", "msg", "Bill PP000001 paid: 30.00", "key_id", "1"), null);
		assertEquals(MerPayManageListActivity.class.getName(), bills.getComponent().getClassName());
		assertEquals("1", bills.getStringExtra("bui_id"));
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "receiver_paymanage".equals(i.getAction())));
		Notification bill = shadowOf(nm).getNotification("pl", 0);
		assertEquals("Bill PP000001 paid: 30.00", bill.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// one sound in 1.5 s
		assertNull(bill.sound);

		Intent takeout = dispatchAndTap(msg("type", "delivery_info", "title", "Take-out order T1 was taken", "to_num", "T1"), null);
		assertEquals(MyTakeoutDetailActivity.class.getName(), takeout.getComponent().getClassName());
		assertEquals("T1", takeout.getStringExtra("to_num"));

		// new_indent has no title, and its bui_id string arrives wrapped in a BTokenBuibean extra.
		Intent console = dispatchAndTap(msg("type", "new_indent", "bui_id", "2", "bui_bookings", "1"), null);
		assertEquals(MerIndentManageFragmentActivity.class.getName(), console.getComponent().getClassName());
		assertEquals("2", ((BTokenBuibean) console.getSerializableExtra("bui_id")).getBuiID());
		// no title: the app's name
		assertEquals(app.getString(R.string.app_name),
				shadowOf(nm).getNotification("new_indent", 0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

		// With news type 1 the detail screen opens with that record; type 7 keyed takeout opens
		// the take-out merchant list instead, even with an empty msg.
		Intent detail = dispatchAndTap(msg("type", "message_info", "title", "Welcome", "msg", "Thanks for joining."), news(1, "1"));
		assertEquals(UserNewsShowActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("4", ((UserNewsBean) detail.getSerializableExtra("news")).getDataId());
		Intent link = dispatchAndTap(msg("type", "message_info", "title", "Take-out week", "msg", ""), news(7, "takeout"));
		assertEquals(DeliveryMerchantListActivity.class.getName(), link.getComponent().getClassName());
	}
}
