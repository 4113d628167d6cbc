/*
 * Membership cards against the backend store, with a stored login before each test. The card bag
 * opens a card's screen, which shows the discount and what the next level needs. From there the
 * level log opens, and so does the level list, where a higher level is ordered and a pay way
 * chosen. An introduction screen leads to the shop's payment screen, and registration saves the
 * member's name, birthday and sex once both name and birthday are filled.
 */
package com.lornebex.client.ui.usercenter.member;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lornebex.client.AppTest;
import com.lornebex.client.R;
import com.lornebex.client.ui.pay.PayIndentFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** Membership cards. */
public class MemberCardTest extends AppTest {
	@Before
	public void login() {
		storedLogin();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Intent intent(Class<?> type) {
		return new Intent(RuntimeEnvironment.getApplication(), type);
	}

	@Test
	public void cardShowsTheLevelItsLogAndAHigherLevelIsOrderedAndPaidByTheWayChosen() {
		MyCardBagActivity bag = start(MyCardBagActivity.class);
		waitUntil(() -> bag.members.size() == 2);
		assertEquals("Golden Duck House", bag.members.get(0).getBui_name());
		// Position 1 is the first card, Golden Duck House.
		bag.listView.performItemClick(bag.listView.getChildAt(1), 1, 0); // after the header
		MyMemberActivity card = start(MyMemberActivity.class, nextStarted());
		waitUntil(() -> text(card, R.id.tv_menber_shop_name).length() > 0);
		// The card shows a 9.5 discount and 1180.0 still needed for the next level.
		assertEquals("9.5" + card.getString(R.string.fold_title), text(card, R.id.tv_discount));
		assertEquals(card.getString(R.string.upgrade_need_null) + "1180.0", text(card, R.id.tv_update_need));

		card.findViewById(R.id.ll_vip_detail).performClick();
		MemberInfoActivity info = start(MemberInfoActivity.class, nextStarted());
		waitUntil(() -> info.logs.size() == 3);
		assertEquals(2, info.logs.get(1).getLog_list().size()); // Silver, shown in the middle
		assertEquals(1, info.logs.get(1).getIscurrent());

		card.findViewById(R.id.ll_more_privilege).performClick();
		MemberGradeBuyActivity grades = start(MemberGradeBuyActivity.class, nextStarted());
		waitUntil(() -> grades.listView.getAdapter().getCount() == 3 + grades.listView.getHeaderViewsCount() + grades.listView.getFooterViewsCount());
		// Rows are fetched past the header: gold is the third level row and silver the second.
		View gold = grades.listView.getAdapter().getView(grades.listView.getHeaderViewsCount() + 2, null, grades.listView);
		View silver = grades.listView.getAdapter().getView(grades.listView.getHeaderViewsCount() + 1, null, grades.listView);
		assertEquals(false, silver.findViewById(R.id.bt_buy_level).isEnabled()); // already reached
		gold.findViewById(R.id.bt_buy_level).performClick();
		// The one-element array lets the lambda keep the started intent, since captured locals
		// must be effectively final.
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = nextStarted()) != null);
		MemberGradeBuyConfirmActivity confirm = start(MemberGradeBuyConfirmActivity.class, next[0]);
		assertEquals("¥150", text(confirm, R.id.pay_money));
		ListView ways = (ListView) confirm.findViewById(R.id.lv_pay_way);
		waitUntil(() -> ways.getAdapter().getCount() == 3);
		ways.performItemClick(null, 0, 0); // Alipay
		JsonObject order = backend.store().find("member_orders", "ml_num", "ML000001");
		// Choosing Alipay sets the order's pay code; the order is for level 3 and unpaid, and the
		// member row keeps level 2.
		waitUntil(() -> "alipay".equals(Store.s(order, "pay_code")));
		assertEquals(3, Store.i(order, "mg_id"));
		assertEquals(0, Store.i(order, "ml_ispay"));
		assertEquals(2, Store.i(backend.store().where("members", "pus_id", 1001).get(0), "mg_id"));
	}

	@Test
	public void introductionListsTheLevelsAndLeadsToPayingThere() {
		// This test logs in again as user 1002.
		storedLogin("1002", "13800000002", "U1002seedtoken", "");
		MemberIntroduceActivity intro = start(MemberIntroduceActivity.class, intent(MemberIntroduceActivity.class)
				.putExtra("bui_id", "1").putExtra("name", "Golden Duck House").putExtra("isPay", 1));
		waitUntil(() -> intro.levels.size() == 3);
		assertEquals(2, intro.levels.get(0).getMg_level_id()); // highest first
		intro.findViewById(R.id.btn_gotopay).performClick();
		Intent pay = nextStarted();
		// Going to pay opens the payment screen for the same shop, passing its id as the string
		// "1".
		assertEquals(PayIndentFragmentActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("1", pay.getStringExtra("bui_id"));
	}

	@Test
	public void registrationSavesTheMemberNameAndNeedsBothFields() {
		MermberRegisterActivity reg = start(MermberRegisterActivity.class);
		((EditText) reg.findViewById(R.id.edit_mermber_name)).setText("Lei Li");
		reg.findViewById(R.id.button_mermber_people_commit).performClick();
		idle();
		// With only a name, the commit is refused with a toast and the stored member name stays
		// "Li Lei".
		assertEquals(reg.getString(R.string.mermber_toast_message_info), ShadowToast.getTextOfLatestToast());
		assertEquals("Li Lei", Store.s(backend.store().find("users", "pus_id", 1001), "pus_mname"));

		((TextView) reg.findViewById(R.id.edit_mermber_birthday)).setText("1991-05-06");
		reg.findViewById(R.id.button_mermber_people_commit).performClick();
		// With the birthday too the screen saves and finishes; the stored sex is 2 when the woman
		// button is checked and 1 otherwise.
		waitUntil(reg::isFinishing);
		JsonObject user = backend.store().find("users", "pus_id", 1001);
		assertEquals("Lei Li", Store.s(user, "pus_mname"));
		assertEquals("1991-05-06", Store.s(user, "pus_birthday"));
		assertEquals(((RadioButton) reg.findViewById(R.id.radioWoman)).isChecked() ? 2 : 1, Store.i(user, "pus_sex"));
		// The user's second member row takes the new name as well.
		assertEquals("Lei Li", Store.s(backend.store().where("members", "pus_id", 1001).get(1), "pus_mname"));
	}
}
