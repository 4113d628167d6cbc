/*
 * Keeps the type column in step with the main list: whenever scrolling brings a row from a
 * different section to the top, it highlights that row's section.
 */
package com.lornebex.client.ui.usercenter.manager.product;

import android.widget.AbsListView;

class ProductScrollListener implements android.widget.AbsListView.OnScrollListener {
  final ProductListActivity activity;
  int lastPosition;
  int lastSection;
  
  ProductScrollListener(ProductListActivity activity) {
    this.activity = activity;
    // Starting both at -1 makes the first scroll highlight a section, since section positions
    // start at 0.
    lastSection = -1;
    lastPosition = -1;
  }
  
  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    if (firstVisibleItem != lastPosition && firstVisibleItem < activity.itemList.size()
        && activity.itemList.get(firstVisibleItem).getSectionPosition() != lastSection) {
      activity.highlightType(activity.itemList.get(firstVisibleItem).getSectionPosition());
      lastPosition = firstVisibleItem;
      lastSection = activity.itemList.get(firstVisibleItem).getSectionPosition();
    }
  }
  
  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
  
  }
  
}
