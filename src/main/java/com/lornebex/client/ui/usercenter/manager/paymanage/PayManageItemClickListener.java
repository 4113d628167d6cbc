/*
 * Opens MerPayManageDetailActivity for the tapped record, passing its pp_num under
 * MerPayManageBean.PP_NUM with REQUEST_DETAIL as the request code.
 */
package com.lornebex.client.ui.usercenter.manager.paymanage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lornebex.client.bean.MerPayManageBean;
import com.lornebex.client.widget.ListEntry;

class PayManageItemClickListener implements AdapterView.OnItemClickListener {
    final MerPayManageListActivity activity;

    PayManageItemClickListener(MerPayManageListActivity manageListActivity) {
        activity = manageListActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Taps while items is empty do nothing.
        if (!activity.items.isEmpty()) {
            // Positions are shifted back by one before indexing items, so position 3 opens
            // items[2]; positions 0 and 1 both open the first record.
            if (position > 0) {
                position -= 1;
            }
            ListEntry<MerPayManageBean> e = activity.items.get(position);
            MerPayManageBean item = e.data;
            Intent i = new Intent(activity, MerPayManageDetailActivity.class);
            i.putExtra(MerPayManageBean.PP_NUM, item.getPp_num());
            // The list reloads when the detail screen returns RESULT_OK.
            activity.startActivityForResult(i, MerPayManageListActivity.REQUEST_DETAIL);
        }
    }
}
