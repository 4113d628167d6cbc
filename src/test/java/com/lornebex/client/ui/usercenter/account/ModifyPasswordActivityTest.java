/*
 * Tests changing the login password and a merchant's withdrawal password by giving the current
 * one. open() fills the three fields and presses save in one go, so each test only waits and
 * checks the outcome; passwords are compared in the store as HashUtil.hash of the plain text.
 */
package com.lornebex.client.ui.usercenter.account;

import static com.lornebex.client.ui.usercenter.account.SetPasswordActivityTest.click;
import static com.lornebex.client.ui.usercenter.account.SetPasswordActivityTest.type;
import static com.lornebex.client.ui.usercenter.account.SetPasswordActivityTest.waitForToast;
import static org.junit.Assert.*;

import android.content.Intent;

import com.lornebex.client.AppTest;
import com.lornebex.client.R;
import com.lornebex.client.config.AppState;
import com.lornebex.client.util.HashUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Changing the login and withdrawal passwords with the current one. */
public class ModifyPasswordActivityTest extends AppTest {

	/**
	 * The type extra selects which password the screen changes; the activity is returned so the
	 * caller can wait on it.
	 */
	private static ModifyPasswordActivity open(int type, String current, String password, String confirm) {
		ModifyPasswordActivity a = start(ModifyPasswordActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				ModifyPasswordActivity.class).putExtra("type", type));
		type(a, R.id.edt_pwd, current);
		type(a, R.id.edt_new_pwd, password);
		type(a, R.id.edt_pwd_confirm, confirm);
		click(a.findViewById(R.id.tv_title_right));
		return a;
	}

	/**
	 * Reads the stored login password hash of user 1001 from the backend store.
	 */
	private static String password() {
		return backend.store().find("users", "pus_id", 1001).get("pus_password").getAsString();
	}

	@Test
	public void changeLoginPassword() {
		storedLogin();
		ModifyPasswordActivity a = open(ModifyPasswordActivity.TYPE_CHANGE_PASSWORD, "123456", "abc12345", "abc12345");
		waitUntil(a::isFinishing);
		assertEquals(a.getString(R.string.operation_succeed), ShadowToast.getTextOfLatestToast());
		assertEquals(HashUtil.hash("abc12345"), password());
	}

	/** Two different new passwords stop on the screen; a wrong current one is refused by the backend. */
	@Test
	public void mismatchAndWrongCurrentPasswordChangeNothing() {
		storedLogin();
		ModifyPasswordActivity a = open(ModifyPasswordActivity.TYPE_CHANGE_PASSWORD, "123456", "abc12345", "abc12346");
		// Differing new passwords are stopped on the screen, so the toast is there without
		// waiting.
		assertEquals(a.getString(R.string.prompt_pwd_nothesame), ShadowToast.getTextOfLatestToast());
		// A second screen is opened; the backend refuses the wrong current password, and the
		// screen stays open with its save button usable again.
		a = open(ModifyPasswordActivity.TYPE_CHANGE_PASSWORD, "111111", "abc12345", "abc12345");
		waitForToast("The current password is wrong");
		assertFalse(a.isFinishing());
		assertTrue(a.findViewById(R.id.tv_title_right).isEnabled());
		assertEquals(HashUtil.hash("123456"), password());
	}

	@Test
	public void changeWalletPassword() {
		storedLogin();
		// managedBuiId names the merchant whose withdrawal password changes, here merchant 1.
		AppState.managedBuiId = "1";
		ModifyPasswordActivity a = open(ModifyPasswordActivity.TYPE_SETTLEMENT_PASSWORD, "123456", "654321", "654321");
		waitUntil(a::isFinishing);
		assertEquals(HashUtil.hash("654321"), backend.store().find("merchants", "bui_id", 1).get("wsp_password").getAsString());
	}
}
