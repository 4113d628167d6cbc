/*
 * Handles a tap in the card chooser of WithdrawDepositActivity: it shows the tapped card, moves
 * the default mark to it and closes the dialog.
 */
package com.lornebex.client.ui.usercenter.manager.withdrawdepositmanage;

import android.view.View;
import android.widget.AdapterView;

import com.lornebex.client.bean.BankCardBean;

class WithdrawCardItemClickListener implements AdapterView.OnItemClickListener
{
    final WithdrawDepositActivity activity;

    WithdrawCardItemClickListener(WithdrawDepositActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        activity.showCard(activity.cards.get(position));
        // move the default mark to the chosen card
        if (activity.cardIndex != position) {
            activity.cards.get(activity.cardIndex).setWsc_isdefault("0");
            activity.cards.get(position).setWsc_isdefault("1");
            activity.cardAdapter.notifyDataSetChanged();
            activity.cardIndex = position;
        }
        activity.cardDialog.dismiss();
    }
}
