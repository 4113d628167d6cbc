/*
 * Runnable that shows buiTypeTitleView and, if no type name is chosen yet, fills it from the first
 * buiTypeList entry; buiTypeList must then be non-empty.
 */
package com.lornebex.client.ui.merchant;

import android.view.View;

class OwnerTitleDisplayRunnable implements Runnable {
    private final MerchantListFragment owner;

    OwnerTitleDisplayRunnable(MerchantListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.buiTypeTitleView.setVisibility(View.VISIBLE);
        if (owner.buiTypeName == null) {
            owner.buiTypeTitleView.setText(owner.buiTypeList.get(0).getName());
            owner.buiTypeName = owner.buiTypeList.get(0).getName();
        }
    }
}
