/*
 * Shows the big image of a tapped search result in the popup's preview view, at the popup's image
 * size.
 */
package com.lornebex.client.ui.delivery.product;

import android.view.View;
import android.widget.AdapterView;

import com.lornebex.client.R;
import com.lornebex.client.util.ImageUtil;

/** 预览图点击显示 */
class ProductSearchItemClickListener implements AdapterView.OnItemClickListener {
	final ProductSearchPopup popup;

	ProductSearchItemClickListener(ProductSearchPopup aPopup) {
		popup = aPopup;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// position is used directly as an index into popup.items, so the list rows must follow
		// that list's order.
		ImageUtil.setImage(null, popup.previewImage, popup.items.get(position)
				.getBit_dimg_big(), R.drawable.default_pic_330lan,
				popup.imageWidth, popup.imageHeight);
		popup.previewImage.setVisibility(View.VISIBLE);
	}

}
