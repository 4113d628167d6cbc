/*
 * Opens MerchantMainActivity for a tapped merchant row in MerSubActivity and passes the merchant's
 * business id as the "bui_id" extra. A tap is ignored when the row's merchant or its business id
 * is null.
 */
package com.lornebex.client.ui.merchant;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class MerSubItemClickListener implements OnItemClickListener {
    final MerSubActivity activity;

    MerSubItemClickListener(MerSubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (activity.adapter.getMerchant(position) != null
                && activity.adapter.getMerchant(position).getBuiID() != null)
            activity.startActivity(new Intent(activity.context, MerchantMainActivity.class).putExtra("bui_id",
                    activity.adapter.getMerchant(position).getBuiID()));
    }
}
