package com.lornebex.client.keys;

/**
 * message_type of a pushed message. Types 2, 6 to 8 and 13 to 23 jump straight to a screen; the
 * others open as text in the message detail.
 */
public class NoticeTypes {

	public static boolean isDetailType(int type) {
		return !(type == 2 || (type >= 6 && type <= 8) || (type >= 13 && type <= 23));
	}

	/**
	 * Only what the message list can open (UserNewsItemClickListener) is kept in it; the other
	 * jumps act only from their notification.
	 */
	public static boolean shouldSave(int type) {
		return isDetailType(type) || (type >= 6 && type <= 8) || (type >= 13 && type <= 17);
	}
}
