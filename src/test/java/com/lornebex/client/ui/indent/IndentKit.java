package com.lornebex.client.ui.indent;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.lornebex.client.R;
import com.lornebex.client.widget.wheel.WheelView;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Test support for the reservation screens: wheel pickers, the seat-map pages, direct backend calls. */
public final class IndentKit {
	private IndentKit() {
	}

	/** Tomorrow as the date lists give it (yyyy-MM-dd). */
	public static String tomorrow() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
	}

	/** Confirms the wheel picker on screen with its left column at the index. */
	public static void wheel(int index) {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((WheelView) p.getContentView().findViewById(R.id.wheelview_left)).setCurrentItem(index);
		p.getContentView().findViewById(R.id.btn_wheelview_confirm).performClick();
	}

	/** Fills ReserveActivity as a guest does: tomorrow, the time, the party size, the surname. */
	public static void fill(ReserveActivity a, String time, String people, String surname) {
		DayPopupManager lists = DayPopupManager.getInstance(a);
		((View) a.findViewById(R.id.time_day).getParent()).performClick();
		wheel(1);
		((View) a.findViewById(R.id.time_hour).getParent()).performClick();
		wheel(lists.getTimeList().indexOf(time));
		((View) a.findViewById(R.id.edt_person_count).getParent()).performClick();
		wheel(lists.getMemberList().indexOf(people));
		((EditText) a.findViewById(R.id.edt_reserve_last_name)).setText(surname);
	}

	/** The getseat argument that the seat-map page hands to app77 for the table bulId. */
	public static String seatArg(String pageUrl, String bulId) {
		Matcher m = Pattern.compile("pick\\('([^']*)'\\)").matcher(http(pageUrl, null));
		while (m.find()) {
			if (("&" + m.group(1) + "&").contains("&id=" + bulId + "&")) {
				return m.group(1);
			}
		}
		throw new AssertionError("table " + bulId + " not on " + pageUrl);
	}

	/** Posts an action with the tokens as the app does and answers D.<action>; fails on R=0. */
	public static JSONObject api(String token, String btoken, String action, String... keyValues) {
		try {
			StringBuilder body = new StringBuilder("T=ANDROID&V=30&U=" + token + "&B=" + btoken);
			for (int i = 0; i < keyValues.length; i += 2) {
				body.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
			}
			JSONObject reply = new JSONObject(http(System.getProperty("server.base") + "/api?A=" + action, body.toString()));
			if (!"1".equals(reply.getString("R"))) {
				throw new AssertionError(action + ": " + reply.getString("M"));
			}
			return reply.getJSONObject("D").getJSONObject(action);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String http(String url, String form) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			if (form != null) {
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = c.getOutputStream();
				out.write(form.getBytes(StandardCharsets.UTF_8));
				out.close();
			}
			InputStream in = c.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0; ) {
				buf.write(b, 0, n);
			}
			in.close();
			return new String(buf.toByteArray(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
