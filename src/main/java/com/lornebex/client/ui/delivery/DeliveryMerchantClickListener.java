/*
 * Routes clicks from the merchant list's search popup by view id. The search button checks the
 * typed text and hands it, with the default address id, to DeliveryMerchantSearchListActivity.
 * Cancel hides the popup and its dimmed background. The refresh button restarts location, but only
 * when Wi-Fi is connected. All state lives on the shared DeliveryMerchantListActivity, and each
 * branch reads and writes its fields directly.
 */
package com.lornebex.client.ui.delivery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.util.WifiUtils;

/**
 * 点击监听
 *
 */
class DeliveryMerchantClickListener implements View.OnClickListener {
    private final DeliveryMerchantListActivity activity;

    DeliveryMerchantClickListener(DeliveryMerchantListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bus_search_btn:
                activity.unusedText = activity.searchEdit.getText().toString();
                // Text that is blank after trimming, such as "  ", shows a toast instead.
                // Otherwise the untrimmed text is sent as "text".
                if (activity.unusedText != null && activity.unusedText.trim().length() > 0) {
                    activity.popupBg.setVisibility(View.GONE);
                    Intent intent;
                    intent = new Intent(activity.activityContext, DeliveryMerchantSearchListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("text", activity.unusedText);
                    bundle.putInt("pa_id", activity.defaultAddrId);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    activity.searchPopup.dismiss();

                } else {
                    ToastUtil.showToast(activity.activityContext, activity.getString(R.string.indent_search_inllegal));
                }
                break;
            case R.id.btn_search_cancel:
                activity.popupBg.setVisibility(View.GONE);
                activity.searchPopup.dismiss();
                break;
            case R.id.btn_indent_search_refresh:
                // Without Wi-Fi the branch stops after the toast, so no location request starts
                // and the refresh button stays enabled.
                if (!WifiUtils.isWifiConnected(activity.activityContext)) {
                    ToastUtil.showToast(activity.activityContext, R.string.unavailable_current_network_check);
                    break;
                }
                MyApplication.locationRefreshEnabled = true;
                // The address text is updated only when the popup has been created.
                if (activity.searchPopup != null) {
                    activity.searchAddrText.setText(activity.getResources().getString(R.string.location_refresh));
                }
                if (activity.searchRefreshButton != null) {
                    // The button stays disabled until DeliveryMerchantLocationReceiver enables it
                    // again in onReceive.
                    activity.searchRefreshButton.setEnabled(false);
                }
                ((MyApplication) activity.getApplication()).startLocation();
                break;
        }
    }
}
