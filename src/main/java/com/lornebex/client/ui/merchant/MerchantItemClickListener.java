/*
 * Opens MerchantMainActivity for a tapped merchant row, passing that merchant's bui id as the
 * "bui_id" extra.
 */
package com.lornebex.client.ui.merchant;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MerchantItemClickListener implements AdapterView.OnItemClickListener {
    private final MerchantListFragment owner;

    MerchantItemClickListener(MerchantListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the adapter count start nothing. For example, with 10 merchants a
        // tap at position 10 is ignored, so getMerchant is never called out of range.
        if (owner.merchantAdapter.getCount() > position) {
            Intent intent = new Intent(owner.activity, MerchantMainActivity.class)
                    .putExtra("bui_id", owner.merchantAdapter.getMerchant(position)
                            .getBuiID());
            owner.startActivity(intent);
        }
    }
}
