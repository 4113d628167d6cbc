/*
 * Masks phone-number strings, splits them into groups of 3-4-4 with a separator, and reformats an
 * EditText as the user types, moving the cursor past inserted separators.
 */
package com.lornebex.client.util;

import android.text.TextUtils;
import android.widget.EditText;

public class PhoneFormatUtil {
    /**
     * Replaces characters 3 to 6, e.g. "13812345678" becomes "138****5678". Input that is null or
     * 7 characters or shorter returns "".
     */
    public static String maskPhoneNumber(String orgPhone) {
        String maskedPhone = "";
        if (orgPhone != null && orgPhone.length() > 7) {
            StringBuffer sb = new StringBuffer();
            sb.append(orgPhone.substring(0, 3)).append("****")
                    .append(orgPhone.substring(7));
            maskedPhone = sb.toString();
        }
        return maskedPhone;
    }

    public static String insertSeparator(String orgPhone, String separator) {
        String rsp = "";
        if (!TextUtils.isEmpty(orgPhone) && !TextUtils.isEmpty(separator)) {
            StringBuilder sbPhone = new StringBuilder(orgPhone);
            // Inserting at 7 before 3 keeps the later index on the original digits: "13812345678"
            // with "-" becomes "1381234-5678", then "138-1234-5678".
            if (sbPhone.length() > 7) {
                sbPhone.insert(7, separator);
            }

            if (sbPhone.length() > 3) {
                sbPhone.insert(3, separator);
            }
            rsp = sbPhone.toString();
        }
        return rsp;
    }

    /**
     * 格式化手机号码的输入框
     * 
     * @param edPhone
     * @param orgPhone
     * @param editAction
     *            1 for add, 0 for delete
     * @param sep
     */
    public static void formatPhoneInput(EditText edPhone, String orgPhone, int editAction, String sep) {
        if (!TextUtils.isEmpty(orgPhone) && edPhone != null) {
            // A null or empty separator defaults to a space; editAction values other than 0 and 1
            // leave the field untouched.
            if (TextUtils.isEmpty(sep)) {
                sep = " ";
            }

            if (editAction == 1 || editAction == 0) {
                // Whitespace is stripped first, so a space separator is already gone before the
                // replace.
                String temp = orgPhone.replaceAll("\\s", "");
                if (temp.contains(sep))
                    temp = temp.replace(sep, "");
                // Only inputs of three or more digits are rewritten; shorter ones keep the user's
                // text.
                if (temp.length() > 2) {

                    // The cursor position is read before setText replaces the content.
                    int selection = edPhone.getSelectionStart();
                    StringBuilder sbPhone = new StringBuilder(temp);

                    // Descending insert positions for the same reason as in insertSeparator; more
                    // than 11 digits starts a fourth group.
                    if (temp.length() > 11) {
                        sbPhone.insert(11, sep);
                    }

                    if (temp.length() > 7) {
                        sbPhone.insert(7, sep);
                    }

                    if (temp.length() > 3) {
                        sbPhone.insert(3, sep);
                    }
                    edPhone.setText(sbPhone.toString());

                    int newLen = sbPhone.length();

                    // Typing example: "1384" with the cursor at 4 becomes "138 4". The character
                    // before 4 is the separator, so the cursor moves to 5, after the typed digit.
                    if (editAction == 1 && selection < newLen
                            && (selection - sep.length()) > 0
                            && sbPhone.toString()
                                    .substring(selection - sep.length(), selection)
                                    .equals(sep)) {
                        selection += sep.length();
                    } else if (editAction == 0 && edPhone.getText().toString().endsWith(sep) && selection == newLen) {
                        edPhone.setText(edPhone.getText().toString()
                                .substring(0, newLen - sep.length()));
                        selection = selection - sep.length();
                    }
                    // Clamped so setSelection never gets a position past the reformatted text.
                    selection = selection <= newLen ? selection : newLen;
                    edPhone.setSelection(selection);
                }
            }
        }
    }

}
