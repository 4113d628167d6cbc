/*
 * Handles taps on rows of the main product list and picks image preview or editing by the
 * activity's listMode. In mode 1 it copies the tapped product's image array, description, name and
 * formatted price into a MerchantGoods and opens the preview activity with request code 3, or
 * shows a toast when there are no images. In every other mode it opens ProductEditActivity with
 * request code 291, passing isModify, the item and the bui_id.
 */
package com.lornebex.client.ui.usercenter.manager.product;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lornebex.client.R;
import com.lornebex.client.dbbean.TakeoutItemBean;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.ui.merchant.MerchentShowDialogActivity;
import com.lornebex.client.ui.merchant.MerchantGoods;

import java.util.ArrayList;

import org.json.JSONException;

class ProductItemClickListener implements AdapterView.OnItemClickListener {
  final ProductListActivity activity;
  
  ProductItemClickListener(ProductListActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    TakeoutItemBean item = activity.itemList.get(position);
    if (activity.listMode == 1) {
      if (item.getBit_dimg_arr() != null && item.getBit_dimg_arr().length() > 0) {
        MerchantGoods merchantGoodsItem = new MerchantGoods();
        merchantGoodsItem.setImageUrl(item.getBit_dimg());
        ArrayList<String> picList = new ArrayList<String>();
        // A malformed entry in the image array is logged and skipped, so the preview still opens
        // with the remaining pictures.
        for (int k = 0; k < item.getBit_dimg_arr().length(); k++) {
          try {
            picList.add(item.getBit_dimg_arr().getString(k));
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
        merchantGoodsItem.setPics(picList);
        merchantGoodsItem.setDescription(item.getBit_desc());
        merchantGoodsItem.setName(item.getBit_name());
        merchantGoodsItem.setPrice(item.getFormatBit_price());
        Intent previewIntent = new Intent(activity, MerchentShowDialogActivity.class);
        previewIntent.putExtra("item", merchantGoodsItem);
        activity.startActivityForResult(previewIntent, 3);
      } else {
        ToastUtil.show(activity, R.string.mer_has_not_img);
      }
      // The return keeps mode 1 from falling through to the editor.
      return;
    }
    Intent intent = new Intent(activity, ProductEditActivity.class);
    intent.putExtra("isModify", true);
    intent.putExtra("item", activity.itemList.get(position));
    intent.putExtra("bui_id", activity.buiId);
    activity.startActivityForResult(intent, 291);
    
  }
}
