/*
 * Callback that PhoneSelectDialog invokes with the phone string of the clicked row.
 */
package com.lornebex.client.ui.usercenter.recommend;

public interface OnPhoneSelectedListener {
    void onPhoneSelected(String phone);
}
