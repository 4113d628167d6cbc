/*
 * Per-row cache of the phone TextView used by PhoneSelectAdapter, stored as the row's tag.
 */
package com.lornebex.client.ui.usercenter.recommend;

import android.widget.TextView;

class PhoneItemHolder {
    final PhoneSelectDialog dialog;
    TextView phoneView;

    PhoneItemHolder(PhoneSelectDialog dialog) {
        this.dialog = dialog;
    }
}
