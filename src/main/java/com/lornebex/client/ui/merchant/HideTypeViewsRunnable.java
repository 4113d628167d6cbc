/*
 * Runnable that hides both the no-type-order text and the no-collect layout.
 * ToggleTypeVisibilityRunnable is its counterpart and shows exactly one of them.
 */
package com.lornebex.client.ui.merchant;

import android.view.View;

import com.lornebex.client.R;

class HideTypeViewsRunnable implements Runnable {
    private final MerchantListFragment owner;

    HideTypeViewsRunnable(MerchantListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.findView(R.id.tv_mer_no_type_order).setVisibility(View.GONE);
        owner.findView(R.id.ll_mer_no_collect).setVisibility(View.GONE);
    }
}
