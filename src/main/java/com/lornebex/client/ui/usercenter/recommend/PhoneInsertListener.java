/*
 * Puts a phone picked in PhoneSelectDialog into the activity's phone input, formatted with the
 * separator " ", and moves the cursor to the end of the resulting text.
 */
package com.lornebex.client.ui.usercenter.recommend;

import com.lornebex.client.util.PhoneFormatUtil;

class PhoneInsertListener implements OnPhoneSelectedListener {
    final GeneralizeByContactsActivity activity;

    PhoneInsertListener(GeneralizeByContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhoneSelected(String phone) {
        PhoneFormatUtil.formatPhoneInput(this.activity.phoneInput, phone, 1, " ");
        this.activity.phoneInput.setSelection(this.activity.phoneInput.getText().length());
    }
}
