package com.lornebex.client.ui.login;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.EditText;

import com.lornebex.client.AppTest;
import com.lornebex.client.R;
import com.lornebex.client.bean.LoginInfoBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginActivityTest extends AppTest {

	/**
	 * Phone and password go out as login and the backend opens a session (a new token);
	 * LoginManager's blank keys drop the reply, so the screen waits until its 60 s timeout gives
	 * the inputs back.
	 */
	@Test
	public void loginReachesBackendWhileScreenWaitsForTimeout() throws Exception {
		LoginInfoBean.getInstance(RuntimeEnvironment.getApplication()).clearData();
		int before = backend.store().where("tokens", "pus_id", 1001).size();
		LoginActivity a = start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
				.putExtra("mobile", "13800000001"));
		EditText pwd = a.findViewById(R.id.et_login_pwd);
		pwd.setText("12345");
		assertFalse(a.loginButton.isEnabled());
		pwd.setText("123456");
		assertTrue(a.loginButton.isEnabled());
		a.loginButton.performClick();
		waitUntil(() -> backend.store().where("tokens", "pus_id", 1001).size() > before);
		Thread.sleep(300);
		idle();
		assertTrue(a.loadingHelper.isLoading());
		assertFalse(a.loginButton.isEnabled());
		assertEquals("", LoginInfoBean.getInstance(a).getToken());
		later(60000);
		assertTrue(a.loginButton.isEnabled());
		assertFalse(a.loadingHelper.isLoading());
	}
}
