/*
 * Drives the coupon wallet, a coupon's detail screen and the pay screen through Robolectric
 * against the in-process backend that AppTest provides, then checks the backend's tables after
 * each step. Each test logs in with storedLogin before it starts a screen. Answers arrive
 * asynchronously, so the tests poll with waitUntil instead of asserting at once. The two sharing
 * tests go through shareByWeibo. It waits for the share dialog, picks Weibo, checks that
 * ShareActivity was started and then sends the broadcast that reports the share as done, which is
 * what leads the backend to grant the share coupon.
 */
package com.lornebex.client.ui.usercenter.coupon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lornebex.client.AppTest;
import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.ui.pay.PayActivity;
import com.lornebex.client.ui.share.ShareActivity;
import com.lornebex.client.ui.svcoupon.StoreValueCouponDetailUse;
import com.lornebex.client.util.DeviceUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.Store;

/** Coupons and share-to-earn with phone verification. */
public class MyCouponTest extends AppTest {
	@Before
	public void clear() {
		// MyApplication holds the current merchant statically, so clearing it before each test
		// keeps one test's merchant from reaching the next.
		MyApplication.setCurrentMerchant(null);
	}

	/**
	 * Builds an explicit intent on the Robolectric application context, which start() then uses to
	 * launch the screen.
	 */
	private static Intent intent(Class<?> type) {
		return new Intent(RuntimeEnvironment.getApplication(), type);
	}

	/**
	 * Reads a TextView's text inside a dialog; a wrong view type fails with ClassCastException.
	 */
	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/**
	 * Returns every coupon row the backend holds for one user, in the store's order. The tests
	 * take the last one as the coupon just earned.
	 */
	private static List<JsonObject> coupons(int pusId) {
		return backend.store().where("coupons", "pus_id", pusId);
	}

	/** The share dialog is open: share to Weibo, whose screen reports back by broadcast as it does. */
	private static void shareByWeibo() {
		// The dialog opens after the click has been handled, so waiting until it is showing keeps
		// the click from landing on an older dialog or on none.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.ibtn_share_sina).performClick();
		// nextStarted returns the next recorded activity start, so this confirms that the Weibo
		// button took the share path.
		assertEquals(ShareActivity.class.getName(), nextStarted().getComponent().getClassName());
		// The share screen is only recorded, never run, so this broadcast plays its report that
		// the share finished, and the screen that opened the dialog reacts to it.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("share_broadcast_action"));
	}

	@Test
	public void walletListsUsableCouponsFirstAndAStoredValueCardLeadsToPayingThere() {
		// Logs in the default seeded user; the next test finds that user's coupons under pus_id
		// 1001.
		storedLogin();
		MyCouponActivity wallet = start(MyCouponActivity.class, intent(MyCouponActivity.class).putExtra("isuser", true));
		// The list fills from an asynchronous request, so waiting for exactly five entries ensures
		// that the whole seeded set arrived before positions are checked.
		waitUntil(() -> wallet.coupons != null && wallet.coupons.size() == 5);
		// Expected order: owned, usable coupons first, then the share-to-earn coupon not yet owned
		// (is_have 0) at index 3, then the expired one (pc_isover 1) last.
		assertEquals("C20240001", wallet.coupons.get(0).getPc_num());
		assertEquals("SE1", wallet.coupons.get(3).getPc_num()); // still to earn by sharing
		assertEquals(0, wallet.coupons.get(3).getIs_have());
		assertEquals(1, wallet.coupons.get(4).getPc_isover()); // expired

		// Position 3 counts the header row at 0, so it selects data entry 2, the stored-value
		// card.
		wallet.listView.performItemClick(null, 3, 0); // SC000001, after the header
		Intent use = nextStarted();
		assertEquals("SC000001", use.getStringExtra("psc_num"));
		// Robolectric records the start without running it, so the card screen is started by hand
		// from the captured intent.
		StoreValueCouponDetailUse card = start(StoreValueCouponDetailUse.class, use);
		waitUntil(() -> "Golden Duck card 100".equals(((TextView) card.findViewById(R.id.svcoupon_detail_use_svtitle)).getText().toString()));
		// Pressing use ends the card screen with RESULT_OK. The test then hands that result to the
		// wallet itself, because separately started activities don't pass results to each other
		// here.
		card.findViewById(R.id.svcoupon_detail_use_btn).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
		shadowOf(wallet).receiveResult(use, Activity.RESULT_OK, null);
		Intent pay = nextStarted();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		// The wallet passes set_to_pay as "1" to start paying; the third test opens the pay screen
		// with the same value.
		assertEquals("1", pay.getStringExtra("set_to_pay"));
	}

	@Test
	public void sharingEarnsTheCouponOnce() {
		storedLogin();
		// SE1 is the share-to-earn coupon that the wallet listed as not yet owned.
		MyCouponDetailActivity detail = start(MyCouponDetailActivity.class, intent(MyCouponDetailActivity.class).putExtra("pc_num", "SE1"));
		// max_tv fills only when the detail request returns, so a non-empty text marks the load as
		// done.
		waitUntil(() -> ((TextView) detail.findViewById(R.id.max_tv)).length() > 0);
		// The max_offset string is formatted with 20, the most this coupon can take off.
		assertEquals(detail.getString(R.string.max_offset, "20"), ((TextView) detail.findViewById(R.id.max_tv)).getText().toString());
		// While the coupon isn't owned, the button offers to get it free by sharing rather than to
		// use it.
		assertEquals(detail.getString(R.string.pay_get_coupon_free), detail.useButton.getText().toString());
		detail.useButton.performClick();
		shareByWeibo();
		// isOwned turns to 1 once the backend has granted the coupon in answer to the share
		// broadcast.
		waitUntil(() -> detail.isOwned == 1);
		assertEquals(detail.getString(R.string.coupon_is_arrive), text(ShadowDialog.getLatestDialog(), R.id.tv_share_title));
		// The last coupon row of user 1001 is the one just created, and it is stored with
		// pc_use_range 2.
		JsonObject earned = coupons(1001).get(coupons(1001).size() - 1);
		assertEquals("2", Store.s(earned, "pc_use_range"));
		// The detail screen's result carries the new coupon's number under PS_ORDER_NUM_KEY, for a
		// caller that is choosing a coupon.
		assertEquals(Store.s(earned, "pc_num"), shadowOf(detail).getResultIntent().getStringExtra(MyCouponChoiceActivity.PS_ORDER_NUM_KEY));

		// the same device shares again for another account: no second coupon
		int before = backend.store().table("coupons").size();
		// The second account shares from the same emulated device, whose address the first share
		// was logged under.
		storedLogin("1002", "13800000002", "U1002seedtoken", "");
		MyCouponDetailActivity other = start(MyCouponDetailActivity.class, intent(MyCouponDetailActivity.class).putExtra("pc_num", "SE1"));
		waitUntil(() -> ((TextView) other.findViewById(R.id.max_tv)).length() > 0);
		other.useButton.performClick();
		shareByWeibo();
		// Instead of the arrival title, the refusal dialog has tv_got_phone, which names the phone
		// of the account that already holds the coupon.
		waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_got_phone) != null);
		assertEquals(other.getString(R.string.pay_coupon_already_got_phone) + "13800000001",
				text(ShadowDialog.getLatestDialog(), R.id.tv_got_phone));
		// The coupon table keeps the size it had before the second login, and the second screen
		// stays not owned.
		assertEquals(before, backend.store().table("coupons").size());
		assertEquals(0, other.isOwned);
	}

	@Test
	public void unverifiedPayerConfirmsThePhoneToGetTheSharedCoupon() {
		// Clearing puser_verify on user 1002 makes the backend ask for phone confirmation before
		// it grants the share coupon.
		backend.store().find("users", "pus_id", 1002).addProperty("puser_verify", "0");
		storedLogin("1002", "13800000002", "U1002seedtoken", "");
		// set_to_pay "1" opens the pay screen the same way the wallet does after a stored-value
		// card.
		PayActivity pay = start(PayActivity.class, intent(PayActivity.class).putExtra("set_to_pay", "1"));
		// rl_seven_coupon is enabled only once the pay screen has loaded, so the click below
		// reaches a ready screen.
		waitUntil(() -> pay.findViewById(R.id.rl_seven_coupon).isEnabled());
		pay.findViewById(R.id.rl_seven_coupon).performClick(); // no amount yet: the share offer
		shareByWeibo();
		// For an unverified user, the share leads to a dialog with code and password fields
		// instead of the arrival message.
		waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_enter_code) != null);
		Dialog verify = ShadowDialog.getLatestDialog();
		verify.findViewById(R.id.tv_code).performClick();
		// tv_code asks the backend to send a captcha. lastCaptcha stays null until the backend has
		// handled that request, so the code is copied in only after it exists.
		waitUntil(() -> backend.lastCaptcha("13800000002") != null);
		((EditText) verify.findViewById(R.id.tv_enter_code)).setText(backend.lastCaptcha("13800000002"));
		((EditText) verify.findViewById(R.id.tv_enter_pass)).setText("654321");
		// btn_get_code submits the code and the new password; on success a new dialog replaces the
		// verify dialog.
		verify.findViewById(R.id.btn_get_code).performClick();
		// Comparing by identity detects that some other dialog is now the latest one.
		waitUntil(() -> ShadowDialog.getLatestDialog() != verify);
		assertEquals(pay.getString(R.string.coupon_is_arrive), text(ShadowDialog.getLatestDialog(), R.id.tv_share_title));
		JsonObject user = backend.store().find("users", "pus_id", 1002);
		// Verification sets puser_verify to 1 and stores the password through HashUtil.hash, so
		// the stored value equals the hash of "654321".
		assertEquals("1", Store.s(user, "puser_verify"));
		assertEquals(com.lornebex.client.util.HashUtil.hash("654321"), Store.s(user, "pus_password"));
		assertEquals("2", Store.s(coupons(1002).get(coupons(1002).size() - 1), "pc_use_range"));
		// The share log keeps the device's MAC address as DeviceUtil reports it, the value that
		// later shares from the same device are matched against.
		assertEquals(DeviceUtil.getMacAddress(pay), Store.s(backend.store().table("share_logs").get(0), "mac"));
	}
}
