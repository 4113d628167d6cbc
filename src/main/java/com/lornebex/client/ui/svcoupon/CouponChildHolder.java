/*
 * Caches a coupon row's image, title, price and face-value views for reuse.
 */
package com.lornebex.client.ui.svcoupon;

import android.widget.TextView;

import com.lornebex.client.widget.RoundedImageView;

class CouponChildHolder {
    RoundedImageView image;
    TextView title;
    TextView money;
    TextView faceMoney;
}
