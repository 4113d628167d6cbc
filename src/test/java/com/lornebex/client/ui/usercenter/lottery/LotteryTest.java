/*
 * Drives the lottery wheel against the backend, which draws the prize, records the draw and lowers
 * the user's remaining chances. The tap helper sends a touch down and up to the wheel to start a
 * spin. later then advances the clock so the wheel turns, asks for the prize and stops on it.
 * Sharing the won prize through ShareActivity, reported back as an OK result, gives one chance
 * back.
 */
package com.lornebex.client.ui.usercenter.lottery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lornebex.client.AppTest;
import com.lornebex.client.R;
import com.lornebex.client.ui.share.ShareActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.Store;

/** Lottery: the backend draws the prize and counts the chances down. */
public class LotteryTest extends AppTest {
	/**
	 * Reads the chances text, which the tests compare with lottery_num formatted with a count.
	 */
	private static String draws(LotteryActivity a) {
		return ((TextView) a.findViewById(R.id.tv_lottery_num)).getText().toString();
	}

	/**
	 * Both events share one time and point, so the wheel sees a tap rather than a drag.
	 */
	private static void tap(LotteryActivity a) {
		long now = SystemClock.uptimeMillis();
		a.rotatView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		a.rotatView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	@Test
	public void spinWinsThePrizeTheBackendDrewAndSharingItEarnsADraw() {
		storedLogin();
		for (JsonObject prize : backend.store().table("reward_prizes")) { // only the ¥10 slot can win
			// Weight 1 for level 4 and 0 for every other level makes the weighted draw certain.
			prize.addProperty("rw_weight", Store.i(prize, "rw_level") == 4 ? 1 : 0);
		}
		LotteryActivity lottery = start(LotteryActivity.class);
		// Waiting for 3 chances ensures that the screen loaded the user's count before the tap.
		waitUntil(() -> draws(lottery).equals(lottery.getString(R.string.lottery_num, 3)));
		tap(lottery);
		later(50); // the wheel turns and asks for the prize
		// drawn is read only after the waits below, by which time the backend has added the draw.
		List<JsonObject> drawn = backend.store().table("reward_draws");
		waitUntil(() -> draws(lottery).equals(lottery.getString(R.string.lottery_num, 2)));
		assertEquals(4, Store.i(drawn.get(0), "rw_level"));
		// One spin uses one chance, from 3 to 2, both on screen and in reward_chances.
		assertEquals(2, Store.i(backend.store().find("reward_chances", "pus_id", 1001), "rw_total"));

		later(10000); // it slows down onto the prize
		// The draw's pr_confirm becomes 1 once the stopped wheel confirms it; the ¥10 coupon is
		// then found through the draw's pc_num.
		waitUntil(() -> Store.i(drawn.get(0), "pr_confirm") == 1);
		assertEquals(lottery.getString(R.string.lottery_bingo_text, 10),
				((TextView) lottery.bingoDialog.getView().findViewById(R.id.tv_bingo)).getText().toString());
		JsonObject coupon = backend.store().find("coupons", "pc_num", Store.s(drawn.get(0), "pc_num"));
		assertEquals(10, Store.d(coupon, "pc_fac_money"), 0);
		assertEquals(1001, Store.i(coupon, "pus_id"));

		lottery.bingoDialog.getView().findViewById(R.id.ibtn_share_sina).performClick();
		Intent[] share = new Intent[1];
		// The share screen starts after the click has been handled, so nextStarted is polled into
		// a one-element array, which the lambda can write to.
		waitUntil(() -> (share[0] = nextStarted()) != null);
		assertEquals(ShareActivity.class.getName(), share[0].getComponent().getClassName());
		// Returning RESULT_OK from the share screen makes the lottery report the share, and the
		// count goes back to 3.
		shadowOf(lottery).receiveResult(share[0], Activity.RESULT_OK, null);
		waitUntil(() -> draws(lottery).equals(lottery.getString(R.string.lottery_num, 3)));
		assertEquals(3, Store.i(backend.store().find("reward_chances", "pus_id", 1001), "rw_total"));
		// The share log records this share with se_id 3.
		assertEquals(3, Store.i(backend.store().table("share_logs").get(0), "se_id"));
	}

	@Test
	public void noDrawsLeftMeansNoSpin() {
		// User 1002 has no chances left, so the tap only shows the lottery_no_num toast.
		storedLogin("1002", "13800000002", "U1002seedtoken", "");
		LotteryActivity lottery = start(LotteryActivity.class);
		// lotteryOpen marks the screen's data as loaded, so the tap is judged against the user's
		// real count.
		waitUntil(() -> lottery.lotteryOpen);
		tap(lottery);
		later(100);
		assertEquals(lottery.getString(R.string.lottery_no_num), ShadowToast.getTextOfLatestToast());
		// No draw row is written when the user has no chances.
		assertEquals(0, backend.store().table("reward_draws").size());
	}
}
