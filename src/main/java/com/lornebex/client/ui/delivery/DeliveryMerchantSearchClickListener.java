/*
 * Routes clicks in the search results screen by view id. The search button takes the popup's text,
 * shows it as the keyword and requests a fresh merchant list. Cancel closes the popup. The refresh
 * button restarts location, but only on Wi-Fi. All shared state sits on
 * DeliveryMerchantSearchListActivity, and DeliveryMerchantSearchLocationReceiver re-enables the
 * refresh buttons this listener disables.
 */
package com.lornebex.client.ui.delivery;

import android.view.View;

import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.util.WifiUtils;

/**
 * 点击监听
 *
 */
class DeliveryMerchantSearchClickListener implements View.OnClickListener {
    private final DeliveryMerchantSearchListActivity activity;

    DeliveryMerchantSearchClickListener(DeliveryMerchantSearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bus_search_btn:
                activity.searchText = activity.popupEditText.getText().toString();
                // Text that is blank after trimming shows a toast and leaves the list and popup as
                // they are.
                if (activity.searchText != null && activity.searchText.trim().length() > 0) {
                    activity.popupBackground.setVisibility(View.GONE);
                    // The length test uses the untrimmed text. A 13-character entry shows its
                    // first 10 characters followed by "...", all in quotes, while an entry of
                    // exactly 10 characters is shown whole.
                    if (activity.searchText.length() > 10) {
                        activity.keywordText.setText("\""
                                + activity.searchText.substring(0, 10) + "...\"");
                    } else {
                        activity.keywordText.setText("\"" + activity.searchText + "\"");
                    }
                    activity.requestMerchantList(true);
                    activity.popupWindow.dismiss();

                } else {
                    ToastUtil.showToast(activity.activityContext,
                            activity.getString(R.string.indent_search_inllegal));
                }
                break;
            case R.id.btn_search_cancel:
                activity.popupBackground.setVisibility(View.GONE);
                activity.popupWindow.dismiss();
                break;
            case R.id.btn_indent_search_refresh:
                // Without Wi-Fi the branch ends after the toast, leaving both buttons enabled and
                // location untouched.
                if (!WifiUtils.isWifiConnected(activity.activityContext)) {
                    ToastUtil.showToast(activity.activityContext,
                            R.string.unavailable_current_network_check);
                    break;
                }
                MyApplication.locationRefreshEnabled = true;
                if (activity.popupWindow != null) {
                    activity.popupAddressText.setText(activity.getResources().getString(R.string.location_refresh));
                }
                activity.addressText.setText(activity.getResources().getString(R.string.location_refresh));
                if (activity.popupRefreshButton != null) {
                    activity.popupRefreshButton.setEnabled(false);
                }
                // Both refresh buttons stay disabled until DeliveryMerchantSearchLocationReceiver
                // re-enables them.
                activity.refreshButton.setEnabled(false);
                ((MyApplication) activity.getApplication()).startLocation();
                break;
        }
    }
}
