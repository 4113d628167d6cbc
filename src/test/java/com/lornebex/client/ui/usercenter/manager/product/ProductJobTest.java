/*
 * Drives the shop's product screens: editing a dish's name, price and photo, adding a dish that
 * needs a category and keeps two price decimals, and managing categories. It also covers deleting
 * a paused dish, the customer view with its search, and saving under a decimal-comma locale. menu
 * starts ProductListActivity for a shop in a given modle, 2 in the manage cases and MODLE_MERCHANT
 * for the customer. List and editor talk through started intents read with next and results fed
 * back with receiveResult. Outcomes are checked in the backend's items and item_classes tables and
 * its stored files.
 */
package com.lornebex.client.ui.usercenter.manager.product;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lornebex.client.R;
import com.lornebex.client.ui.merchant.MerchentShowDialogActivity;
import com.lornebex.client.ui.usercenter.manager.ShopCase;
import com.lornebex.client.widget.HorizontalListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.util.Locale;

import server.Store;

/** The shop's menu (manage and customer modes), the product editor with its photo, the categories. */
public class ProductJobTest extends ShopCase {

	private static ProductListActivity menu(String buiId, int modle) {
		return start(ProductListActivity.class, new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class)
				.putExtra("bui_id", buiId).putExtra("modle", modle));
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void editedProductGetsItsNameAndPriceAndANewPhotoAndTheMenuShowsIt() throws Exception {
		owner();
		// External storage is marked mounted before the editor's photo steps run.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ProductListActivity list = menu("1", 2);
		// Six items in manage mode, the paused one included; the customer test sees five.
		waitUntil(() -> list.itemList.size() == 6);
		assertEquals("Whole roast duck", list.itemList.get(1).getBit_name());
		// The click passes no view, only position and id 1, the dish at itemList index 1.
		list.itemListView.performItemClick(null, 1, 1);
		Intent open = next();
		ProductEditActivity edit = start(ProductEditActivity.class, open);
		type(edit, R.id.edt_product_name, "Crispy roast duck");
		type(edit, R.id.edt_product_price, "158.5");

		edit.findViewById(R.id.iv_product).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_userinfo_photo_album).performClick();
		Intent pick = next();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// No gallery runs, so the pick result is fed back by hand with a content URI, and the
		// editor answers with a crop intent.
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = next();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// A 64 by 64 PNG is written to the crop's output file in place of a crop app, so the save
		// has an image to send.
		try (FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, null);

		edit.findViewById(R.id.btn_product_save).performClick();
		waitUntil(edit::isFinishing);
		JsonObject item = backend.store().find("items", "bit_id", 1);
		assertEquals("Crispy roast duck", Store.s(item, "bit_name"));
		assertEquals(158.5, Store.d(item, "bit_price"), 0);
		String image = Store.s(item, "bit_dimg");
		// The stored image URL holds the file name after /files/, whose seven characters are
		// skipped; the backend must hold non-empty bytes under that name.
		assertTrue(backend.store().file(image.substring(image.indexOf("/files/") + 7)).length > 0);

		// Returning RESULT_OK to the list reloads it with the new name.
		shadowOf(list).receiveResult(open, Activity.RESULT_OK, null);
		waitUntil(() -> "Crispy roast duck".equals(list.itemList.get(1).getBit_name()));
	}

	/**
	 * Shop 2 starts with one category, so the editor's type list is waited on until it holds that
	 * one.
	 */
	@Test
	public void newProductNeedsACategoryAndKeepsTwoDecimalsOfItsPrice() {
		owner();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ProductListActivity list = menu("2", 2);
		list.findViewById(R.id.product_add).performClick();
		ProductEditActivity add = next(ProductEditActivity.class);
		waitUntil(() -> add.typeList.size() == 1);
		// a category the shop already has is refused with the backend's message
		add.findViewById(R.id.add_kind).performClick();
		Dialog kind = ShadowDialog.getLatestDialog();
		((EditText) kind.findViewById(R.id.edt_captcha)).setText("Roast duck");
		kind.findViewById(R.id.btn_sure).performClick();
		waitUntil(() -> "There is already a category of this name".equals(toast()));
		type(add, R.id.edt_product_name, "Duck soup");
		// Three decimals are typed; after the refused save below the field shows 12.34.
		type(add, R.id.edt_product_price, "12.345");
		add.findViewById(R.id.btn_product_save).performClick();
		// With no category chosen the save stops at a toast and nothing reaches the store.
		assertEquals(add.getString(R.string.select_product_category), toast());
		assertNull(backend.store().find("items", "bit_name", "Duck soup"));
		assertEquals("12.34", text(add, R.id.edt_product_price));
		((HorizontalListView) add.findViewById(R.id.lv_product)).performItemClick(null, 0, 0);
		// Picking the first category of the horizontal list, bic_id 3, lets the same save go
		// through at 12.34.
		add.findViewById(R.id.btn_product_save).performClick();
		waitUntil(add::isFinishing);
		JsonObject soup = backend.store().find("items", "bit_name", "Duck soup");
		assertEquals(2, Store.i(soup, "bui_id"));
		assertEquals(3, Store.i(soup, "bic_id"));
		assertEquals(12.34, Store.d(soup, "bit_price"), 0);
	}

	/**
	 * One input dialog object serves every add and rename, so the test keeps a single reference to
	 * it.
	 */
	@Test
	public void categoriesAreAddedRenamedAndDeletedWithTheirProducts() {
		owner();
		ProdouctTypeMgrActivity types = start(ProdouctTypeMgrActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ProdouctTypeMgrActivity.class).putExtra("bui_id", "1"));
		waitUntil(() -> types.typeList.size() == 2);
		types.findViewById(R.id.btn_add).performClick();
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.edt_captcha)).setText("Soups");
		input.findViewById(R.id.btn_sure).performClick();
		waitUntil(() -> types.typeList.size() == 3);
		types.findViewById(R.id.btn_add).performClick();
		((EditText) input.findViewById(R.id.edt_captcha)).setText("soups");
		// The lower-case duplicate is refused as well, so the name check ignores case.
		input.findViewById(R.id.btn_sure).performClick();
		waitUntil(() -> "There is already a category of this name".equals(toast()));

		// Row 2 is the category just added, and rename opens the dialog with its current name.
		types.adapter.getView(2, null, types.listView).findViewById(R.id.btn_rename).performClick();
		assertEquals("Soups", ((EditText) input.findViewById(R.id.edt_captcha)).getText().toString());
		((EditText) input.findViewById(R.id.edt_captcha)).setText("Soup");
		input.findViewById(R.id.btn_sure).performClick();
		waitUntil(() -> "Soup".equals(types.typeList.get(2).getBic_name()));
		assertEquals(1, Store.i(backend.store().find("item_classes", "bic_name", "Soup"), "bui_id"));

		types.adapter.getView(1, null, types.listView).findViewById(R.id.btn_del).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// The prompt states how many products go with category 2, here 2; confirming deletes the
		// category and its products, such as item 3.
		assertEquals(String.format(types.getString(R.string.product_delete_more), "2"),
				((TextView) confirm.findViewById(R.id.tv_prompt)).getText().toString());
		confirm.findViewById(R.id.btn_right).performClick();
		waitUntil(() -> types.typeList.size() == 2);
		assertNull(backend.store().find("item_classes", "bic_id", 2));
		assertNull(backend.store().find("items", "bit_id", 3));
	}

	@Test
	public void deletedProductLeavesTheMenu() {
		owner();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ProductListActivity list = menu("1", 2);
		waitUntil(() -> list.itemList.size() == 6);
		// Position 5 with id 4 opens item 4, which is paused.
		list.itemListView.performItemClick(null, 5, 4);
		ProductEditActivity edit = next(ProductEditActivity.class);
		assertTrue(((CheckBox) edit.findViewById(R.id.cb_ispause)).isChecked());
		edit.findViewById(R.id.btn_product_delete).performClick();
		waitUntil(edit::isFinishing);
		assertNull(backend.store().find("items", "bit_id", 4));
	}

	@Test
	public void customersMenuAndSearchLeaveOutPausedDishesAndPreviewOne() {
		// The customer logs in with no business token and opens the menu in MODLE_MERCHANT.
		storedLogin("1002", "13800000002", "U1002seedtoken", "");
		ProductListActivity list = menu("1", ProductListActivity.MODLE_MERCHANT);
		// Five items, one fewer than the manage view because the paused dish is left out, and the
		// manager's footer bar is hidden.
		waitUntil(() -> list.itemList.size() == 5);
		assertEquals(View.GONE, list.findViewById(R.id.footer_bar).getVisibility());
		list.findViewById(R.id.ibtn_hsearch).performClick();
		View search = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) search.findViewById(R.id.edt_search)).setText("duck");
		search.findViewById(R.id.btn_complete).performClick();
		ListView found = (ListView) search.findViewById(R.id.list);
		// The search fills the popup's own list, where two duck dishes match.
		waitUntil(() -> found.getAdapter().getCount() == 2);
		found.performItemClick(null, 1, 0);
		MerchentShowDialogActivity dish = next(MerchentShowDialogActivity.class);
		assertEquals("Half roast duck", text(dish, R.id.tv_mer_pic_dialog_name));
		// The preview shows a single picture, page 1 of 1.
		assertEquals("1/1", text(dish, R.id.tv_mer_pic_dialog_page));
	}

	/** Under a locale that writes a decimal comma, a product saved unchanged is saved with its price. */
	@Test
	public void productSavedUnchangedUnderACommaLocaleKeepsItsPrice() {
		// The default locale is saved and restored in finally, since it is process-wide and later
		// tests would otherwise run under German formats.
		Locale before = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			owner();
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			ProductListActivity list = menu("1", 2);
			waitUntil(() -> list.itemList.size() == 6);
			list.itemListView.performItemClick(null, 1, 1);
			ProductEditActivity edit = next(ProductEditActivity.class);
			edit.findViewById(R.id.btn_product_save).performClick();
			waitUntil(edit::isFinishing);
			assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
			// 168 is item 1's seed price, which an unchanged save must leave as it is.
			assertEquals(168, Store.d(backend.store().find("items", "bit_id", 1), "bit_price"), 0);
		} finally {
			Locale.setDefault(before);
		}
	}
}
