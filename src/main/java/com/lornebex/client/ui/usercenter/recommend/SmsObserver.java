/*
 * Content observer that, on each change notification, queries the SMS provider newest first. It
 * reads the sender address, body, read flag and type of every row into a line of text, then closes
 * the cursor.
 */
package com.lornebex.client.ui.usercenter.recommend;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

public class SmsObserver extends ContentObserver {

	private Context context;

	public SmsObserver(Context context, Handler handler) {
		super(handler);
		this.context = context;
	}

	@Override
	public void onChange(boolean selfChange) {
		Uri uri = Uri.parse("content://sms");

		Cursor cursor = context.getContentResolver().query(uri, null, null,
				null, "date desc");

		StringBuilder builder;
		// A null cursor skips both the loop and the close.
		if (null != cursor) {
			while (cursor.moveToNext()) {
				// A new builder is made for each row, so each one holds only that message's
				// fields.
				builder = new StringBuilder();
				builder.append("发件人手机号码: "
						+ cursor.getString(cursor.getColumnIndex("address")));
				builder.append("信息内容: "
						+ cursor.getString(cursor.getColumnIndex("body")));
				builder.append(" 是否查看: "
						+ cursor.getInt(cursor.getColumnIndex("read")));
				builder.append(" 类型： "
						+ cursor.getInt(cursor.getColumnIndex("type")));
			}
			cursor.close();
		}
	}
}
