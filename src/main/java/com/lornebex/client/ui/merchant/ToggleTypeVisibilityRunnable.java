/*
 * Runnable that shows exactly one of two placeholder views based on buiTypeId: "3" shows the
 * no-collect layout and hides the no-type-order text, and any other value does the reverse.
 */
package com.lornebex.client.ui.merchant;

import android.view.View;

import com.lornebex.client.R;

class ToggleTypeVisibilityRunnable implements Runnable {
    private final MerchantListFragment owner;

    ToggleTypeVisibilityRunnable(MerchantListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // buiTypeId must be non-null here, because equals is called on it.
        if (owner.buiTypeId.equals("3")) {
            owner.findView(R.id.ll_mer_no_collect).setVisibility(View.VISIBLE);
            owner.findView(R.id.tv_mer_no_type_order).setVisibility(View.GONE);
        } else {
            owner.findView(R.id.ll_mer_no_collect).setVisibility(View.GONE);
            owner.findView(R.id.tv_mer_no_type_order).setVisibility(View.VISIBLE);
        }
    }
}
