package com.lornebex.client.ui.usercenter.delivery;

import android.view.View;

import com.lornebex.client.util.ClientUtils;

class DetailActionClickListener implements View.OnClickListener {
    final MyDeliveryDetail detail;

    DetailActionClickListener(MyDeliveryDetail myDeliveryDetail) {
        this.detail = myDeliveryDetail;
    }

    @Override
    public void onClick(View view) {
        // The dialog's tag selects the action. No tag, or the complain type, does nothing; cancel
        // sends the cancel request; call dials the number shown in deliverymanPhone.
        if (this.detail.dialog.getTag() != null) {
            int action = ((Integer) this.detail.dialog.getTag()).intValue();
            if (action != this.detail.DIALOG_COMPLAIN) {
                if (action == this.detail.DIALOG_CANCEL) {
                    this.detail.requestCancel();
                } else if (action == this.detail.DIALOG_CALL) {
                    ClientUtils.callPhone(this.detail, this.detail.deliverymanPhone.getText().toString(), this.detail.dialog);
                }
            }
        }
    }
}
