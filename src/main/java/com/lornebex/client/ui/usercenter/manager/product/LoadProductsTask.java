/*
 * Parses a JSON reply into the activity's filtered type and item lists, building one flat list
 * split into sections, then sends message 1 to the UI handler. Each type yields a header row
 * followed by one row per product. Both lists record section and flat-list positions, which
 * scrolling and type clicks later rely on. Any parse failure empties both lists and still sends
 * message 1, so the handler runs in either case.
 */
package com.lornebex.client.ui.usercenter.manager.product;

import com.lornebex.client.bean.TakeoutTypeBean;
import com.lornebex.client.dbbean.TakeoutItemBean;
import com.lornebex.client.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class LoadProductsTask implements Runnable {
  final ProductListActivity activity;
  final String json;
  
  LoadProductsTask(ProductListActivity activity, String json) {
    this.activity = activity;
    this.json = json;
  }
  
  @Override
  public void run() {
    try {
      activity.filteredItems.clear();
      activity.filteredTypes.clear();
      // The type array sits under the key named by listAction. pendingIndex holds the type count,
      // and the handler treats zero as an empty menu.
      JSONArray typeJsonList = new JSONObject(json).getJSONArray(activity.listAction);
      activity.pendingIndex = typeJsonList.length();
      
      // listPosition always equals the row's index in filteredItems: with two types holding 2 and
      // 1 products, the rows get 0 (header), 1, 2, then 3 (header), 4.
      int listPosition = 0;
      for (int i = 0, sectionPosition = 0; i < activity.pendingIndex; i++, sectionPosition++) {
        JSONObject typeJson = typeJsonList.getJSONObject(i);
        TakeoutTypeBean type = new TakeoutTypeBean();
        type.setBic_id(typeJson.getInt("bic_id"));
        type.setBic_name(typeJson.getString("bic_name"));
        type.setBic_pid(typeJson.getInt("bic_pid"));
        type.setSectionPosition(sectionPosition);
        type.setListPosition(listPosition);
        activity.filteredTypes.add(type);
        
        TakeoutItemBean item = new TakeoutItemBean();
        item.setBic_id(type.getBic_id());
        item.setBic_name(type.getBic_name());
        item.setType(1);
        item.setSectionPosition(sectionPosition);
        item.setListPosition(listPosition);
        activity.filteredItems.add(item);
        
        JSONArray itemJsonList = typeJson.getJSONArray("item_list");
        for (int j = 0, itemCount = itemJsonList.length(); j < itemCount; j++) {
          listPosition++;
          JSONObject itemJson = itemJsonList.getJSONObject(j);
          item = new TakeoutItemBean();
          item.setBit_id(itemJson.getInt("bit_id"));
          item.setBit_name(itemJson.getString("bit_name"));
          item.setBit_price(itemJson.getDouble("bit_price"));
          item.setBit_oprice(itemJson.getDouble("bit_oprice"));
          item.setBit_dimg(itemJson.getString("bit_dimg"));
          item.setBit_pause(itemJson.optInt("bit_pause", 0));
          item.setBit_desc(itemJson.optString("bit_desc", ""));
          item.setBic_name(type.getBic_name());
          item.setBic_id(type.getBic_id());
          item.setType(0);
          item.setSectionPosition(sectionPosition);
          item.setListPosition(listPosition);
          item.setBit_dimg_arr(itemJson.optJSONArray("bit_dimg_arr"));
          activity.filteredItems.add(item);
        }
        // Steps past the type's last product so the next header gets the following index.
        listPosition++;
      }
      activity.uiHandler.sendEmptyMessage(1);
    } catch (Exception e) {
      LogUtil.logError("MerProductListAct", e);
      e.printStackTrace();
      activity.filteredItems.clear();
      activity.filteredTypes.clear();
      activity.pendingIndex = 0;
      activity.uiHandler.sendEmptyMessage(1);
    }
  }
}
