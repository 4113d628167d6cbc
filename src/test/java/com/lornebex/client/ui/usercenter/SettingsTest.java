/*
 * Exercises the settings screen and the screens it opens: logout, the service hotline, the update
 * check, the about page and feedback. Each test starts logged in, opens SettingsActivity, presses
 * one entry and then checks the Intent it started, the latest toast, or the backend store. Logout
 * is checked against the application's cart, the login bean and the broadcasts the app sent, so
 * the cart is filled in the application's own object before the screen opens.
 */
package com.lornebex.client.ui.usercenter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lornebex.client.AppTest;
import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.bean.ShoppingCartBean;
import com.lornebex.client.ui.login.RegistActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Settings, hotline, update check, about, feedback and logout. */
public class SettingsTest extends AppTest {

	@Test
	public void logoutClearsLoginAndCartAndOpensRegistration() {
		storedLogin();
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		// One shop with one dish at quantity 2 is put straight into the application's cart, so the
		// goods count reads 2 before logout and 0 after.
		ShoppingCartBean.BitInfo bit = new ShoppingCartBean.BitInfo();
		bit.setBit_id(1);
		bit.setBui_id(1);
		bit.setItem_num(2);
		ShoppingCartBean.BuiInfo bui = new ShoppingCartBean.BuiInfo();
		bui.setBui_id(1);
		bui.addBit(bit);
		app.getShoppingCart().add2ShoppingCart(bui);
		assertEquals(2, app.getShoppingCart().getGoodsCount());

		SettingsActivity a = start(SettingsActivity.class);
		// Logout must do all of these: start registration with the user's phone, empty the token,
		// empty the cart, broadcast the nologin action and finish the screen.
		a.findViewById(R.id.btn_settings_logout).performClick();
		Intent next = nextStarted();
		assertEquals(RegistActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("13800000001", next.getStringExtra("phone"));
		assertEquals("", LoginInfoBean.getInstance(app).getToken());
		assertEquals(0, app.getShoppingCart().getGoodsCount());
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertTrue(sent.stream().anyMatch(i -> "com.lornebex.client.nologin".equals(i.getAction())));
		assertTrue(a.isFinishing());
	}

	@Test
	public void hotlineDialsAndUpdateCheckAndAboutAnswer() {
		storedLogin();
		SettingsActivity a = start(SettingsActivity.class);
		a.findViewById(R.id.ll_settings_hotline).performClick();
		Dialog call = ShadowDialog.getLatestDialog();
		// btn_exit_sure confirms the hotline dialog; the screen then starts ACTION_DIAL with the
		// tel: number and closes the dialog.
		call.findViewById(R.id.btn_exit_sure).performClick();
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-000-0000", dial.getData().toString());
		assertFalse(call.isShowing());

		// the app is version 63, the newest the backend publishes
		a.findViewById(R.id.tv_check_update).performClick();
		waitUntil(() -> a.getString(R.string.app_version_equal).equals(ShadowToast.getTextOfLatestToast()));

		a.findViewById(R.id.btn_settings_about).performClick();
		Intent about = nextStarted();
		assertEquals(AboutUsIntroductionActivity.class.getName(), about.getComponent().getClassName());
		AboutUsIntroductionActivity about2 = start(AboutUsIntroductionActivity.class, about);
		// The title's left button closes the about page.
		about2.findViewById(R.id.ibtn_title_left).performClick();
		assertTrue(about2.isFinishing());
	}

	@Test
	public void feedbackIsStoredAndEmptyFeedbackIsNotSent() {
		storedLogin();
		SettingsActivity s = start(SettingsActivity.class);
		s.findViewById(R.id.tv_settings_feedback).performClick();
		FeedbackActivity a = start(FeedbackActivity.class, nextStarted());
		// Sending with an empty text box shows a prompt and stores nothing in the feedback table.
		a.findViewById(R.id.tv_title_right).performClick();
		assertEquals(a.getString(R.string.enter_feedback_text), ShadowToast.getTextOfLatestToast());
		assertTrue(backend.store().table("feedback").isEmpty());

		((EditText) a.findViewById(R.id.edt_feedback)).setText("Faster please");
		a.findViewById(R.id.tv_title_right).performClick();
		// A non-empty text sends, finishes the screen and stores the text together with the
		// logged-in user's id and the app version "63".
		waitUntil(a::isFinishing);
		assertEquals(a.getString(R.string.feed_thank_hint), ShadowToast.getTextOfLatestToast());
		JsonObject row = backend.store().table("feedback").get(0);
		assertEquals("Faster please", row.get("ftext").getAsString());
		assertEquals(1001, row.get("pus_id").getAsInt());
		assertEquals("63", row.get("version").getAsString());
	}
}
