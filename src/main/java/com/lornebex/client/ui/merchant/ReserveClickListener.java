/*
 * Handles the reserve button for MerchantListAdapter's currentItem. An indent value of "0" shows
 * the not-open toast; any other value opens ReserveActivity with the current item under "bui_id".
 */
package com.lornebex.client.ui.merchant;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.ui.indent.ReserveActivity;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.widget.RoundedImageView;

class ReserveClickListener implements View.OnClickListener {

	ImageView photoOne;
	ImageView photoTwo;
	ImageView photoThree;
	ImageView photoFour;
	ImageView photoFive;
	ImageView photoSix;
	RoundedImageView coverImage;
	TextView nameText;
	TextView priceText;
	TextView addressText;
	TextView phoneText;
	TextView timeText;
	ImageButton favoriteButton;
	View rootView;
	final MerchantListAdapter host;

	ReserveClickListener(MerchantListAdapter host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		// currentItem is read when the click happens, not captured when the listener is built, so
		// the outcome depends on which item the adapter set most recently.
		if (host.currentItem.getIndent().equals("0")) {
			ToastUtil.showToast(host.context, R.string.did_no_open_indent);
		} else {
			// 点击预约按钮进入预约界面
			Intent intent = new Intent(host.context, ReserveActivity.class);
			intent.putExtra("bui_id", host.currentItem);
			host.context.startActivity(intent);
		}
	}
	
	
}
