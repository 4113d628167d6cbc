/*
 * When its popup is dismissed, hides the search background view, toggles the soft keyboard with
 * the HIDE_NOT_ALWAYS flag and asks the item adapter to redraw the main list.
 */
package com.lornebex.client.ui.usercenter.manager.product;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

class ProductDismissListener implements PopupWindow.OnDismissListener {
  final ProductListActivity activity;
  
  ProductDismissListener(ProductListActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onDismiss() {
    activity.searchBackground.setVisibility(View.GONE);
    activity.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    activity.itemAdapter.notifyDataSetChanged();
  }
}
