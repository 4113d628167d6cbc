package com.lornebex.client.ui.login;

import static org.junit.Assert.*;

import com.lornebex.client.AppTest;
import com.lornebex.client.bean.LoginInfoBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RegistActivityTest extends AppTest {

	/**
	 * An 11-digit number goes out as regist; the backend now holds the new user and the
	 * device's phone (the next registration screen fills it in through get_last_phone).
	 * LoginManager's blank keys drop the reply, so no token is kept and the screen keeps waiting.
	 */
	@Test
	public void registReachesBackendWhileScreenKeepsWaiting() throws Exception {
		LoginInfoBean.getInstance(RuntimeEnvironment.getApplication()).clearData();
		RegistActivity a = start(RegistActivity.class);
		a.mobileEdit.setText("1380000007");
		assertFalse(a.submitButton.isEnabled());
		a.mobileEdit.setText("13800000077");
		assertTrue(a.submitButton.isEnabled());
		a.submitButton.performClick();
		waitUntil(() -> backend.store().find("users", "pus_phone", "13800000077") != null);
		Thread.sleep(300);
		idle();
		assertTrue(a.registHelper.isLoading());
		assertFalse(a.mobileEdit.isEnabled());
		assertNull(nextStarted());
		assertEquals("", LoginInfoBean.getInstance(a).getToken());

		RegistActivity again = start(RegistActivity.class);
		waitUntil(() -> "13800000077".equals(again.mobileEdit.getText().toString()));
	}
}
