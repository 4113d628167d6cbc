/*
 * Covers the shop's money screens against the backend store. The summary shows the balance and the
 * withdrawable part. The withdrawal screen checks the password and moves the whole balance to the
 * default card as a settlement row. The cards list switches the default, adds a card after
 * checking holder and number, and deletes one on a long press. The account pages list entries and
 * withdrawals with their details. Screens started from another only update after the test hands
 * back their result with receiveResult.
 */
package com.lornebex.client.ui.usercenter.manager.withdrawdepositmanage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lornebex.client.R;
import com.lornebex.client.config.AppState;
import com.lornebex.client.ui.usercenter.manager.ShopCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import server.Store;

/** The shop's money: withdrawing to a bank card, the cards, the account entries and the withdrawals made. */
public class WithdrawJobTest extends ShopCase {

	/**
	 * Rows are keyed by the int bui_id 1, while screens get the shop as the string extra "1".
	 */
	private static JsonObject shopRow() {
		return backend.store().find("merchants", "bui_id", 1);
	}

	private static <T extends Activity> T open(Class<T> type) {
		return start(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("bui_id", "1"));
	}

	@Test
	public void withdrawalNeedsTheRightPasswordAndEmptiesTheBalanceToTheDefaultCard() {
		owner();
		AppState.managedBuiId = "1";
		WithdrawDepositManagerActivity summary = open(WithdrawDepositManagerActivity.class);
		// The summary shows two decimals and a ¥ sign, while the withdrawal screen shows the plain
		// double 1280.5.
		shows(summary, R.id.balance_tv, "1280.50");
		assertEquals("¥1280.50", text(summary, R.id.tv_can));
		summary.findViewById(R.id.btn_balcance).performClick();
		// The intent the button fired is kept so the result can be sent back to the summary later.
		Intent opened = next();
		WithdrawDepositActivity withdraw = start(WithdrawDepositActivity.class, opened);
		shows(withdraw, R.id.bankcard_no_tv, "尾数3445");
		assertEquals("1280.5", text(withdraw, R.id.balance_tv));

		((EditText) withdraw.findViewById(R.id.pwd_et)).setText("654321");
		// A wrong password is refused with a toast and the stored balance stays 1280.5; the delta
		// 0 in these double asserts demands exact equality.
		withdraw.findViewById(R.id.affirm_btn).performClick();
		waitUntil(() -> "The withdrawal password is wrong".equals(toast()));
		assertEquals(1280.5, Store.d(shopRow(), "bia_money"), 0);

		((EditText) withdraw.findViewById(R.id.pwd_et)).setText("123456");
		withdraw.findViewById(R.id.affirm_btn).performClick();
		// With the right password the success panel appears and the whole balance leaves the shop.
		// A settlement row with id 2 records 1280.5 paid to card 1.
		waitUntil(() -> withdraw.findViewById(R.id.success_ll).getVisibility() == View.VISIBLE);
		assertEquals(0, Store.d(shopRow(), "bia_money"), 0);
		JsonObject made = backend.store().find("settlements", "wst_id", 2);
		assertEquals(1280.5, Store.d(made, "wst_money"), 0);
		assertEquals(1, Store.i(made, "wsc_id"));

		// Once given RESULT_OK the summary reloads: balance 0.00 and the withdraw button disabled.
		shadowOf(summary).receiveResult(opened, Activity.RESULT_OK, null);
		shows(summary, R.id.balance_tv, "0.00");
		assertFalse(summary.findViewById(R.id.btn_balcance).isEnabled());
	}

	@Test
	public void billPaidTodayComesIntoTheBalanceButIsWithdrawableOnlyFromTomorrow() {
		owner();
		AppState.managedBuiId = "1";
		JsonObject bill = backend.store().find("perpay_bills", "pp_num", "PP000003").deepCopy();
		bill.addProperty("pp_num", "PP000009");
		// The copied bill is stamped with the current time, making it today's income.
		bill.addProperty("pp_pay_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		backend.store().insert("perpay_bills", null, bill);
		WithdrawDepositManagerActivity summary = open(WithdrawDepositManagerActivity.class);
		// 1339.30 is 1280.50 plus the bill's 58.80, yet the withdrawable amount stays 1280.50.
		shows(summary, R.id.balance_tv, "1339.30");
		assertEquals("¥1280.50", text(summary, R.id.tv_can));
		assertEquals(summary.getString(R.string.wd_income_money, 58.8), text(summary, R.id.tv_income_money));
		summary.findViewById(R.id.rl_income).performClick();
		WDCountDetailActivity today = next(WDCountDetailActivity.class);
		ListAdapter rows = today.listView.getAdapter();
		waitUntil(() -> rows.getCount() > 2);
		// Row 1 of the today detail carries the bill's 58.8 as a formatted money string.
		assertEquals(today.getString(R.string.wd_income_money, 58.8), ((Map<?, ?>) rows.getItem(1)).get("money"));
		assertEquals(1339.3, Store.d(shopRow(), "bia_money"), 0);
	}

	@Test
	public void cardsAreMadeDefaultAddedWithAValidNumberAndDeleted() {
		owner();
		MyBankCardsActivity cards = open(MyBankCardsActivity.class);
		waitUntil(() -> cards.cards.size() == 2);
		ListView list = (ListView) cards.findViewById(R.id.bank_card_list_lv);
		ListAdapter rows = list.getAdapter();
		rows.getView(0, null, list);
		// Clicking the second card makes it the default; in the store card 2 gains the flag and
		// card 1 loses it.
		list.performItemClick(null, 1, 0);
		waitUntil(() -> "1".equals(cards.cards.get(1).getWsc_isdefault()));
		assertEquals(1, Store.i(backend.store().find("bui_cards", "wsc_id", 2), "wsc_isdefault"));
		assertEquals(0, Store.i(backend.store().find("bui_cards", "wsc_id", 1), "wsc_isdefault"));

		// Position 2, after the two cards, is the row holding the add button.
		rows.getView(2, null, list).findViewById(R.id.btn_add_lay).performClick();
		Intent opened = next();
		AddBankCardActivity add = start(AddBankCardActivity.class, opened);
		((EditText) add.findViewById(R.id.cardholder_name_et)).setText("L");
		add.findViewById(R.id.add_card_btn).performClick();
		// A one-letter holder name is refused with a toast about the holder.
		assertTrue(toast().contains("holder"));
		((EditText) add.findViewById(R.id.cardholder_name_et)).setText("Li Lei");
		((EditText) add.findViewById(R.id.card_no_et)).setText("62220202");
		((EditText) add.findViewById(R.id.card_type_et)).setText("Bank of Beijing");
		add.findViewById(R.id.add_card_btn).performClick();
		// An eight-digit card number is refused with card_no_warn; the sixteen-digit one is then
		// saved as card 3.
		assertEquals(add.getString(R.string.card_no_warn), toast());
		((EditText) add.findViewById(R.id.card_no_et)).setText("6214830100223344");
		add.findViewById(R.id.add_card_btn).performClick();
		waitUntil(add::isFinishing);
		assertEquals("6214830100223344", Store.s(backend.store().find("bui_cards", "wsc_id", 3), "wsc_num"));
		shadowOf(cards).receiveResult(opened, Activity.RESULT_OK, null);
		waitUntil(() -> cards.cards.size() == 3);

		// Long-pressing position 2, now the new card, opens a dialog whose right button deletes it
		// from both list and store.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
		waitUntil(() -> cards.cards.size() == 2);
		assertNull(backend.store().find("bui_cards", "wsc_id", 3));
	}

	@Test
	public void entriesAndWithdrawalsAreListedWithTheirDetails() {
		owner();
		AppState.managedBuiId = "1";
		InComeExpensesFragmentActivity pages = start(InComeExpensesFragmentActivity.class);
		Fragment tabs = pages.getSupportFragmentManager().getFragments().get(0);
		// The activity's first fragment holds the tabs, and its first child fragment is the list
		// of all entries.
		AccountListFragment all = (AccountListFragment) tabs.getChildFragmentManager().getFragments().get(0);
		waitUntil(() -> all.accountList != null && all.accountList.size() == 8);
		assertEquals("TO09003", all.accountList.get(0).getOrder_num());
		// Position 5 is a withdrawal entry: its detail names the bank card, shows 931.00 paid out
		// and has the expenditure panel visible.
		all.listView.performItemClick(null, 5, 0);
		InComeExpensesDetailActivity withdrawal = next(InComeExpensesDetailActivity.class);
		shows(withdrawal, R.id.bankcard_tv, "ICBC Qianmen branch 3445");
		assertEquals("931.00", text(withdrawal, R.id.expenditure_tv));
		assertEquals(View.VISIBLE, withdrawal.findViewById(R.id.expenditure_info_ll).getVisibility());

		WDCountActivity made = start(WDCountActivity.class, new Intent(RuntimeEnvironment.getApplication(), WDCountActivity.class)
				.putExtra("bui_id", "1").putExtra("money", "931.0"));
		waitUntil(() -> made.records.size() == 1);
		made.listView.performItemClick(null, 1, 0);
		WDCountDetailActivity paidOut = next(WDCountDetailActivity.class);
		ListAdapter rows = paidOut.listView.getAdapter();
		waitUntil(() -> rows.getCount() > 2);
		assertEquals("Bill payment", ((Map<?, ?>) rows.getItem(1)).get("name"));
		// Header and footer views are left out of the count, leaving three rows in the
		// withdrawal's detail.
		assertEquals(3, rows.getCount() - paidOut.listView.getHeaderViewsCount() - paidOut.listView.getFooterViewsCount());
	}
}
