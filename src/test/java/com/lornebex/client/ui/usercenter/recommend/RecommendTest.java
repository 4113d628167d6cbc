/*
 * Exercises the recommend screens against the backend that AppTest provides, under Robolectric.
 * Two fakes stand in for the device. The @Before registers an "isms" binder so that SmsManager can
 * be used. The Contacts provider answers contact queries from the CONTACTS table.
 * confirmAndSendSms confirms the app's SMS prompt, waits for the shadow SmsManager to record a
 * send, then fires the app's "send_sms_action" broadcast with RESULT_OK, so the app goes on as if
 * the radio had sent it. row() lays out a ListView so its item views exist before they are read.
 */
package com.lornebex.client.ui.usercenter.recommend;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.telephony.ISms;
import com.google.gson.JsonObject;
import com.lornebex.client.AppTest;
import com.lornebex.client.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** Recommended friends, binding contacts and inviting one friend by SMS. */
public class RecommendTest extends AppTest {

	/** A device that sends SMS: Robolectric has no SMS service, which SmsManager.divideMessage asks for. */
	@Before
	public void smsService() {
		// "isms" is the service name that SmsManager looks up; the anonymous Default only has to
		// supply a live Binder from asBinder for the lookup to succeed.
		ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default() {
			@Override
			public IBinder asBinder() {
				return new Binder();
			}
		});
	}

	/** The device's contacts: (contact id, name, number). */
	static final String[][] CONTACTS = { { "1", "Ann", "139 0000 0011" }, { "2", "Bob", "139-0000-0012" },
			{ "3", "Cat", "13900000013" }, { "3", "Cat", "13900000014" } };

	/**
	 * Once registered under ContactsContract.AUTHORITY, this provider serves every contacts query,
	 * whatever the URI, from CONTACTS; the write methods do nothing.
	 */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// The columns come from the caller's projection, but every row carries two values,
			// name then number. The projection must therefore name exactly two columns in that
			// order, or MatrixCursor rejects the row.
			MatrixCursor c = new MatrixCursor(projection);
			for (String[] row : CONTACTS) {
				// With null args all four rows come back, so contact 3 yields two numbers. With
				// args[0] "1" only Ann's row is returned, which is what the contact pick in the
				// generalize test relies on.
				if (args == null || row[0].equals(args[0])) {
					c.addRow(new Object[] { row[1], row[2] });
				}
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	private static ShadowSmsManager sms() {
		return shadowOf(SmsManager.getDefault());
	}

	/** Confirms the SMS prompt, waits for the message to go out and reports it sent, as the radio would. */
	private static String confirmAndSendSms() {
		// Clearing first keeps the wait below from passing on a message left by an earlier send.
		sms().clearLastSentTextMessageParams();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
		waitUntil(() -> sms().getLastSentTextMessageParams() != null);
		Context app = RuntimeEnvironment.getApplication();
		// An ordered broadcast whose initial result code is RESULT_OK, limited to the app's
		// package, lets the app's receiver read getResultCode as a successful send.
		app.sendOrderedBroadcast(new Intent("send_sms_action").setPackage(app.getPackageName()), null, null, null,
				Activity.RESULT_OK, null, null);
		// Runs the main looper so the receiver has handled the broadcast before the address is
		// returned.
		idle();
		return sms().getLastSentTextMessageParams().getDestinationAddress();
	}

	private static View row(ListView lv, int position) {
		// Without a measure and layout pass the ListView has no children and getChildAt returns
		// null; 480x2000 is tall enough to hold every row these tests read.
		lv.measure(0, 0);
		lv.layout(0, 0, 480, 2000);
		// Turns an adapter position into a child index. For example, position 2 with no headers
		// and first visible position 0 gives child 2.
		return lv.getChildAt(position + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
	}

	@Test
	public void listShowsRecommendedFriendsAndOpensBothWays() {
		storedLogin();
		MyRecommendList a = start(MyRecommendList.class);
		// The list fills asynchronously, so the test polls until both entries have arrived.
		waitUntil(() -> a.recommendAdapter.getCount() == 2);
		// newest first; a friend who joined shows a name, one without a name shows the phone
		assertEquals("13800000003", a.recommendAdapter.getEntry(0).getPhone());
		View first = row(a.listView, 0);
		assertEquals("13800000003", ((TextView) first.findViewById(R.id.item_myrec_list_name)).getText().toString());
		// The row shows the amount with a 元 suffix, while the adapter entry keeps the bare string,
		// as the "12.5" check shows.
		assertEquals("5元", ((TextView) first.findViewById(R.id.item_myrec_list_money)).getText().toString());
		assertEquals("12.5", a.recommendAdapter.getEntry(1).getMoney());

		a.findViewById(R.id.act_myrec_spread).performClick();
		assertEquals(GeneralizeByContactsActivity.class.getName(), nextStarted().getComponent().getClassName());
		a.findViewById(R.id.tv_title_right).performClick();
		assertEquals(BindingPhoneActivity.class.getName(), shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void bindingPhoneShowsStatesAndBindsCheckedFreeContacts() {
		storedLogin();
		// Without this registration the activity's contacts query would reach no provider.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		BindingPhoneActivity a = start(BindingPhoneActivity.class);
		waitUntil(() -> a.contactAdapter != null);
		// Four rows, one per number: Cat's two numbers each get their own row. Separators are
		// dropped, so "139 0000 0011" becomes 13900000011.
		assertEquals(4, a.contactAdapter.getCount());
		// free contacts first, then the user's own, then someone else's
		assertEquals("13900000011", a.contacts.get(0).getPhone());
		assertEquals("13900000014", a.contacts.get(1).getPhone());
		assertEquals(a.getString(R.string.is_binding), ((TextView) row(a.contactList, 2).findViewById(R.id.tv_binding)).getText());
		assertEquals(a.getString(R.string.is_binding_by_other), ((TextView) row(a.contactList, 3).findViewById(R.id.tv_binding)).getText());

		// Only the first row is checked, so 13900000014 stays free, which the null lookup below
		// confirms.
		row(a.contactList, 0).findViewById(R.id.cb_phone).performClick();
		a.findViewById(R.id.btn_submit).performClick();
		assertEquals("13900000011", confirmAndSendSms());
		// the worker marks the contacts, then hands the end (result, dialog) to the main thread
		waitUntil(() -> a.contacts.get(0).getIsBinding() == 1 && shadowOf(a).getResultCode() != Activity.RESULT_CANCELED);
		JsonObject bound = backend.store().find("spreads", "psi_phone", "13900000011");
		// 1001 is the user whom storedLogin signs in.
		assertEquals(1001, bound.get("pus_id").getAsInt());
		assertNull(backend.store().find("spreads", "psi_phone", "13900000014"));
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}

	@Test
	public void generalizeSendsOneInviteAndBindsTheFriend() {
		storedLogin();
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		GeneralizeByContactsActivity a = start(GeneralizeByContactsActivity.class);
		EditText phone = (EditText) a.findViewById(R.id.edt_phone);
		// Ten digits, one short, is rejected with a toast before any SMS dialog opens.
		phone.setText("1390000001");
		a.findViewById(R.id.ben_sent).performClick();
		assertEquals(a.getString(R.string.phone_num_error), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		// a picked contact's number fills the input
		a.findViewById(R.id.tv_select).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The result's data is contact 1's URI; the app reads the number for it through the
		// Contacts provider, which returns Ann's row.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1")));
		// Whitespace is stripped because the input may keep the contact's spaced form.
		assertEquals("13900000011", phone.getText().toString().replaceAll("\\s", ""));

		a.findViewById(R.id.ben_sent).performClick();
		assertEquals("13900000011", confirmAndSendSms());
		waitUntil(() -> backend.store().find("spreads", "psi_phone", "13900000011") != null);
		// The input is cleared only after the binding succeeds, so this wait comes after the
		// backend row appears.
		waitUntil(() -> phone.getText().length() == 0);
	}

	@Test
	public void aFriendRecommendedByAnotherUserCannotBeBound() {
		storedLogin();
		GeneralizeByContactsActivity a = start(GeneralizeByContactsActivity.class);
		((EditText) a.findViewById(R.id.edt_phone)).setText("13900000012");
		a.findViewById(R.id.ben_sent).performClick();
		confirmAndSendSms();
		// The refusal reaches the user as this toast, and the existing binding stays with 1002.
		waitUntil(() -> "13900000012 was recommended by someone else".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1002, backend.store().find("spreads", "psi_phone", "13900000012").get("pus_id").getAsInt());
	}
}
