package com.lornebex.client.ui.usercenter.manager;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.HeaderViewListAdapter;

import com.lornebex.client.AppTest;
import com.lornebex.client.bean.MerIndentBean;
import com.lornebex.client.bean.SeatData;
import com.lornebex.client.config.ServerConfig;
import com.lornebex.client.dbbean.BTokenBuibean;
import com.lornebex.client.ui.indent.IndentKit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Shared steps of the merchant's reservation tests. */
abstract class MerIndentCase extends AppTest {

	/** The reservation management screen as the shop's home opens it (the merchant's bean under "bui_id"). */
	static MerIndentManageFragmentActivity manage(String buiId) {
		BTokenBuibean bui = new BTokenBuibean();
		bui.setBuiID(buiId);
		bui.setIsBooking(1);
		MerIndentManageFragmentActivity a = start(MerIndentManageFragmentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MerIndentManageFragmentActivity.class).putExtra("bui_id", bui));
		later(100);
		return a;
	}

	/** The next screen the app started, waiting for it. */
	static Intent next() {
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = nextStarted()) != null);
		return next[0];
	}

	/** The number of rows of the reservation list page. */
	static int rows(OrderListFragment list) {
		return ((HeaderViewListAdapter) list.listView.getAdapter()).getWrappedAdapter().getCount();
	}

	/** A row of the reservation list page. */
	static MerIndentBean row(OrderListFragment list, int position) {
		return (MerIndentBean) ((HeaderViewListAdapter) list.listView.getAdapter()).getWrappedAdapter().getItem(position);
	}

	/** Table bulId of merchant 1 as the seat map hands it to app77 (SeatManage) for date d and time s. */
	static SeatData seat(String d, String s, String bulId) {
		SeatData[] got = new SeatData[1];
		Handler h = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got[0] = (SeatData) msg.obj;
			}
		};
		new SeatManage(h, 1).getseat(IndentKit.seatArg(ServerConfig.WEB_MG_URL + "&d=" + d + "&s=" + s + "&i=0&bui_id=1", bulId));
		idle();
		return got[0];
	}

	/** A seat operation as the seat map opens it. */
	static MerIndentSeatOperationActivity operation(SeatOperationType type, SeatData seat) {
		return operation(new Intent(RuntimeEnvironment.getApplication(), MerIndentSeatOperationActivity.class)
				.putExtra("buiId", "1").putExtra("seatOperationType", type).putExtra("seatData", seat));
	}

	/** The seat operation screen, once its date, time and party lists are in. */
	static MerIndentSeatOperationActivity operation(Intent intent) {
		MerIndentSeatOperationActivity op = start(MerIndentSeatOperationActivity.class, intent);
		waitUntil(() -> ((List<?>) ReflectionHelpers.getField(op, "dateList")).size() > 0);
		return op;
	}
}
