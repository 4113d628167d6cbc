/*
 * Each holder belongs to one goods row and is its cart button's click and animation listener.
 * onClick checks the address first, then the activity's isAnimating flag, then adds the product
 * and starts flyToCart; onAnimationEnd removes the flying copy and clears the flag. The flag and
 * the alert builder live on the activity, so every row sees them.
 */
package com.lornebex.client.ui.product;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.bean.ProductBean;
import com.lornebex.client.bean.ShoppingCartBean;
import com.lornebex.client.widget.AlertDialogBuilder;

import java.util.ArrayList;

/**
 * One goods row. Its cart button puts one unit of the row's product in the cart, once a delivery
 * address is chosen, and flies a copy of the picture to the cart.
 */
class GoodsViewHolder implements View.OnClickListener, Animation.AnimationListener {
	final GoodsListActivity activity;
	ImageView image;
	TextView nameText;
	TextView unitText;
	TextView priceText;
	TextView opriceText;
	TextView shopText;
	ImageButton cartButton;
	/**
	 * Set by GoodsAdapter on each bind; onClick reads it.
	 */
	ProductBean product;
	private ImageView flyView;

	GoodsViewHolder(GoodsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// An addressId of -1 means no address is chosen; the alert is shown and nothing is added.
		if (activity.addressId == -1) {
			// Built once and kept on the activity, so later taps from any row reuse it.
			if (activity.alertBuilder == null) {
				activity.alertBuilder = new AlertDialogBuilder(activity).setTitleVisible(true)
						.setMessageRes(R.string.no_takeout_adrr).setCancelable(false)
						.setLeftTextRes(R.string.no_add_addr).setRightTextRes(R.string.add_addr)
						.setOnRightClickListener(new AddressClickListener(this));
			}
			activity.alertBuilder.show();
			return;
		}
		// While a flight runs the whole tap is dropped, so the product is not added either.
		if (activity.isAnimating) {
			return;
		}
		// The cart receives one shop entry holding a single product line with quantity 1.
		ShoppingCartBean.BuiInfo bui = new ShoppingCartBean.BuiInfo();
		bui.setBui_id(product.getBui_id());
		bui.setBui_name(product.getBui_name());
		bui.setBui_takeout_free(product.getBui_takeout_free());
		bui.setBui_takeout_ship(product.getBui_takeout_ship());
		bui.setBui_takeout_money(product.getBui_takeout_money());
		ShoppingCartBean.BitInfo bit = new ShoppingCartBean.BitInfo();
		bit.setBit_id(product.getBit_id());
		bit.setBit_name(product.getBit_name());
		bit.setBui_id(product.getBui_id());
		bit.setItem_num(1);
		bit.setItem_price(product.getBit_price());
		bit.setItem_oprice(product.getBit_oprice());
		bit.setBit_pack_price(product.getBit_pack_price());
		bit.setBit_unit(product.getBit_unit());
		bit.setBit_dimg(product.getBit_dimg());
		bit.setBit_url(product.getBit_url());
		ArrayList<ShoppingCartBean.BitInfo> bits = new ArrayList<ShoppingCartBean.BitInfo>();
		bits.add(bit);
		bui.setBits(bits);
		activity.cart.add2ShoppingCart(bui);
		// The badge count is read back from the cart rather than incremented.
		activity.cartCount = activity.cart.getGoodsCount();
		activity.cartCountText.setText(activity.cartCount + "");
		activity.cartCountText.setVisibility(View.VISIBLE);
		flyToCart();
	}

	/**
	 * Moves and shrinks a copy of the picture onto the cart, whose window rectangle the activity
	 * measured once it had focus. Nothing flies before that or while the picture has no size.
	 */
	private void flyToCart() {
		if (activity.cartRect == null || image.getWidth() == 0 || image.getHeight() == 0) {
			return;
		}
		int[] location = new int[2];
		image.getLocationOnScreen(location);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(image.getWidth(), image.getHeight());
		params.leftMargin = location[0];
		// Screen coordinates include the status bar, while margins in the content frame start
		// below it.
		params.topMargin = location[1] - activity.statusBarHeight;
		flyView = new ImageView(activity);
		flyView.setImageDrawable(image.getDrawable());
		activity.getWindow().addContentView(flyView, params);

		AnimationSet set = new AnimationSet(false);
		// The default pivot is the top-left corner; a 200 by 200 picture flying to a 50 by 40 cart
		// scales by 0.25 and 0.2.
		set.addAnimation(new ScaleAnimation(1, activity.cartRect.width() * 1.0f / params.width,
				1, activity.cartRect.height() * 1.0f / params.height));
		// Moves the picture's top-left corner onto the cart's.
		set.addAnimation(new TranslateAnimation(0, activity.cartRect.left - params.leftMargin,
				0, activity.cartRect.top - params.topMargin));
		set.setDuration(500);
		set.setFillAfter(true);
		set.setAnimationListener(this);
		activity.cartShowAnim = set;
		// Set before the animation starts, so a second tap in the same frame is already refused.
		activity.isAnimating = true;
		flyView.startAnimation(set);
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.isAnimating = true;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		((ViewGroup) flyView.getParent()).removeView(flyView);
		// Cleared after the copy is removed, letting the next tap fly.
		activity.isAnimating = false;
	}
}
