/*
 * Refreshes the product screen in two steps. Message 1 copies the parsed filtered lists into the
 * displayed lists and rebuilds both adapters, then either shows an empty state or sends message 0.
 * Message 0 measures the type column rows, sizes the type list to fit them and works out how many
 * item rows fit on screen. Message 0 has to come after the adapter swap, because it measures
 * through typeAdapter.
 */
package com.lornebex.client.ui.usercenter.manager.product;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lornebex.client.R;

class ProductListHandler implements Handler.Callback {
  final ProductListActivity activity;
  
  ProductListHandler(ProductListActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public boolean handleMessage(Message msg) {
    if (msg.what == 0) {
      int h = 0;
      View itemView = null;
      // Each row is measured unconstrained with measure(0, 0). With no rows, itemView stays null
      // and the message is left unhandled.
      for (int i = 0; i < activity.typeAdapter.getCount(); i++) {
        itemView = activity.typeAdapter.getView(i, null, activity.typeListView);
        itemView.measure(0, 0);
        h += itemView.getMeasuredHeight();
      }
      if (itemView == null) {
        return false;
      }
      
      activity.headerHeight = activity.getResources().getDimensionPixelSize(R.dimen.px90);
      activity.itemHeight = itemView.getMeasuredHeight();
      ViewGroup.LayoutParams lp = activity.typeListView.getLayoutParams();
      // Example: a 100px header, three 60px rows and 1px dividers give 100 + 180 + 2 = 282px.
      lp.height = activity.headerHeight + h + (activity.typeAdapter.getCount() - 1)
          * activity.typeListView.getDividerHeight();
      activity.typeListView.setLayoutParams(lp);
      
      Rect r = new Rect();
      activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
      // Visible window height minus the two buttons and the header. For example, 1000 - 80 - 80 -
      // 100 = 740, which with 60px rows gives firstVisibleIndex 12.
      activity.viewportHeight = r.height();
      activity.viewportHeight -= activity.leftButton.getHeight();
      activity.viewportHeight -= activity.searchButton.getHeight();
      activity.viewportHeight -= activity.headerHeight;
      
      // The zero check avoids dividing by zero when the last row measured zero height.
      if (activity.itemHeight != 0) activity.firstVisibleIndex = activity.viewportHeight / activity.itemHeight;
      
    } else if (msg.what == 1) {
      try {
        // A reload (after an edit) replaces what is shown with the parsed lists.
        activity.itemList.clear();
        activity.itemList.addAll(activity.filteredItems);
        activity.typeList.clear();
        activity.typeList.addAll(activity.filteredTypes);
      } catch (Exception e) {
        e.printStackTrace();
      }
      activity.itemAdapter = new ProductItemAdapter(activity, activity.itemList);
      activity.itemListView.setAdapter(activity.itemAdapter);
      activity.typeAdapter = new ArrayAdapter<>(activity, R.layout.item_takeout_type, R.id.tv_type,
          activity.typeList);
      activity.typeListView.setAdapter(activity.typeAdapter);
      
      // No types were parsed. In listMode 2 the no-menu layout appears, plus two hint dialogs
      // shifted a quarter of the screen width left and right while the is_show preference is unset
      // or true. Other modes show tv_empty.
      if (activity.pendingIndex <= 0) {
        if (activity.listMode == 2) {
          activity.noMenuLayout.setVisibility(View.VISIBLE);
          if (activity.merchantPrefs.getBoolean("is_show", true)) {
            activity.addTypeDialog.show(activity.findViewById(R.id.manager_type_tv), -activity.getScreenWidth() / 4);
            activity.addItemDialog.show(activity.findViewById(R.id.product_add_tv), activity.getScreenWidth() / 4);
          }
        } else {
          activity.findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
        }
      } else {
        if (activity.listMode == 2 && activity.noMenuLayout.getVisibility() == View.VISIBLE) activity.noMenuLayout
            .setVisibility(View.GONE);
        activity.uiHandler.sendEmptyMessage(0);
      }
      
    }
    return true;
  }
}
