/*
 * Tests the start-up screens. firstRun resets the stored version to 0 and clears the login before
 * each test, so WelcomeActivity treats every start as a first run until GuideActivity stores
 * VERSION. The splash opens the guide between 400 and 500 ms of simulated time, and the guide
 * passes the bui_id extra on to WifiSeekActivity. WifiSeekActivity then routes by the stored login
 * to TabMainActivity or RegistActivity, offers newer releases added through newRelease, and in
 * airplane mode falls back after 20 seconds.
 */
package com.lornebex.client.ui.launch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.lornebex.client.AppTest;
import com.lornebex.client.R;
import com.lornebex.client.TabMainActivity;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.config.DrawableIds;
import com.lornebex.client.preference.AppParameterStore;
import com.lornebex.client.ui.login.RegistActivity;
import com.lornebex.client.util.ImageUtil;
import com.lornebex.client.util.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Splash, first-run guide, Wi-Fi seek and auto-login. */
public class LaunchTest extends AppTest {
	/**
	 * Releases newer than this value bring up the update dialog; newRelease builds them as VERSION
	 * + 1.
	 */
	private static final int VERSION = 63; // the manifest's versionCode

	@Before
	public void firstRun() {
		// Version 0 makes any start look like the first after install, so the splash goes to the
		// guide.
		AppParameterStore.getInstance(RuntimeEnvironment.getApplication()).setMemoryVersion(0);
		LoginInfoBean.getInstance(RuntimeEnvironment.getApplication()).clearData();
	}

	@Test
	public void splashOpensTheGuideOnTheFirstRunWithTheLaunchExtras() {
		WelcomeActivity welcome = start(WelcomeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class).putExtra("bui_id", "2"));
		// Nothing has started at 400 ms but the guide has at 500 ms, which pins the splash delay
		// between the two.
		later(400);
		assertNull(nextStarted());
		later(100);
		Intent next = nextStarted();
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("bui_id"));
		assertTrue(welcome.isFinishing());
		// The splash also creates the image cache folder.
		assertTrue(new File(ImageUtil.CACHE_DIR).isDirectory());
	}

	@Test
	public void guideFinishStoresTheVersionSoTheNextStartSkipsIt() {
		GuideActivity guide = start(GuideActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class).putExtra("bui_id", "2"));
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guidepages);
		assertEquals(DrawableIds.DRAWABLE_IDS.length, pager.getAdapter().getCount());
		// Paging to the last guide image hides the page dots; the finish button is tapped from
		// there.
		pager.setCurrentItem(DrawableIds.DRAWABLE_IDS.length - 1);
		idle();
		assertEquals(View.GONE, guide.findViewById(R.id.ll_guide_index).getVisibility());
		guide.findViewById(R.id.btn_guide_finish).performClick();
		Intent next = nextStarted();
		assertEquals(WifiSeekActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("bui_id"));
		assertTrue(guide.isFinishing());
		assertEquals(VERSION, AppParameterStore.getInstance(guide).getMemoryVersion());

		// With VERSION now stored, a second start skips the guide and goes straight to the Wi-Fi
		// seek screen.
		start(WelcomeActivity.class);
		later(500);
		assertEquals(WifiSeekActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void seekWithAStoredLoginShowsTheLastBannerAndOpensTheTabs() {
		storedLogin();
		// The banner URL saved by an earlier run is loaded from the test backend and shown on the
		// seek screen.
		PrefsUtils.putString("welcome_banner", backend.url() + "/img/welcome_beijing.png");
		long begin = System.currentTimeMillis();
		WifiSeekActivity seek = start(WifiSeekActivity.class);
		ImageView image = (ImageView) seek.findViewById(R.id.iv_seek_img);
		waitUntil(() -> seek.welcomeBitmap != null);
		assertEquals(seek.welcomeBitmap, ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap());
		Intent next = waitForStart();
		assertEquals(TabMainActivity.class.getName(), next.getComponent().getClassName());
		// Even with the banner loaded, the tabs open no sooner than 800 ms after the start.
		assertTrue(System.currentTimeMillis() - begin >= 800);
		assertTrue(seek.isFinishing());
	}

	@Test
	public void seekWithoutALoginOpensRegistration() {
		start(WifiSeekActivity.class);
		assertEquals(RegistActivity.class.getName(), waitForStart().getComponent().getClassName());
	}

	@Test
	public void newerVersionCanBeSkippedUnlessItIsForced() {
		storedLogin();
		// A release one version up with av_less_version 0 is optional: refusing it still opens the
		// tabs.
		JsonObject release = newRelease(VERSION + 1, 0);
		start(WifiSeekActivity.class);
		refuseUpdate();
		assertEquals(TabMainActivity.class.getName(), waitForStart().getComponent().getClassName());

		// Raising av_less_version to VERSION + 1 makes the installed version too low, so refusing
		// closes the screen with a toast and opens nothing.
		release.addProperty("av_less_version", VERSION + 1);
		WifiSeekActivity seek = start(WifiSeekActivity.class);
		refuseUpdate();
		waitUntil(seek::isFinishing);
		assertEquals(seek.getString(R.string.version_too_low), ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
	}

	@Test
	public void inAirplaneModeTheTwentySecondFallbackRoutesByTheStoredLogin() {
		// With airplane mode on, the seek screen shows its alert and waits for the fallback timer.
		Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
		storedLogin();
		start(WifiSeekActivity.class);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// At 19 s nothing has started; one more second reaches the 20 s fallback, which opens the
		// tabs because a login is stored.
		later(19000);
		assertNull(nextStarted());
		later(1000);
		assertEquals(TabMainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	private static JsonObject newRelease(int version, int lessVersion) {
		// Copies the first stored release so the new row has every field of a real one, then
		// changes only the two version fields.
		JsonObject row = backend.store().table("versions").get(0).deepCopy();
		row.addProperty("av_version", version);
		row.addProperty("av_less_version", lessVersion);
		backend.store().insert("versions", null, row);
		return row;
	}

	/** Waits for the update dialog and answers "not now". */
	private static void refuseUpdate() {
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Clearing the latest dialog makes the next refuseUpdate wait for a fresh dialog instead
		// of the one just answered.
		ShadowAlertDialog.reset();
	}

	private static Intent waitForStart() {
		Intent[] next = new Intent[1];
		// The one-element array lets the lambda keep the intent it found.
		waitUntil(() -> (next[0] = nextStarted()) != null);
		return next[0];
	}
}
