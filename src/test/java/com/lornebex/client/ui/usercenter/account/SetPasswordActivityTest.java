/*
 * Tests setting a password after an SMS code: a quick-login user's first login password, a
 * forgotten login password reached from the login screen, and a merchant's withdrawal password.
 * Its static helpers click, type and waitForToast are shared by the other account tests.
 * runThrough() is the common path: request a code, wait until the backend has one and the button
 * is disabled, type it, open the password row and commit. Results are checked in the store, as
 * HashUtil.hash of the plain text, and in the Intent the screen hands back.
 */
package com.lornebex.client.ui.usercenter.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lornebex.client.AppTest;
import com.lornebex.client.R;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.config.AppState;
import com.lornebex.client.ui.login.LoginActivity;
import com.lornebex.client.util.HashUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Setting and finding the login and withdrawal passwords with an SMS code. */
public class SetPasswordActivityTest extends AppTest {

	/**
	 * Asserts the view is enabled before pressing it, so a test never presses a button a user
	 * could not press.
	 */
	static void click(View v) {
		assertTrue(v.isEnabled());
		v.performClick();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Polls the latest toast until it equals the text, for messages that come after a backend
	 * reply.
	 */
	static void waitForToast(String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static SetPasswordActivity open(Intent intent) {
		return start(SetPasswordActivity.class, intent);
	}

	/**
	 * Carries the screen type and the phone to prefill.
	 */
	private static Intent intent(int type, String phone) {
		return new Intent(RuntimeEnvironment.getApplication(), SetPasswordActivity.class).putExtra("type", type)
				.putExtra("phone", phone);
	}

	/** Asks for the code, types it, goes on to the password row, sets the password. */
	private static void runThrough(SetPasswordActivity a, String phone, String password) {
		click(a.sendCodeButton);
		// Waits for both: the backend has recorded a code for the phone, and the send button has
		// been disabled by the screen.
		waitUntil(() -> backend.lastCaptcha(phone) != null && !a.sendCodeButton.isEnabled());
		type(a, R.id.edt_captcha, backend.lastCaptcha(phone));
		click(a.findViewById(R.id.btn_next));
		waitUntil(() -> a.findViewById(R.id.ll_password).getVisibility() == View.VISIBLE);
		type(a, R.id.edt_new_pwd, password);
		type(a, R.id.edt_pwd_confirm, password);
		click(a.findViewById(R.id.btn_commit));
		waitUntil(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}

	private static String password(String phone) {
		return backend.store().find("users", "pus_phone", phone).get("pus_password").getAsString();
	}

	/** A quick-login user (no password yet) sets one; a wrong code is refused once. */
	@Test
	public void setLoginPasswordAfterOneWrongCode() {
		// User 1003 is stored with an empty password, like a quick-login account.
		storedLogin("1003", "13800000003", "U1003seedtoken", "");
		SetPasswordActivity a = open(intent(SetPasswordActivity.TYPE_SET_LOGIN_PASSWORD, "13800000003"));
		// Waits for the service hotline to load before going on.
		waitUntil(() -> "400-800-0077".equals(a.serviceHotline));
		click(a.sendCodeButton);
		waitForToast("A code was sent to 138****0003");
		String code = backend.lastCaptcha("13800000003");
		// Same one-digit change as in the phone test: the last digit is replaced by the next one
		// modulo 10.
		type(a, R.id.edt_captcha, code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10));
		click(a.findViewById(R.id.btn_next));
		waitForToast("Wrong code");
		// A wrong code keeps the password row hidden; the next button has to be enabled again
		// before the right code can be tried.
		assertEquals(View.GONE, a.findViewById(R.id.ll_password).getVisibility());
		waitUntil(() -> a.findViewById(R.id.btn_next).isEnabled());
		type(a, R.id.edt_captcha, code);
		click(a.findViewById(R.id.btn_next));
		waitUntil(() -> a.findViewById(R.id.ll_password).getVisibility() == View.VISIBLE);
		type(a, R.id.edt_new_pwd, "abc12345");
		type(a, R.id.edt_pwd_confirm, "abc12345");
		click(a.findViewById(R.id.btn_commit));
		waitUntil(a::isFinishing);
		// The result hands back the phone as username.
		assertEquals("13800000003", shadowOf(a).getResultIntent().getStringExtra("username"));
		assertEquals(HashUtil.hash("abc12345"), password("13800000003"));
	}

	/** From the login screen's "forgot": a new password, which the login screen then logs in with. */
	@Test
	public void forgottenPasswordFromLoginScreen() {
		// Starts with no stored login; the login screen gets the phone as its mobile extra.
		LoginInfoBean.getInstance(RuntimeEnvironment.getApplication()).clearData();
		LoginActivity login = start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				LoginActivity.class).putExtra("mobile", "13800000002"));
		login.findViewById(R.id.tv_login_forget_pwd).performClick();
		// The forgot link starts the password screen for a result; that very Intent opens it, with
		// the phone field prefilled and disabled.
		Intent forget = shadowOf(login).getNextStartedActivityForResult().intent;
		SetPasswordActivity a = open(forget);
		assertFalse(a.findViewById(R.id.edt_phone).isEnabled());
		runThrough(a, "13800000002", "abc12345");
		assertEquals(HashUtil.hash("abc12345"), password("13800000002"));

		// Giving the result back to the login screen makes it log in, which adds a token row for
		// user 1002.
		int before = backend.store().where("tokens", "pus_id", 1002).size();
		shadowOf(login).receiveResult(forget, Activity.RESULT_OK, shadowOf(a).getResultIntent());
		waitUntil(() -> backend.store().where("tokens", "pus_id", 1002).size() > before);
	}

	/**
	 * A manager sets the withdrawal password of the merchant in hand; an empty phone is refused first,
	 * and the login password stays as it was.
	 */
	@Test
	public void setWalletPasswordAfterEmptyPhone() {
		storedLogin();
		// managedBuiId picks merchant 2; no phone extra is passed, so the phone field starts
		// empty.
		AppState.managedBuiId = "2";
		SetPasswordActivity a = open(new Intent(RuntimeEnvironment.getApplication(), SetPasswordActivity.class)
				.putExtra("type", SetPasswordActivity.TYPE_SET_WALLET_PASSWORD));
		click(a.sendCodeButton);
		assertEquals(a.getString(R.string.prompt_no_phonenum), ShadowToast.getTextOfLatestToast());
		// The empty phone is refused on the screen, and no code is recorded for the number.
		assertNull(backend.lastCaptcha("13800000001"));
		type(a, R.id.edt_phone, "13800000001");
		runThrough(a, "13800000001", "654321");
		assertEquals(HashUtil.hash("654321"), backend.store().find("merchants", "bui_id", 2).get("wsp_password").getAsString());
		// The withdrawal password is no login password: the stored one stays and none is handed back.
		assertEquals("e14fcd72fc01736928c70c08a0328de5", LoginInfoBean.getInstance(RuntimeEnvironment.getApplication()).getPassword());
		assertNull(shadowOf(a).getResultIntent().getStringExtra("password"));
	}
}
