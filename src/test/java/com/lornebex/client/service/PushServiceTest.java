/*
 * Runs MsgService against the in-process push peer over UDP. Before each test, noSession resets
 * the static login state, heartbeat pulse, seen-packet map and last heartbeat time, so every test
 * starts unlogged. Afterwards, stopService destroys the service and stops the pulse. startService
 * goes through MsgServiceLauncher, so the service runs only with the intent the launcher issued.
 * The tests compare the session id the client keeps in LoginInfoBean with the push_sessions row
 * the backend holds, and they drive heartbeats by replaying the alarm's saved intent into
 * onStartCommand.
 */
package com.lornebex.client.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.lornebex.client.AppTest;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.dbbean.UserNewsBean;
import com.net.session.HeartbeatScheduler;
import com.net.session.UdpProtocol;
import com.net.session.UdpProtocol2;

import net.tsz.afinal.FinalDb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import server.Store;

/** The message service logs in to the push peer over UDP, keeps its session alive, and receives pushes. */
public class PushServiceTest extends AppTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ServiceController<MsgService> service;

	@Before
	public void noSession() {
		// These are statics shared by all tests; left set, a previous test's session, pulse or
		// seen packet would satisfy the waits below at once.
		MsgService.loginState = LoginState.UNLOGIN;
		HeartbeatScheduler.stopPulse();
		UdpProtocol.seenPackets.clear();
		UdpProtocol2.lastHeartbeatTime = 0;
	}

	@After
	public void stopService() {
		if (service != null) {
			service.destroy();
		}
		HeartbeatScheduler.stopPulse();
	}

	/** Starts MsgService as the system does with the launcher's intent; waits for the peer's answer to its login. */
	private void startService() {
		// Fails the test if the launcher declines to start the service.
		assertTrue(MsgServiceLauncher.startIfLoggedIn(app));
		// Robolectric does not run a started service by itself, so the launcher's intent is taken
		// from the shadow and delivered through create and startCommand.
		service = Robolectric.buildService(MsgService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
	}

	private JsonObject session(int userId) {
		// Reads under the store's lock, the same one the heartbeat test holds while it deletes the
		// row.
		synchronized (backend.store()) {
			return backend.store().find("push_sessions", "pus_id", userId);
		}
	}

	private long clientSession() {
		return LoginInfoBean.getInstance(app).getSessionId();
	}

	@Test
	public void anAcceptedReservationIsPushedAndStopsAtTheHiddenMessageKey() throws Exception {
		storedLogin("1002", "13800000002", "U1002seedtoken", "");
		startService();
		waitUntil(() -> MsgService.loginState == LoginState.LOGINED);
		// Once LOGINED, the session the peer stored and the client's session id must agree.
		assertEquals(Store.s(session(1002), "session"), String.valueOf(clientSession()));

		// the merchant (user 1001, another device) accepts user 1002's reservation
		InputStream in = new URL(backend.url() + "/api?A=indent_buser_update&U=U1001seedtoken&B=B1001seedtoken&bui_id=1"
				+ "&in_num=I20240502002&buser_action=update_status&in_status=2").openStream();
		in.close();
		// The merchant's status change leaves one push row for user 1002, marked sent.
		List<JsonObject> pushes = backend.store().where("pushes", "pus_id", "1002");
		assertEquals(1, pushes.size());
		JsonObject push = pushes.get(0);
		assertEquals("update_indent", Store.s(push, "type"));
		assertEquals(1, Store.i(push, "sent"));

		// the client takes the datagram as its own (user id, not seen before) ...
		String seen = Store.s(push, "p_id") + Store.s(push, "p_time");
		waitUntil(() -> UdpProtocol.seenPackets.containsKey(seen));
		// The sleep and idle give the receiver thread and the main looper time to finish any work
		// that would follow, so the empty checks below mean something.
		Thread.sleep(300);
		idle();
		// ... but LoginHelper.rc4Process gives null for UdpProtocol's blank key: nothing is decoded,
		// saved, notified or broadcast
		assertTrue(FinalDb.create(app).findAll(UserNewsBean.class).isEmpty());
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			assertNotEquals("com.lornebex.client.msg_broad", sent.getAction());
		}
	}

	@Test
	public void theAlarmsHeartbeatKeepsTheSessionAndOneThePeerForgotLogsInAgain() {
		storedLogin();
		startService();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		waitUntil(() -> alarms.peekNextScheduledAlarm() != null);
		assertEquals(LoginState.LOGINED, MsgService.loginState);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// The repeating alarm's interval is the scheduler's pulse interval.
		assertEquals(HeartbeatScheduler.pulseIntervalMs, alarm.interval);
		Intent pulse = shadowOf(alarm.operation).getSavedIntent();
		long first = clientSession();

		// Replaying the saved intent stands for the alarm firing; start ids 2 and 3 only mark
		// successive commands.
		service.get().onStartCommand(pulse, 0, 2);
		waitUntil(() -> UdpProtocol2.lastHeartbeatTime > 0);
		// A heartbeat the peer accepts keeps the same session id.
		assertEquals(first, clientSession());

		// the peer no longer knows the session: it answers the next heartbeat with 5
		synchronized (backend.store()) {
			// With its row gone the peer no longer knows the session, so the next heartbeat leads
			// to a fresh login under a new session id, matched below.
			backend.store().delete("push_sessions", session(1001));
		}
		service.get().onStartCommand(pulse, 0, 3);
		waitUntil(() -> session(1001) != null && Store.s(session(1001), "session").equals(String.valueOf(clientSession())));
		assertNotEquals(first, clientSession());
		assertEquals(LoginState.LOGINED, MsgService.loginState);
	}

	@Test
	public void noKeyStartsNothingAndAKeyThePeerRefusesLeavesTheServiceUnlogged() {
		storedLogin();
		LoginInfoBean login = LoginInfoBean.getInstance(app);
		// With the key cleared the launcher returns false and no service is started.
		login.setKey("");
		assertFalse(MsgServiceLauncher.startIfLoggedIn(app));
		assertNull(shadowOf(app).getNextStartedService());

		// With a key the peer refuses, the state settles on UNLOGIN with no session row and no
		// heartbeat alarm.
		login.setKey("K1001oldkey");
		startService();
		waitUntil(() -> MsgService.loginState == LoginState.UNLOGIN);
		assertNull(session(1001));
		assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
	}
}
