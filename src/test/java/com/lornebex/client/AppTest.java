package com.lornebex.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lornebex.client.bean.LoginInfoBean;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.Backend;

/**
 * Base of the app's tests: one backend replacement per JVM (ServerConfig reads its address
 * once), seed data put back before each test, and helpers that run the app's looper while its
 * worker threads talk to the backend.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static final Backend backend = startBackend();

	private static Backend startBackend() {
		try {
			Backend b = Backend.start(0);
			System.setProperty("server.base", b.url());
			return b;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Before
	public void resetBackend() {
		backend.reset();
	}

	/** The preferences a login earlier left: user 1001 (who manages merchants 1 and 2). */
	protected static void storedLogin() {
		storedLogin("1001", "13800000001", "U1001seedtoken", "B1001seedtoken");
	}

	protected static void storedLogin(String userId, String mobile, String token, String btoken) {
		LoginInfoBean login = LoginInfoBean.getInstance(RuntimeEnvironment.getApplication());
		login.setUserid(userId);
		login.setMobile(mobile);
		login.setPassword("e10adc3949ba59abbe56e057f20f883e");
		login.setToken(token);
		login.setBtoken(btoken);
		login.setKey("k" + userId);
	}

	protected static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		idle();
		return c.get();
	}

	/** Runs what the main looper has due now. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the app's clock run on by ms, running what falls due. */
	protected static void later(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
	}

	/** Runs the main looper while worker threads work, until the condition holds (10 s at most). */
	protected static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The next activity that the app started (null if none). */
	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
