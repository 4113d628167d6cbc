/*
 * Checks the "Me" tab: the profile and counters it loads from the backend, the screens its entries
 * open, the password gate on the order entries and the wifi switch. Each test stores a login and
 * starts UserActivity; opened() presses an entry and maps the Intent it started back to a class,
 * so one assertion covers both the click and the target. The wifi test works through the system
 * WifiManager and a state broadcast, since the switch waits for the system before it can be used
 * again.
 */
package com.lornebex.client.ui.usercenter;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lornebex.client.AppTest;
import com.lornebex.client.R;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.ui.usercenter.delivery.MyDeliveryActivity;
import com.lornebex.client.ui.usercenter.news.UserNewsActivity;
import com.lornebex.client.ui.usercenter.recommend.MyRecommendList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The "Me" tab. */
public class UserTabTest extends AppTest {

	/**
	 * The id must name a TextView, or the cast fails.
	 */
	private static String text(UserActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Returns null when the click started nothing, so a blocked entry shows as null; Class.forName
	 * throws if the started class cannot be loaded.
	 */
	private static Class<?> opened(UserActivity a, int id) throws ClassNotFoundException {
		a.findViewById(id).performClick();
		Intent next = nextStarted();
		return next == null ? null : Class.forName(next.getComponent().getClassName());
	}

	@Test
	public void showsProfileCountersAndOpensEachScreen() throws Exception {
		storedLogin();
		// The name is changed in the store before the tab opens, so seeing it proves the profile
		// comes from the backend, not from the login bean.
		backend.store().find("users", "pus_id", 1001).addProperty("pus_rname", "Li Lei Jr");
		UserActivity a = start(UserActivity.class);
		waitUntil(() -> text(a, R.id.tv_userinfo_phone).equals("Li Lei Jr"));
		assertEquals("13800000001", text(a, R.id.tv_account_balance));
		// two unused coupons (get_user_info cc_remain) and the shops user 1001 manages (bui_manage)
		assertEquals("2", text(a, R.id.tv_coupon_count));
		waitUntil(() -> a.findViewById(R.id.ll_userinfo_merchant).getVisibility() == View.VISIBLE);

		// Each entry is pressed in turn; nextStarted() hands back one Intent per click, so each
		// assertion sees only its own entry's target.
		assertEquals(MyDeliveryActivity.class, opened(a, R.id.ll_userinfo_mydelivery));
		assertEquals(UserNewsActivity.class, opened(a, R.id.ll_userinfo_myinfo));
		assertEquals(MyRecommendList.class, opened(a, R.id.ll_userinfo_myrecommend));
		assertEquals(SettingsActivity.class, opened(a, R.id.ibtn_title_right));
	}

	@Test
	public void withoutPasswordTheOrderEntriesStayShut() throws Exception {
		storedLogin();
		// With an empty stored password, the delivery entry starts nothing and asks for a password
		// to be set first.
		LoginInfoBean.getInstance(RuntimeEnvironment.getApplication()).setPassword("");
		UserActivity a = start(UserActivity.class);
		assertNull(opened(a, R.id.ll_userinfo_mydelivery));
		assertEquals(a.getString(R.string.setting_pswd_first), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wifiSwitchTurnsWifiOff() {
		storedLogin();
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		UserActivity a = start(UserActivity.class);
		CheckBox sw = (CheckBox) a.findViewById(R.id.cb_wifi_switch);
		// The box is checked first so the click unticks it, which turns wifi off and disables the
		// switch until the system answers.
		sw.setChecked(true);
		sw.performClick();
		assertFalse(wifi.isWifiEnabled());
		assertFalse(sw.isEnabled());
		// the switch comes back once the system reports the new state
		a.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
		// idle() lets the receiver handle the broadcast; the disabled state then enables the
		// switch again and leaves it unticked.
		idle();
		assertTrue(sw.isEnabled());
		assertFalse(sw.isChecked());
	}
}
