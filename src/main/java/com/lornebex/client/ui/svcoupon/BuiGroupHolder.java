/*
 * Caches a business group row's name and distance views for reuse.
 */
package com.lornebex.client.ui.svcoupon;

import android.widget.TextView;

class BuiGroupHolder {
    TextView name;
    TextView distance;
}
