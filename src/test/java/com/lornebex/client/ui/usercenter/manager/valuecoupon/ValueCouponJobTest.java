/*
 * Adds a second stored-value card sold by the shop, copied from SC000001 but bought by user 1002
 * with a face money of 0. It then opens the card list directly, checks that SC000001 comes first
 * and opens the new card's sale detail.
 */
package com.lornebex.client.ui.usercenter.manager.valuecoupon;

import static org.junit.Assert.*;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.lornebex.client.R;
import com.lornebex.client.ui.usercenter.manager.ShopCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Started directly: the stored-value cards the shop sold, those with money left first, and one sale's detail. */
public class ValueCouponJobTest extends ShopCase {

	@Test
	public void soldCardsListThoseWithMoneyLeftFirstAndShowWhatTheShopGot() {
		owner();
		// deepCopy keeps these edits off the seeded card's row.
		JsonObject spent = backend.store().find("stored_cards", "psc_num", "SC000001").deepCopy();
		spent.addProperty("psc_num", "SC000009");
		spent.addProperty("pus_id", 1002);
		spent.addProperty("psc_money", 170);
		spent.addProperty("psc_face_money", 0);
		spent.addProperty("psc_first_time", "2024-04-30 12:00:00");
		backend.store().insert("stored_cards", null, spent);

		ValueCouponManageActivity list = start(ValueCouponManageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ValueCouponManageActivity.class).putExtra("bui_id", "1"));
		waitUntil(() -> list.couponList.size() == 2);
		assertEquals("SC000001", list.couponList.get(0).getPsc_num());
		// Position 2 opens the added card SC000009, as the detail then shows.
		list.listView.performItemClick(null, 2, 0);
		ValueCouponBuyDetailActivity sale = next(ValueCouponBuyDetailActivity.class);
		shows(sale, R.id.tv_value_coupon_orderno, "SC000009");
		assertEquals("13800000002", text(sale, R.id.tv_value_coupon_owner));
		// The 166.60 total plus the 3.40 discount makes the card's 170 money.
		assertEquals("166.60", text(sale, R.id.tv_value_coupon_countmoney));
		assertEquals("3.40", text(sale, R.id.tv_value_coupon_discount));
	}
}
