/*
 * Caches the phone, name and money TextViews of one recommendation row.
 */
package com.lornebex.client.ui.usercenter.recommend;

import android.widget.TextView;

class RecommendItemHolder {
    TextView phoneView;
    TextView nameView;
    TextView moneyView;
}
