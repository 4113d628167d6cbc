/*
 * Gson type token that captures the generic type ArrayList<TakeoutItemBean>, so Gson can
 * deserialize JSON into that list type.
 */
package com.lornebex.client.ui.usercenter.manager.product;

import com.google.gson.reflect.TypeToken;
import com.lornebex.client.dbbean.TakeoutItemBean;

import java.util.ArrayList;

class ItemListTypeToken extends TypeToken<ArrayList<TakeoutItemBean>> {
  final ProductListActivity activity;
  
  ItemListTypeToken(ProductListActivity activity) {
    this.activity = activity;
  }
}
