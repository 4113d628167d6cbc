/*
 * Caches the row views that CouponListAdapter looks up once per inflated row, so a recycled row is
 * rebound without further findViewById calls.
 */
package com.lornebex.client.ui.usercenter.coupon;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class CouponViewHolder {
    final CouponListAdapter adapter;

    CouponViewHolder(CouponListAdapter adapter) {
        this.adapter = adapter;
    }
    TextView merchantNameView, limitView, validityView, numberView, mostView, getCouponView, titleView;
    CheckBox checkBox;
    LinearLayout container;
    RelativeLayout background;
}
