package com.lornebex.client.ui.usercenter.manager.product;

import android.widget.AbsListView;

import com.lornebex.client.dbbean.TakeoutItemBean;

class ProductScrollListener implements android.widget.AbsListView.OnScrollListener {
  final ProductListActivity activity;
  /**
   * Both start at -1 so the first scroll callback always updates the highlight.
   */
  int lastPosition;
  int lastSection;
  
  ProductScrollListener(ProductListActivity activity) {
    this.activity = activity;
    lastSection = -1;
    lastPosition = -1;
  }
  
  @Override
  public void onScroll(AbsListView view, int positon, int arg2, int arg3) {
    // Updates the highlight only when the top row's section changes, not on every scroll callback.
    // The size check ignores positions past itemList.
    if (positon != lastPosition && positon < activity.itemList.size()
        && ((TakeoutItemBean) activity.itemList.get(positon)).getSectionPosition() != lastSection) {
      activity.highlightType(((TakeoutItemBean) activity.itemList.get(positon)).getSectionPosition());
      lastPosition = positon;
      lastSection = ((TakeoutItemBean) activity.itemList.get(positon)).getSectionPosition();
    }
  }
  
  @Override
  public void onScrollStateChanged(AbsListView arg0, int arg1) {
  
  }
  
}
