/*
 * Handles child taps in the business coupon list. A tap on a group's toggle row flips that group's
 * expanded flag in the shared adapter and redraws the list. Any other tap opens
 * StoreValueCouponDetailBuy with the tapped coupon's sc_id as a string extra.
 */
package com.lornebex.client.ui.svcoupon;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
    private StoreValueCouponListActivity listActivity;

    ChildClickListener(StoreValueCouponListActivity activity) {
        listActivity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Matches only the toggle row, which exists when a group has three or more coupons, so its
        // index is at least 2; a group of two coupons has its last coupon at index 1.
        if (childPosition > 1 && childPosition == listActivity.listAdapter.getChildrenCount(groupPosition) - 1) {
            boolean expand = !listActivity.listAdapter.isExpanded(groupPosition);
            listActivity.listAdapter.setExpanded(groupPosition, expand);
            if (expand) {
                // The scroll position is saved before expanding, so that collapsing can put the
                // list back there after its rows shrink.
                listActivity.savedPosition = listActivity.listView.getFirstVisiblePosition();
                listActivity.savedTop = listActivity.listView.getChildAt(0).getTop();
            }

            listActivity.listAdapter.notifyDataSetChanged();

            if (!expand) {
                listActivity.listView.setSelectionFromTop(listActivity.savedPosition, listActivity.savedTop);
            }
        } else {
            Intent intent = new Intent(listActivity, StoreValueCouponDetailBuy.class);
            intent.putExtra("sc_id", "" + listActivity.buiList.get(groupPosition).getSvCoupons().get(childPosition).getSc_id());
            listActivity.startActivity(intent);
        }
        return false;
    }
}
