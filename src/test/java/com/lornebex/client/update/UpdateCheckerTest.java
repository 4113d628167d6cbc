package com.lornebex.client.update;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.lornebex.client.AppTest;
import com.lornebex.client.R;
import com.lornebex.client.ui.usercenter.SettingsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

/** The settings screen's update check against the backend's releases. */
public class UpdateCheckerTest extends AppTest {

	private static void publish(int version, int lessVersion, int dtype) {
		JsonObject row = backend.store().find("versions", "av_version", 63).deepCopy();
		row.addProperty("av_version", version);
		row.addProperty("av_less_version", lessVersion);
		row.addProperty("av_dtype", dtype);
		row.addProperty("av_reason", "Release " + version);
		backend.store().insert("versions", null, row);
	}

	private static AlertDialog check(SettingsActivity a) {
		a.findViewById(R.id.tv_check_update).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * A newer release: the dialog with its reason; accepting opens the release's download (a
	 * browser download for av_dtype 1; the in-app download of av_dtype 0 is not run here, because
	 * Robolectric's SystemClock.sleep does not wait and ProgressRunnable then floods the looper).
	 */
	@Test
	public void newerReleaseOpensItsDownload() throws Exception {
		publish(64, 0, 1);
		SettingsActivity a = start(SettingsActivity.class);
		AlertDialog dialog = check(a);
		assertTrue(shadowOf(dialog).getMessage().toString().contains("Release 64"));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent open = nextStarted();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		HttpURLConnection download = (HttpURLConnection) new URL(open.getDataString()).openConnection();
		assertEquals(200, download.getResponseCode());
		assertTrue(download.getContentLength() > 0);
	}

	/** A release below which this one may not run: declining it is told so (SettingsTest covers "no newer release"). */
	@Test
	public void forcedReleaseCannotBeSkipped() {
		publish(64, 64, 1);
		SettingsActivity a = start(SettingsActivity.class);
		check(a).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitUntil(() -> a.getString(R.string.version_too_low).equals(ShadowToast.getTextOfLatestToast()));
	}
}
