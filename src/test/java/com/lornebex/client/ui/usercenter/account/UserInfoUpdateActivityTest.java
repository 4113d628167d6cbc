/*
 * Tests editing the profile: name, gender and avatar, with the avatar sent as a multipart upload.
 * open() builds the UserInfoBean from the user's row in the store, as the "Me" tab would pass it,
 * and starts the screen with it. The avatar path runs through two results the test answers itself:
 * the gallery pick, then the crop, whose output file the test writes with a picture fetched from
 * the backend. Afterwards the user row, the stored file and the result Intent are checked.
 */
package com.lornebex.client.ui.usercenter.account;

import static com.lornebex.client.ui.usercenter.account.SetPasswordActivityTest.type;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.google.gson.JsonObject;
import com.lornebex.client.AppTest;
import com.lornebex.client.R;
import com.lornebex.client.dbbean.UserInfoBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Editing name, gender and avatar (multipart upload through FinalHttp). */
public class UserInfoUpdateActivityTest extends AppTest {

	/** The profile as UserActivity hands it over (from get_user_info). */
	private static UserInfoUpdateActivity open() {
		// Every field is copied from the store row, so the screen starts with exactly what the
		// backend holds and "no change" can be detected.
		JsonObject u = backend.store().find("users", "pus_id", 1001);
		UserInfoBean info = new UserInfoBean();
		info.setUid(1001);
		info.setRname(u.get("pus_rname").getAsString());
		info.setSex(u.get("pus_sex").getAsInt());
		info.setBirthday(u.get("pus_birthday").getAsString());
		info.setImg(u.get("pus_img").getAsString());
		// External storage is reported as mounted before the screen starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		storedLogin();
		return start(UserInfoUpdateActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				UserInfoUpdateActivity.class).putExtra("userinfo", info));
	}

	@Test
	public void saveNameGenderAndAvatar() throws Exception {
		UserInfoUpdateActivity a = open();
		type(a, R.id.edt_userinfo_nickname, "Lei Li");
		// Choosing the women button is stored as sex 2.
		a.findViewById(R.id.rbtn_userinfo_women).performClick();
		a.findViewById(R.id.rv_head).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_userinfo_photo_album).performClick();
		// The album button starts the gallery for a result; answering with a content Uri makes the
		// screen start the crop.
		IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
		shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
		// the crop app writes the picture where it was asked to
		File out = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (InputStream in = new URL(backend.url() + "/img/picked.png").openStream()) {
			Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		// The crop result carries no data, so the screen has to read the picture from the output
		// path.
		shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		a.findViewById(R.id.tv_title_right).performClick();
		waitUntil(a::isFinishing);

		JsonObject u = backend.store().find("users", "pus_id", 1001);
		assertEquals("Lei Li", u.get("pus_rname").getAsString());
		assertEquals(2, u.get("pus_sex").getAsInt());
		String img = u.get("pus_img").getAsString();
		// The upload is stored as avatar1001-1.png and served under /files; the result Intent
		// carries that URL and the updated bean.
		assertEquals(backend.url() + "/files/avatar1001-1.png", img);
		assertTrue(backend.store().file("avatar1001-1.png").length > 0);
		Intent result = shadowOf(a).getResultIntent();
		assertEquals(img, result.getStringExtra("img"));
		assertEquals("Lei Li", ((UserInfoBean) result.getSerializableExtra("userinfo")).getRname());
	}

	/** Nothing changed, or the name emptied: the screen says so and sends nothing. */
	@Test
	public void unchangedOrEmptyNameIsNotSent() {
		UserInfoUpdateActivity a = open();
		// Saving with nothing changed only shows a toast.
		a.findViewById(R.id.tv_title_right).performClick();
		assertEquals(a.getString(R.string.my_info_no_change), ShadowToast.getTextOfLatestToast());
		// A name of a single space counts as empty: it is refused, the screen stays open and the
		// stored name keeps its old value.
		type(a, R.id.edt_userinfo_nickname, " ");
		a.findViewById(R.id.tv_title_right).performClick();
		assertEquals(a.getString(R.string.my_info_change_fail), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		assertEquals("Li Lei", backend.store().find("users", "pus_id", 1001).get("pus_rname").getAsString());
	}
}
