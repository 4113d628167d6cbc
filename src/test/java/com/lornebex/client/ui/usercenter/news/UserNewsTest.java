/*
 * The message centre reads messages saved in the app's FinalDb database for user 1001. It lists
 * unread ones first and opens either a linked screen or the detail, marking messages read. Swiping
 * deletes one, and the trash button clears all after confirmation. The detail screen fetches the
 * message from the backend, marks it read there, updates the local copy and refuses another user's
 * message.
 */
package com.lornebex.client.ui.usercenter.news;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lornebex.client.AppTest;
import com.lornebex.client.R;
import com.lornebex.client.dbbean.UserNewsBean;
import com.lornebex.client.ui.delivery.DeliveryMerchantListActivity;
import com.lornebex.client.ui.merchant.MerchantMainActivity;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The message centre, kept in the app's database, and a message's detail from the backend. */
public class UserNewsTest extends AppTest {

	/** A message as the push service left it in the database. */
	private static UserNewsBean saved(int type, String dataId, String keyId, String title, boolean read) {
		// The content is the title plus " text".
		UserNewsBean n = new UserNewsBean();
		n.setType(type);
		n.setDataId(dataId);
		n.setKeyId(keyId);
		n.setTitle(title);
		n.setContent(title + " text");
		n.setHaveChecked(read);
		n.setUserId(1001);
		FinalDb.create(RuntimeEnvironment.getApplication()).save(n);
		return n;
	}

	private static List<UserNewsBean> stored() {
		// Ordered by id, which follows the save order.
		return FinalDb.create(RuntimeEnvironment.getApplication()).findAll(UserNewsBean.class, "id");
	}

	private static ListView list(UserNewsActivity a) {
		return (ListView) a.findViewById(R.id.lv_user_news);
	}

	/** The row view of a position (header views counted), laid out by the list. */
	private static View row(UserNewsActivity a, int position) {
		ListView lv = list(a);
		// Measuring and laying out the list makes it create its child views, so getChildAt can
		// find the row.
		lv.measure(0, 0);
		lv.layout(0, 0, 480, 2000);
		// Child indexes start at the first visible item and include header views, hence the
		// offset.
		return lv.getChildAt(position + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
	}

	@Test
	public void listsUnreadFirstOpensDetailAndLinks() {
		storedLogin();
		saved(1, "1", "1", "Old news", true);
		saved(1, "2", "1", "Delivered", false);
		saved(7, "9", "takeout", "Take-out week", false);
		UserNewsActivity a = start(UserNewsActivity.class);
		ListView lv = list(a);
		// The two unread messages come before the read one, which is last.
		assertEquals(3, a.adapter.getCount());
		assertEquals("Take-out week", ((TextView) row(a, 0).findViewById(R.id.tv_user_news_tittle)).getText().toString());
		assertEquals("Old news", ((TextView) row(a, 2).findViewById(R.id.tv_user_news_tittle)).getText().toString());

		// a link message opens its screen; a text message opens the detail
		lv.performItemClick(row(a, 0), lv.getHeaderViewsCount(), 0);
		assertEquals(DeliveryMerchantListActivity.class.getName(), nextStarted().getComponent().getClassName());
		lv.performItemClick(row(a, 1), 1 + lv.getHeaderViewsCount(), 1);
		Intent detail = nextStarted();
		assertEquals(UserNewsShowActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", ((UserNewsBean) detail.getSerializableExtra("news")).getDataId());
		// Opening the messages has marked each stored one read; the title labels a failure.
		for (UserNewsBean n : stored()) {
			assertTrue(n.getTitle(), n.isHaveChecked());
		}
	}

	@Test
	public void swipeDeletesOneAndTrashClearsAll() {
		storedLogin();
		saved(1, "1", "1", "First", false);
		saved(1, "2", "1", "Second", false);
		UserNewsActivity a = start(UserNewsActivity.class);
		// Row 0 here is "Second", so its delete leaves only "First", both in the database and in
		// the adapter.
		row(a, 0).findViewById(R.id.holder).performClick();
		assertEquals(1, stored().size());
		assertEquals("First", stored().get(0).getTitle());
		assertEquals(1, a.adapter.getCount());

		a.findViewById(R.id.ibtn_title_right).performClick();
		// The trash button asks first; confirming empties the database and the adapter.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit_sure).performClick();
		waitUntil(() -> stored().isEmpty() && a.adapter.getCount() == 0);
	}

	@Test
	public void detailLoadsTheMessageAndItsButtonOpensTheMerchant() {
		storedLogin();
		UserNewsBean news = saved(1, "2", "1", "", false);
		// The id read back from the database is copied onto the bean before it is passed to the
		// screen.
		news.setId(stored().get(0).getId());
		UserNewsShowActivity a = start(UserNewsShowActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), UserNewsShowActivity.class).putExtra("news", news));
		TextView title = (TextView) a.findViewById(R.id.tv_news_show_tittle);
		waitUntil(() -> title.getText().toString().equals("Your order was delivered"));
		assertEquals("Order 20240501001 reached you.\nRate it in My orders.",
				((TextView) a.findViewById(R.id.tv_news_show_text)).getText().toString());
		// Backend message 2 is now read, and the local copy is flagged loaded and carries the
		// fetched title.
		assertEquals(1, backend.store().find("messages", "ms_id", 2).get("ms_isread").getAsInt());
		UserNewsBean kept = stored().get(0);
		assertTrue(kept.isLoad());
		assertEquals("Your order was delivered", kept.getTitle());

		// The button opens shop 1's merchant screen.
		a.findViewById(R.id.btn_news_show).performClick();
		Intent shop = nextStarted();
		assertEquals(MerchantMainActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("1", shop.getStringExtra("bui_id"));
	}

	@Test
	public void anotherUsersMessageIsRefused() {
		storedLogin();
		UserNewsShowActivity a = start(UserNewsShowActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), UserNewsShowActivity.class).putExtra("news", saved(1, "3", "1", "Booked", false)));
		// Message 3 is refused with "No such message"; the local title stays and the backend keeps
		// it unread.
		waitUntil(() -> "No such message".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Booked", ((TextView) a.findViewById(R.id.tv_news_show_tittle)).getText().toString());
		assertEquals(0, backend.store().find("messages", "ms_id", 3).get("ms_isread").getAsInt());
	}
}
