/*
 * Handles clicks in a dialog shown by ShopMainActivity: the btn_sure button opens
 * DeliveryOpenActivity for the shop's bui ID with request code 1, and the dialog closes after any
 * click.
 */
package com.lornebex.client.ui.usercenter.manager;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.lornebex.client.R;
import com.lornebex.client.ui.delivery.DeliveryOpenActivity;

class DeliveryDialogListener implements View.OnClickListener {

    final ShopMainActivity activity;
    final Dialog dialog;

    DeliveryDialogListener(ShopMainActivity activity, Dialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sure:
                Intent intent = new Intent(activity, DeliveryOpenActivity.class);
                intent.putExtra("bui_id", activity.buiToken.getBuiID());
                activity.startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
        // Runs after the switch for every button id, so buttons other than btn_sure need no case
        // of their own to close the dialog.
        dialog.dismiss();
    }
}
