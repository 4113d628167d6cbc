/*
 * Remembers a row as the adapter's currentSlide when its slide status is 2, then asks the adapter
 * to close any other remembered row.
 */
package com.lornebex.client.ui.usercenter.manager.paymanage;

import android.view.View;

import com.lornebex.client.widget.OnSlideListener;
import com.lornebex.client.widget.SlideItemView;

class PayManageSlideListener implements OnSlideListener {
    final PayManageAdapter adapter;

    PayManageSlideListener(PayManageAdapter payManageAdapter) {
        adapter = payManageAdapter;
    }

    @Override
    public void onSlide(View view, int status) {
        if (2 == status)
            adapter.currentSlide = (SlideItemView) view;
        adapter.closeOpenItem(view);
    }
}
