/*
 * Category tap handler that moves the activity's itemList to the tapped category's header row,
 * found by its listPosition, and then highlights that category.
 */
package com.lornebex.client.ui.delivery.product;

import android.view.View;
import android.widget.AdapterView;

import com.lornebex.client.bean.TakeoutTypeBean;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final MerProductListActivity activity;

    CategoryItemClickListener(MerProductListActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored while paId is zero or less, and when the position has no entry in
        // typeItems.
        if (activity.paId <= 0 || position >= activity.typeItems.size()) {
            return;
        }
        activity.itemList.setSelection(activity.typeItems.get(position).getListPosition());
        MerProductListActivity.highlightTypeOf(activity, position);
    }
}
