/*
 * Fills shared state on MerProductListActivity from one response. typeBackup gets a
 * TakeoutTypeBean per category, allItems gets headers and products in display order, filteredItems
 * gets products only, cartItems gets products found in bitCounts, and a bic_ismi product becomes
 * pendingItem. The running flag is checked before each category and each product. A stop returns
 * with no message, so neither the success message nor the reload view follows.
 */
package com.lornebex.client.ui.delivery.product;

import com.lornebex.client.bean.TakeoutTypeBean;
import com.lornebex.client.dbbean.TakeoutItemBean;
import com.lornebex.client.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the takeout_item_list JSON into category beans and one flat list of header rows (type 1)
 * and product rows (type 0). On success it signals productHandler with message 1.
 */
class LoadItemsTask implements Runnable {
    final MerProductListActivity activity;
    final String json;

    LoadItemsTask(MerProductListActivity activity, String json) {
        this.activity = activity;
        this.json = json;
    }

    public void run() {
        try {
            // Only typeBackup is cleared here; allItems, filteredItems and cartItems are only
            // appended to. typeBackup.get(i) further down relies on this clear so that index i is
            // the category just added.
            activity.typeBackup.clear();
            JSONObject obj = new JSONObject(json);
            JSONArray jsonArray = obj.getJSONArray("takeout_item_list");
            // position counts every row, headers included, and becomes listPosition; lvPos counts
            // product rows only and becomes realListPosition. Example with categories of 2 and 1
            // products: header A is 0, its products 1 and 2 (real 0 and 1), header B is 3, its
            // product 4 (real 2).
            int position = 0;
            int lvPos = 0;
            for (int i = 0; i < jsonArray.length(); i++) {
                if (!activity.running) {
                    return;
                }

                // This local json shadows the field of the same name, so inside the loop json is
                // the category object, not the response string.
                JSONObject json = jsonArray.getJSONObject(i);
                TakeoutTypeBean type = new TakeoutTypeBean();
                type.setBic_id(json.optInt("bic_id", -1));
                type.setBic_name(json.optString("bic_name"));
                type.setBic_pid(json.optInt("bic_pid"));
                type.setBic_istype(json.optInt("ic_istype", 0));
                type.setBui_open_status(json.optInt("bui_open_status"));// 营业状态
                type.setSectionPosition(i);
                type.setListPosition(position);
                activity.typeBackup.add(type);
                
                TakeoutItemBean header = new TakeoutItemBean();
                header.setBic_id(type.getBic_id());
                header.setBic_name(type.getBic_name());
                header.setType(1);
                header.setSectionPosition(i);
                header.setListPosition(position);
                activity.allItems.add(header);

                int categoryCounts = 0;
                // getJSONArray, getInt, getString and getDouble throw JSONException when
                // item_list, bit_id, bit_name or bit_price is missing, which ends the whole parse
                // in the catch block; the opt calls fall back to defaults instead.
                JSONArray itemArray = json.getJSONArray("item_list");
                position++;
                for (int t = 0; t < itemArray.length(); t++) {
                    if (!activity.running) {
                        return;
                    }

                    JSONObject item = itemArray.getJSONObject(t);
                    TakeoutItemBean itemProduct = new TakeoutItemBean();
                    int id = item.getInt("bit_id");

                    itemProduct.setBit_istype(type.getBic_istype());
                    itemProduct.setBit_id(id);
                    itemProduct.setBit_name(item.getString("bit_name"));
                    itemProduct.setBit_unit(item.optString("bit_unit"));
                    itemProduct.setBit_pack_price(item.optDouble("bit_pack_price", 0));
                    itemProduct.setBit_price(item.getDouble("bit_price"));
                    itemProduct.setBit_oprice(item.optDouble("bit_oprice", 0));
                    itemProduct.setBit_sales(item.optInt("bit_sales"));
                    itemProduct.setBit_dimg(item.optString("bit_dimg", ""));
                    itemProduct.setBit_desc(item.optString("bit_desc", ""));
                    itemProduct.setBit_url(item.optString("bit_url"));
                    itemProduct.setIscollection(item.optInt("iscollection", 0));
                    itemProduct.setBic_name(type.getBic_name());
                    itemProduct.setBic_id(type.getBic_id());
                    itemProduct.setType(0);
                    itemProduct.setSectionPosition(i);
                    itemProduct.setListPosition(position++);
                    itemProduct.setRealListPosition(lvPos++);
                    itemProduct.setBit_dimg_arr(item.optJSONArray("bit_dimg_arr"));
                    // The large image is the first entry of bit_dimg_arr when that array is
                    // present and non-empty, otherwise the same value as bit_dimg.
                    if (itemProduct.getBit_dimg_arr() != null
                            && itemProduct.getBit_dimg_arr().length() > 0) {
                        itemProduct.setBit_dimg_big(itemProduct
                                .getBit_dimg_arr().getString(0));
                    } else {
                        itemProduct.setBit_dimg_big(itemProduct.getBit_dimg());
                    }
                    itemProduct.setBit_recom(item.optInt("bit_recom", 0));
                    // Each match overwrites pendingItem, so the last bic_ismi product in the
                    // response wins.
                    if (item.optInt("bic_ismi", 0) == 1) {
                        activity.pendingItem = itemProduct;
                    }
                    // Example: bitCounts {7: 2, 9: 1} with both ids in one category gives those
                    // products nums 2 and 1, adds both to cartItems, and sets the category's
                    // item_num to 3.
                    if (activity.bitCounts != null && activity.bitCounts.containsKey(id)) {
                        itemProduct.setNums(activity.bitCounts.get(id));
                        categoryCounts += activity.bitCounts.get(id);
                        activity.cartItems.add(itemProduct);
                    }
                    activity.allItems.add(itemProduct);
                    activity.filteredItems.add(itemProduct);
                }

                // Categories with no counted products keep the bean's default item_num.
                if (categoryCounts > 0) {// 该分类有数量
                    activity.typeBackup.get(i).setItem_num(categoryCounts);
                }
            }
            activity.productHandler.sendEmptyMessage(1);
        } catch (Exception e) {// 解析出现异常
            LogUtil.logError("MerProductListAct", e);
            // Any parse failure is shown through productHandler by ReloadTask.
            activity.productHandler.post(new ReloadTask(this));
            e.printStackTrace();
        }
    }
}
