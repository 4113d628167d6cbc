/*
 * Click handler that returns the user to shopping from a shop group in the cart, either by closing
 * the cart or by opening that shop's product list.
 */
package com.lornebex.client.ui.shoppingcart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lornebex.client.ui.delivery.product.MerProductListActivity;

class ContinueShoppingListener implements View.OnClickListener {
		TextView buiName;
		TextView takeoutView;
		TextView takeoutMoneyView;
		Button scrapUpButton;
		Context context;
		int buiId;
		
		@Override
		public void onClick(View v) {
			// When the cart was opened as a launch check, the caller gets RESULT_FINISH and the
			// cart closes rather than opening another product list. context must be an Activity
			// for these casts.
			if (ShoppingCartActivity.checkCartOnLaunch) {
				((Activity) context).setResult(ShoppingCartActivity.RESULT_FINISH);
                ((Activity) context).finish();
            } else {
                Intent intent = new Intent(context, MerProductListActivity.class);
                intent.putExtra("id", buiId + "");
                intent.putExtra("recover", true);
                ((Activity) context).startActivityForResult(intent, ShoppingCartAdapter.MODE_NORMAL);
            }
		}
}
