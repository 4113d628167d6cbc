package com.lornebex.client.ui.login;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lornebex.client.AppTest;
import com.lornebex.client.R;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.net.RequestManager;
import com.lornebex.client.ui.usercenter.account.ModifyPasswordActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** What the app does when the backend no longer knows its token. */
public class SessionTest extends AppTest {

	private static final String PASSWORD_123456 = "e10adc3949ba59abbe56e057f20f883e";

	private static Activity changePassword() {
		Activity a = start(ModifyPasswordActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				ModifyPasswordActivity.class).putExtra("type", 1));
		((EditText) a.findViewById(R.id.edt_pwd)).setText("123456");
		((EditText) a.findViewById(R.id.edt_new_pwd)).setText("abc12345");
		((EditText) a.findViewById(R.id.edt_pwd_confirm)).setText("abc12345");
		a.findViewById(R.id.tv_title_right).performClick();
		return a;
	}

	private static int tokens(int userId) {
		return backend.store().where("tokens", "pus_id", userId).size();
	}

	/** NOTLOGIN (token revoked elsewhere): the login is cleared, open screens close, registration opens. */
	@Test
	public void notLoginClearsLoginAndOpensRegistration() {
		storedLogin();
		backend.store().find("tokens", "token", "U1001seedtoken").addProperty("state", "revoked");
		Activity a = changePassword();
		// the worker broadcasts "nologin" (which closes the screen), then starts registration
		Intent[] started = new Intent[1];
		waitUntil(() -> a.isFinishing() && (started[0] = nextStarted()) != null);
		Intent next = started[0];
		assertEquals(RegistActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.hasExtra("source"));
		assertEquals("", LoginInfoBean.getInstance(a).getToken());
		assertEquals(PASSWORD_123456, backend.store().find("users", "pus_id", 1001).get("pus_password").getAsString());
	}

	/**
	 * NOLOGIN (unknown token): the request is held and the stored phone and password log in again,
	 * which opens a new session on the backend; the blank keys drop that reply, so the held
	 * request stays queued.
	 */
	@Test
	public void noLoginHoldsRequestAndLogsInAgain() throws Exception {
		storedLogin("1001", "13800000001", "Ustaletoken", "B1001seedtoken");
		int before = tokens(1001);
		try {
			changePassword();
			waitUntil(() -> tokens(1001) > before);
			Thread.sleep(300);
			idle();
			assertTrue(RequestManager.isLogining);
			assertEquals("puser_edit_password", RequestManager.cacheDataList.get(0).methodName);
			assertEquals(PASSWORD_123456, backend.store().find("users", "pus_id", 1001).get("pus_password").getAsString());
		} finally {
			RequestManager.isLogining = false;
			RequestManager.cacheDataList.clear();
		}
	}
}
