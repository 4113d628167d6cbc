/*
 * Tests moving the account to another phone number with an SMS code. Fields are filled and buttons
 * pressed through the shared helpers of SetPasswordActivityTest; click() also asserts each button
 * is enabled, so a step that leaves a button disabled fails at the press. The code the backend
 * sent is read with lastCaptcha(), and success is checked in four places: the result handed back,
 * the login bean, the user row and the manager rows.
 */
package com.lornebex.client.ui.usercenter.account;

import static com.lornebex.client.ui.usercenter.account.SetPasswordActivityTest.click;
import static com.lornebex.client.ui.usercenter.account.SetPasswordActivityTest.type;
import static com.lornebex.client.ui.usercenter.account.SetPasswordActivityTest.waitForToast;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lornebex.client.AppTest;
import com.lornebex.client.R;
import com.lornebex.client.bean.LoginInfoBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Moving the account to another phone number with a code sent to it. */
public class AccountChangePhoneActivityTest extends AppTest {

	/**
	 * Logs in and passes the current number as the phone extra, as the screen is opened from the
	 * account page.
	 */
	private static AccountChangePhoneActivity open() {
		storedLogin();
		return start(AccountChangePhoneActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				AccountChangePhoneActivity.class).putExtra("phone", "13800000001"));
	}

	@Test
	public void changePhoneAfterOneWrongCode() {
		AccountChangePhoneActivity a = open();
		type(a, R.id.et_old_phone, "13800000001");
		type(a, R.id.et_new_phone, "13800000099");
		click(a.authCodeButton);
		waitForToast("A code was sent to 138****0099");
		String code = backend.lastCaptcha("13800000099");
		// Replaces the last digit with the next one modulo 10, so the code differs in exactly that
		// place: 5 becomes 6 and 9 becomes 0; this relies on a code of six digits.
		type(a, R.id.et_code, code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10));
		click(a.findViewById(R.id.tv_title_right));
		waitForToast("Wrong code");
		type(a, R.id.et_code, code);
		click(a.findViewById(R.id.tv_title_right));
		waitUntil(a::isFinishing);

		assertEquals(a.getString(R.string.chang_phone_success), ShadowToast.getTextOfLatestToast());
		assertEquals("13800000099", shadowOf(a).getResultIntent().getStringExtra("phone"));
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("13800000099", LoginInfoBean.getInstance(a).getMobile());
		assertEquals("13800000099", backend.store().find("users", "pus_id", 1001).get("pus_phone").getAsString());
		// Both manager rows that held the old number now carry the new one.
		assertEquals(2, backend.store().where("managers", "mn_phone", "13800000099").size());
	}

	/** No new number, a wrong current number, or a number of another account: nothing changes. */
	@Test
	public void missingWrongOrTakenNumberChangesNothing() {
		AccountChangePhoneActivity a = open();
		click(a.authCodeButton);
		// With no new number the refusal is a toast shown at once, without waiting for the
		// backend.
		assertEquals(a.getString(R.string.get_code_fail), ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_new_phone, "13800000002");
		click(a.authCodeButton);
		// A number held by another account is refused by the backend.
		waitForToast("This phone number belongs to another account");
		type(a, R.id.et_old_phone, "13800000005");
		type(a, R.id.et_code, "123456");
		click(a.findViewById(R.id.tv_title_right));
		// A wrong current number is refused by the screen before sending, so the screen stays open
		// and the stored phone keeps its old value.
		assertEquals(a.getString(R.string.prompt_current_error), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		assertEquals("13800000001", backend.store().find("users", "pus_id", 1001).get("pus_phone").getAsString());
	}
}
