/*
 * Keeps the highlighted category in step with the product list by highlighting the section of the
 * first visible row whenever that row falls in a new section.
 */
package com.lornebex.client.ui.delivery.product;

import android.widget.AbsListView;

import com.lornebex.client.dbbean.TakeoutItemBean;

class SectionScrollListener implements AbsListView.OnScrollListener {
    final MerProductListActivity activity;
    int lastSection;
    int lastFirstVisible;
 
    SectionScrollListener(MerProductListActivity activity) {
        this.activity = activity;
        // Both start at -1, so the first onScroll with a valid row always highlights.
        lastSection = -1;
        lastFirstVisible = -1;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Example: rows 0 to 2 are in section 0 and row 3 is in section 1. Moving the first
        // visible row from 1 to 2 does nothing, while reaching 3 highlights section 1.
        if (firstVisibleItem != lastFirstVisible
                && firstVisibleItem < activity.allItems.size()
                && activity.allItems.get(firstVisibleItem).getSectionPosition() != lastSection) {
            MerProductListActivity.highlightTypeOf(activity, activity.allItems.get(firstVisibleItem)
                    .getSectionPosition());
            lastFirstVisible = firstVisibleItem;
            lastSection = activity.allItems.get(firstVisibleItem)
                    .getSectionPosition();
        }
    }
}
