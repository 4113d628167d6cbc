/*
 * Turns a search keyword into a request to the activity's searchAction with bui_id and key_word
 * parameters and shows the loading dialog. Empty or null keywords send nothing.
 */
package com.lornebex.client.ui.usercenter.manager.product;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

class ProductSearchCallback implements SearchCallback {
  final ProductListActivity activity;
  
  ProductSearchCallback(ProductListActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onSearch(String keyword) {
    if (!TextUtils.isEmpty(keyword)) {
      Map<String, String> param = new HashMap<String, String>();
      param.put("bui_id", activity.buiId);
      param.put("key_word", keyword);
      activity.requestData(activity.searchAction, param, false);
      activity.loadingDialog.show(false);
    }
  }
}
