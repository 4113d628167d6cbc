/*
 * Checks the two ways DeliveryOpenActivity turns take-out on for merchant 2. With bui_isgz 1, the
 * commit opens it at once and leads to the success screen. With bui_isgz 0, it goes to
 * MerDeliverySettingActivity, where saving the settings opens it. closedShop edits the backend's
 * merchant row in place, so the same JsonObject later shows the backend's change to bui_istakeout.
 */
package com.lornebex.client.ui.delivery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.lornebex.client.R;
import com.lornebex.client.ui.merchant.MerDeliverySettingActivity;
import com.lornebex.client.ui.usercenter.manager.ShopCase;
import com.lornebex.client.ui.usercenter.manager.product.ProductListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.Store;

/** Opening take-out, at once for a shop the platform's couriers serve, else through the take-out settings. */
public class DeliveryOpenJobTest extends ShopCase {

	private static JsonObject closedShop(int isGz) {
		owner();
		JsonObject bui = backend.store().find("merchants", "bui_id", 2);
		bui.addProperty("bui_istakeout", 0);
		bui.addProperty("bui_isgz", isGz);
		return bui;
	}

	private static DeliveryOpenActivity open() {
		DeliveryOpenActivity open = start(DeliveryOpenActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DeliveryOpenActivity.class).putExtra("bui_id", "2"));
		// The commit is tapped only once its button is enabled, after the screen has loaded.
		waitUntil(() -> open.findViewById(R.id.btn_commit_open).isEnabled());
		open.findViewById(R.id.btn_commit_open).performClick();
		return open;
	}

	@Test
	public void shopServedByThePlatformsCouriersOpensAtOnceAndGoesOnToItsMenu() {
		JsonObject bui = closedShop(1);
		DeliveryOpenActivity open = open();
		assertEquals(View.VISIBLE, open.findViewById(R.id.ll_team).getVisibility());
		DeliveryOpenSuccess done = next(DeliveryOpenSuccess.class);
		assertEquals(Activity.RESULT_OK, shadowOf(open).getResultCode());
		assertEquals(1, Store.i(bui, "bui_istakeout"));
		done.findViewById(R.id.btn_add_menu).performClick();
		Intent menu = next();
		assertEquals(ProductListActivity.class.getName(), menu.getComponent().getClassName());
		// The success screen's add-menu button opens the product list with modle 2.
		assertEquals(2, menu.getIntExtra("modle", 0));
	}

	@Test
	public void otherShopsOpenBySavingTheirTakeoutSettings() {
		JsonObject bui = closedShop(0);
		DeliveryOpenActivity open = open();
		Intent settings = next();
		// Nothing is opened yet: the settings screen is told it came from the open flow, and
		// bui_istakeout is still 0.
		assertEquals("open", settings.getStringExtra(MerDeliverySettingActivity.COME_FROM));
		assertEquals(0, Store.i(bui, "bui_istakeout"));
		MerDeliverySettingActivity s = start(MerDeliverySettingActivity.class, settings);
		waitUntil(() -> s.findViewById(R.id.btn_commit).isEnabled());
		s.findViewById(R.id.btn_commit).performClick();
		assertEquals(DeliveryOpenSuccess.class.getName(), next().getComponent().getClassName());
		assertEquals(1, Store.i(bui, "bui_istakeout"));
		// The settings screen's result is handed back to the opener, which finishes on it.
		shadowOf(open).receiveResult(settings, shadowOf(s).getResultCode(), null);
		assertTrue(open.isFinishing());
	}
}
