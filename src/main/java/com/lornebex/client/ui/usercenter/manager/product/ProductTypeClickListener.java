/*
 * Tapping a type jumps the product list to that type's header row, using its listPosition as the
 * flat index, and highlights the tapped type.
 */
package com.lornebex.client.ui.usercenter.manager.product;

import android.view.View;
import android.widget.AdapterView;

class ProductTypeClickListener implements AdapterView.OnItemClickListener {
  final ProductListActivity activity;
  
  ProductTypeClickListener(ProductListActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    activity.itemListView.setSelection(activity.typeList.get(position).getListPosition());
    activity.highlightType(position);
  }
}
