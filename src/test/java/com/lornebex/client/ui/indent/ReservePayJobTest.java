/*
 * Tests the deposit screen: payScreen books a table straight through the indent_transit API,
 * copies the reply's order number and payment flag into an OrderFormModel as ReserveActivity does,
 * and starts IndentReservePayActivity with it. payWith picks a pay way from the list the screen
 * loads, waits for the list to be enabled again and returns the next started screen. An alipay
 * attempt that stays unpaid leads to ReservePayFailActivity with a payment row in state 0, while a
 * weixin answer with errCode 0 leads to ReservePaySuccessActivity.
 */
package com.lornebex.client.ui.indent;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lornebex.client.AppTest;
import com.lornebex.client.R;
import com.lornebex.client.bean.PayWayBean;
import com.lornebex.client.dbbean.OrderFormModel;
import com.lornebex.client.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.Store;

/** The deposit of a reservation (IndentReservePayActivity, indent_payment); pay stand-ins answer unpaid. */
public class ReservePayJobTest extends AppTest {

	/** Books V1 (deposit 100) as ReserveActivity does and opens the pay screen with its order form. */
	private static IndentReservePayActivity payScreen() throws Exception {
		storedLogin();
		// Books tomorrow at 19:00 for 8 people at table 3 with the seed user's token; the reply
		// supplies the in_num and ispayment read below.
		JSONObject r = IndentKit.api("U1001seedtoken", "", "indent_transit", "bui_id", "1", "ymd", IndentKit.tomorrow(),
				"hi", "19:00", "pnum", "8", "in_name", "Li", "in_sex", "1", "in_phone", "13800000001", "bul_id", "3", "ptext", "");
		// The form repeats what the app would carry between screens; only the order number and
		// payment flag come from the backend.
		OrderFormModel form = new OrderFormModel();
		form.setBuiID("1");
		form.setMoney("100");
		form.setName("Golden Duck House");
		form.setSeatDesc("2F V1");
		form.setPnum(8);
		form.setTimeDesc(IndentKit.tomorrow() + "  19:00");
		form.setInNum(r.getString("in_num"));
		form.setIspayment(r.getString("ispayment"));
		return start(IndentReservePayActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				IndentReservePayActivity.class).putExtra("ofm", form));
	}

	/** Taps the pay way with the code and answers the screen the app opens next. */
	private static Intent payWith(IndentReservePayActivity p, String code) {
		ListView ways = (ListView) p.findViewById(R.id.lv_pay_way);
		// The pay ways come from the backend, so the list stays empty until they load.
		waitUntil(() -> ways.getAdapter().getCount() > 0);
		ListAdapter list = ways.getAdapter();
		// Clicks every row whose pay code matches; a code that is not in the list clicks nothing.
		for (int i = 0; i < list.getCount(); i++) {
			if (code.equals(((PayWayBean) list.getItem(i)).getPay_code())) {
				ways.performItemClick(list.getView(i, null, ways), i, i);
			}
		}
		// Waiting for the list to be enabled again lets the pay request settle before the result
		// screen is looked for.
		waitUntil(() -> ways.isEnabled());
		if ("weixin".equals(code)) {
			// no WeChat app here: its answer comes back the way WeChat delivers one
			start(WXPayEntryActivity.class, new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
					.putExtra("errCode", 0));
		}
		// The one-element array lets the lambda keep the intent it found.
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = nextStarted()) != null);
		return next[0];
	}

	@Test
	public void unpaidDepositEndsOnFailScreen() throws Exception {
		IndentReservePayActivity p = payScreen();
		Intent next = payWith(p, "alipay");
		assertEquals(ReservePayFailActivity.class.getName(), next.getComponent().getClassName());
		String num = ((OrderFormModel) next.getSerializableExtra("ofm")).getInNum();
		// The backend logged an alipay payment for this order in state 0, and the indent itself
		// still has status 0, so nothing was marked paid.
		assertEquals("alipay", Store.s(backend.store().find("payments", "order_num", num), "pay_code"));
		assertEquals(0, Store.i(backend.store().find("payments", "order_num", num), "state"));
		assertEquals(0, Store.i(backend.store().find("indents", "in_num", num), "buo_status"));
	}

	@Test
	public void depositPaidInWeChatEndsOnSuccessScreen() throws Exception {
		IndentReservePayActivity p = payScreen();
		Intent next = payWith(p, "weixin");
		assertEquals(ReservePaySuccessActivity.class.getName(), next.getComponent().getClassName());
		OrderFormModel form = (OrderFormModel) next.getSerializableExtra("ofm");
		// The success screen's form carries the indent's in_first_time from the backend, read back
		// through getFristTime.
		assertEquals(Store.s(backend.store().find("indents", "in_num", form.getInNum()), "in_first_time"), form.getFristTime());
	}
}
