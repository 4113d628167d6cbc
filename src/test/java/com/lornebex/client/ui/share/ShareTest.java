/*
 * Covers three sharing paths. A page in the in-app browser asks through its JavaScript bridge to
 * share to Weibo or by the SMS composer, and the recommend screen sends SMS itself through
 * SmsManager. The Weibo screen is checked on its length counter, its sign-in and its upload
 * result. The composer share is logged once a content provider registered as sms shows a sent
 * message. The batch send needs a proxied ISms service registered first, and its outcome comes
 * from firing the sent PendingIntent.
 */
package com.lornebex.client.ui.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.telephony.SmsManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lornebex.client.AppTest;
import com.lornebex.client.R;
import com.lornebex.client.ui.usercenter.recommend.GeneralizeByContactsActivity;
import com.lornebex.client.util.SinaAuthUtil;
import com.lornebex.client.web.WebDisposeActivity;
import com.lornebex.client.web.WebOnclickDispose;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.List;

/** Sharing to Weibo (ShareActivity), by the SMS composer, and batch SMS through SmsManager. */
public class ShareTest extends AppTest {

	/** A page in the in-app browser asks to share, as its script does through the bridge. */
	private static void shareFromPage(String type) {
		// The page is served by the test backend. The WebView is the first child of the body
		// container, and the bridge object registered as clickDispose is handed the page's
		// query-string message with the share type, share event 1 and the text.
		WebDisposeActivity w = start(WebDisposeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				WebDisposeActivity.class).putExtra("url", backend.url() + "/pages/coupon_rules.html"));
		WebView web = (WebView) ((ViewGroup) w.findViewById(R.id.body)).getChildAt(0);
		((WebOnclickDispose) shadowOf(web).getJavascriptInterface("clickDispose"))
				.setdata("protocoltype=share&type=" + type + "&shareid=1&sharecontent=Half price duck today");
	}

	@Test
	public void weiboShareScreenKeepsTheLimitAndReportsTheStandInsAnswer() {
		storedLogin();
		shareFromPage("sina");
		Intent intent = nextStarted();
		assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
		ShareActivity s = start(ShareActivity.class, intent);
		EditText text = (EditText) s.findViewById(R.id.et_share_text);
		TextView left = (TextView) s.findViewById(R.id.tv_share_residue_num);
		assertEquals("Half price duck today", text.getText().toString());
		// The 21 Latin characters count as 10.5 units, which leaves 129 whole units of the 140.
		assertEquals("129 characters left", left.getText().toString());
		// 140 units at most (a Chinese character is one, a Latin letter half)
		text.setSelection(text.length());
		// new char[150] is 150 zero chars, each turned into the same Chinese character, well over
		// the limit.
		text.getText().insert(text.getSelectionStart(), new String(new char[150]).replace('\0', '鸭'));
		assertEquals("0 characters left", left.getText().toString());

		// no Weibo app and no sign-in yet: sign-in is asked for, the stand-in cancels it
		s.findViewById(R.id.btn_share).performClick();
		// idle lets the sign-in attempt run to its end before the button and the activity are
		// checked.
		idle();
		assertTrue(s.findViewById(R.id.btn_share).isEnabled());
		assertFalse(s.isFinishing());
		// signed in: the web upload is tried and the stand-in answers that it failed
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setToken("weibo-token");
		// The expiry is set an hour (3 600 000 ms) ahead, so the saved token counts as unexpired.
		token.setExpiresTime(System.currentTimeMillis() + 3600000);
		SinaAuthUtil.saveAccessToken(s, token);
		s.findViewById(R.id.btn_share).performClick();
		idle();
		assertEquals("Share failed", ShadowToast.getTextOfLatestToast());
		// A failed upload still ends the screen, with RESULT_CANCELED as its result.
		assertTrue(s.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(s).getResultCode());
	}

	@Test
	public void smsComposerShareIsReportedOnceTheSmsIsSent() {
		storedLogin();
		shareFromPage("sms");
		Intent composer = nextStarted();
		// The page's share opens the system SMS composer with no recipient and the text as
		// sms_body.
		assertEquals(Intent.ACTION_SENDTO, composer.getAction());
		assertEquals("smsto:", composer.getDataString());
		assertEquals("Half price duck today", composer.getStringExtra("sms_body"));
		// the SMS app files the message as sent (type 2)
		Robolectric.setupContentProvider(SentSms.class, "sms");
		RuntimeEnvironment.getApplication().getContentResolver().notifyChange(Uri.parse("content://sms"), null);
		// The log is not written within this thread's call, so the share_logs rows for event 1 are
		// polled.
		waitUntil(() -> shares().size() == 1);
		assertEquals(2, shares().get(0).get("ps_result").getAsInt());
		assertEquals(3, shares().get(0).get("share_type").getAsInt());
	}

	@Test
	public void batchSmsGoesThroughSmsManagerAndItsSentReport() throws Exception {
		storedLogin();
		GeneralizeByContactsActivity g = start(GeneralizeByContactsActivity.class);
		((EditText) g.findViewById(R.id.edt_phone)).setText("13800000009");
		g.findViewById(R.id.ben_sent).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("Send by SMS?", ((TextView) confirm.findViewById(R.id.tv_title)).getText().toString());
		// The ISms service is registered before the confirm is clicked, because the send goes
		// through SmsManager.
		smsService();
		confirm.findViewById(R.id.btn_right).performClick();
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		waitUntil(() -> sms.getLastSentTextMessageParams() != null);
		assertEquals("13800000009", sms.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals(g.getString(R.string.recommend_sms_text), sms.getLastSentTextMessageParams().getText());
		// the radio reports the message sent
		sms.getLastSentTextMessageParams().getSentIntent().send(g, Activity.RESULT_OK, null);
		idle();
		assertTrue(ShadowToast.showedToast("SMS sent"));

		// cancelling the confirmation counts as not sent
		g.findViewById(R.id.ben_sent).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
		assertEquals("Could not send SMS", ShadowToast.getTextOfLatestToast());
	}

	/** The phone's SMS service, which Robolectric lacks: it answers each question with its type's default. */
	@SuppressWarnings("unchecked")
	private static void smsService() throws ClassNotFoundException {
		// ISms is loaded by name. Each call on the proxy returns the plain binder when its return
		// type is IBinder, false for boolean, 0 for int and null for anything else.
		Class<?> iSms = Class.forName("com.android.internal.telephony.ISms");
		Binder binder = new Binder();
		Object service = Proxy.newProxyInstance(iSms.getClassLoader(), new Class<?>[] {iSms}, (p, m, args) ->
				m.getReturnType() == IBinder.class ? binder : m.getReturnType() == boolean.class ? Boolean.FALSE
						: m.getReturnType() == int.class ? Integer.valueOf(0) : null);
		// Registered under the service name isms; the unchecked casts are why the warning is
		// suppressed.
		ShadowServiceManager.addBinderService("isms", (Class<? extends IInterface>) iSms, (IInterface) service);
	}

	static List<JsonObject> shares() {
		// The query holds the store's monitor, so it does not run while other code synchronized on
		// the same store is inside it.
		synchronized (backend.store()) {
			return backend.store().where("share_logs", "se_id", 1);
		}
	}

	/** The SMS app's provider: its newest message is one it has sent. */
	public static class SentSms extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every query, whatever its uri, selection or order, returns one row whose type column
			// is 2.
			MatrixCursor c = new MatrixCursor(new String[] {"type"});
			c.addRow(new Object[] {2});
			return c;
		}

		/**
		 * The remaining methods do nothing: no type, no inserted uri, and no rows deleted or
		 * updated.
		 */
		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
