/*
 * Handler callback for the merchant list. Message 1 delivers merchants to the adapter, and message
 * 3 styles the city title and shows the default city name.
 */
package com.lornebex.client.ui.merchant;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import com.lornebex.client.config.AppState;

import java.util.List;

class MessageHandlerCallback implements Handler.Callback {

    private final MerchantListFragment owner;

    MessageHandlerCallback(MerchantListFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // arg1 0 clears the existing rows before adding, so the new list replaces the old
                // one; any other value appends.
                if (msg.arg1 == 0) {
                    owner.merchantAdapter.clear();
                }
                if (msg.obj != null) {
                    owner.merchantAdapter.addMerchants((List) msg.obj);
                }
                break;
            case 3:
                owner.cityTitleView.setSingleLine();
                owner.cityTitleView.setCompoundDrawablePadding(5);
                owner.cityTitleView.setGravity(Gravity.CENTER_VERTICAL);
                if (AppState.defaultItem != null && !"".equals(AppState.defaultItem.getName())) {
                    // Every 市 character is removed from the default city name before display.
                    owner.cityTitleView.setText(AppState.defaultItem.getName().replace("市", ""));
                }
                break;
        }
        // true is returned for every message, including unknown what values, so the Handler's own
        // handleMessage never runs.
        return true;
    }
}
