/*
 * Shared int codes and string constants for the order screens. ACTION runs from 1 to 7, STATUS
 * from 1 to 6 and MODE from 1 to 7. The strings give two extra keys, two more keys and the values
 * "now" and "old".
 */
package com.lornebex.client.ui.indent;

public interface IndentConstants {
	/**
	 * The groups reuse the same numbers (ACTION_3, STATUS_3 and MODE_3 all equal 3), so an int
	 * alone cannot tell which group it came from.
	 */
	public static final int ACTION_1 = 1;

	public static final int ACTION_2 = 2;

	public static final int ACTION_3 = 3;

	public static final int ACTION_4 = 4;

	public static final int ACTION_5 = 5;

	public static final int ACTION_6 = 6;

	public static final int ACTION_7 = 7;

	public static final int STATUS_2 = 2;

	public static final int STATUS_1 = 1;

	public static final int STATUS_3 = 3;

	public static final int STATUS_4 = 4;

	public static final int STATUS_5 = 5;

	public static final int STATUS_6 = 6;

	public static final String PUS_STATUS_KEY = "pus_status";
	public static final String PUS_ORDER_KEY = "pus_order";

	public static final String INDENT_TYPE_KEY = "indent_type";
	public static final String NOW_VALUE = "now";
	public static final String OLD_VALUE = "old";
	public static final String INDENT_ACTION_KEY = "indent_action";

	public static final int MODE_1 = 1;
	public static final int MODE_2 = 2;
	public static final int MODE_3 = 3;
	public static final int MODE_4 = 4;
	public static final int MODE_5 = 5;
	public static final int MODE_6 = 6;
	public static final int MODE_7 = 7;

}
