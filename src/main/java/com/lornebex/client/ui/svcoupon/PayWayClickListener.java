/*
 * Submits the order with the pay code of the tapped payment way, then disables the payment list so
 * that further taps cannot submit again.
 */
package com.lornebex.client.ui.svcoupon;

import android.view.View;
import android.widget.AdapterView;

import com.lornebex.client.bean.PayWayBean;

class PayWayClickListener implements AdapterView.OnItemClickListener {
    ValueCouponBuyConfirmActivity activity;

    PayWayClickListener(ValueCouponBuyConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.submitOrder(activity.payWays.get(position).getPay_code());
        activity.payWayList.setEnabled(false);
    }
}
