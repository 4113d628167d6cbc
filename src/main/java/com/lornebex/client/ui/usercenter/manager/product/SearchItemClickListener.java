/*
 * Handles taps on search results with the same rules as the main list. It reads the item from the
 * popup's adapter and the mode from the popup's type field. Type 1 opens the image preview with
 * request code 3, or shows a toast when the product has no images. Any other type opens
 * ProductEditActivity with request code 291 to modify the item under the popup's bui_id. Both
 * activities are started from the popup's activity, so their results return there.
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

class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final SearchPopupWindow popup;
	
	SearchItemClickListener(SearchPopupWindow popup) {
		this.popup = popup;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
		TakeoutItemBean item = (TakeoutItemBean) popup.adapter.getItem(position);
		if (popup.type == 1) {
			if (item.getBit_dimg_arr() != null && item.getBit_dimg_arr().length() > 0) {
				MerchantGoods merchantGoodsItem = new MerchantGoods();
				merchantGoodsItem.setImageUrl(item.getBit_dimg());
				ArrayList<String> picList = new ArrayList<String>();
				// Entries that cannot be read as strings are logged and left out of the picture
				// list.
				for (int k = 0;k < item.getBit_dimg_arr().length(); k++) {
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
				Intent previewIntent = new Intent(popup.activity, MerchentShowDialogActivity.class);
				previewIntent.putExtra("item", merchantGoodsItem);
				popup.activity.startActivityForResult(previewIntent,3);
			
			} else {
				ToastUtil.show(popup.activity, R.string.mer_has_not_img);
			}
			return;
		}
		Intent intent = new Intent(popup.activity, ProductEditActivity.class);
        intent.putExtra("isModify", true);
        intent.putExtra("item", item);
        intent.putExtra("bui_id", popup.buiId); 
        popup.activity.startActivityForResult(intent, 291);
		
	}
}
