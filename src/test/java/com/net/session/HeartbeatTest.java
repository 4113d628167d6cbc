/*
 * Logs the client in against the test backend through MsgService, then sends heartbeats to a local
 * socket that never replies. It checks that four silent beats leave the server's push session
 * unchanged, and waits for a fifth to bring a new session. The session is read from the backend
 * store under the store's own lock. Teardown destroys the service and stops the pulse, so the
 * static heartbeat state does not carry over into later tests.
 */
package com.net.session;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.google.gson.JsonObject;
import com.lornebex.client.AppTest;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.service.LoginState;
import com.lornebex.client.service.MsgService;
import com.lornebex.client.service.MsgServiceLauncher;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.net.DatagramSocket;
import java.net.InetAddress;

import server.Store;

/** Heartbeats that go unanswered make the client log in again. */
public class HeartbeatTest extends AppTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ServiceController<MsgService> service;

	@After
	public void stopService() {
		if (service != null) {
			service.destroy();
		}
		HeartbeatScheduler.stopPulse();
	}

	/**
	 * Gives "" for a missing row, so the comparisons below never meet null.
	 */
	private String peerSession() {
		synchronized (backend.store()) {
			JsonObject row = backend.store().find("push_sessions", "pus_id", 1001);
			return row == null ? "" : Store.s(row, "session");
		}
	}

	@Test
	public void fiveUnansweredHeartbeatsLogInAgain() throws Exception {
		// The login state, pulse and last heartbeat time are static, so each is reset before
		// logging in.
		MsgService.loginState = LoginState.UNLOGIN;
		HeartbeatScheduler.stopPulse();
		UdpProtocol2.lastHeartbeatTime = 0;
		storedLogin();
		assertTrue(MsgServiceLauncher.startIfLoggedIn(app));
		// Robolectric does not run a started service by itself, so the intent that startIfLoggedIn
		// queued is taken and driven through create and startCommand.
		service = Robolectric.buildService(MsgService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		waitUntil(() -> MsgService.loginState == LoginState.LOGINED);
		String first = peerSession();

		// the heartbeats go where nothing answers
		try (DatagramSocket silent = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			UdpClient.setServer("127.0.0.1:" + silent.getLocalPort());
			for (int i = 1; i <= 4; i++) {
				new HeartbeatThread().run();
			}
			// pulseLog holds one entry per beat, so four runs should leave four.
			assertEquals(4, HeartbeatScheduler.pulseLog.size());
			assertEquals(first, peerSession());
			// the fifth logs in again, at the server of the list
			new HeartbeatThread().run();
		}
		// Both conditions are needed: the session must differ from the first one and equal the id
		// the client now holds, which shows the new login came from this client.
		waitUntil(() -> !peerSession().equals(first)
				&& peerSession().equals(String.valueOf(LoginInfoBean.getInstance(app).getSessionId())));
	}
}
