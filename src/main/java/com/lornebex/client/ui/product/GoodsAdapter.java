/*
 * Binds activity.products to product_item rows, keeping the row's views in a GoodsViewHolder
 * stored in its tag. The holder is also the cart button's listener and is given the bound product
 * on each getView, so a recycled row acts on the product it now shows.
 */
package com.lornebex.client.ui.product;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.bean.ProductBean;
import com.lornebex.client.util.ImageUtil;

/**
 * Rows of the goods list: picture, name, unit, price, the original price struck through when
 * it is higher, the shop, and a button that puts one unit in the cart.
 */
class GoodsAdapter extends BaseAdapter {
	final GoodsListActivity activity;

	GoodsAdapter(GoodsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.products.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.products.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is the product's bit_id, not the position.
		return activity.products.get(position).getBit_id();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsViewHolder holder;
		// New views get a fresh holder; recycled ones reuse the holder kept in their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.product_item, parent, false);
			holder = new GoodsViewHolder(activity);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_product_item);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_product_name);
			holder.unitText = (TextView) convertView.findViewById(R.id.tv_product_unit);
			holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
			holder.opriceText = (TextView) convertView.findViewById(R.id.tv_oprice);
			// The strike-through paint flag is set once at inflation and stays with the recycled
			// view.
			holder.opriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			holder.shopText = (TextView) convertView.findViewById(R.id.tv_shop);
			holder.cartButton = (ImageButton) convertView.findViewById(R.id.ibtn_cart);
			holder.cartButton.setOnClickListener(holder);
			convertView.setTag(holder);
		} else {
			holder = (GoodsViewHolder) convertView.getTag();
		}
		ProductBean product = activity.products.get(position);
		// Rebound on every call, so a reused holder's cart button adds this row's product.
		holder.product = product;
		ImageUtil.setImage(holder.image, product.getBit_dimg(), R.drawable.default_pic_136);
		holder.nameText.setText(product.getBit_name());
		holder.unitText.setText(product.getBit_unit());
		// An empty or null unit hides the field.
		holder.unitText.setVisibility(TextUtils.isEmpty(product.getBit_unit()) ? View.GONE : View.VISIBLE);
		holder.priceText.setText(activity.getString(R.string.cny_sum, product.getBit_price()));
		// The original price shows only when it is strictly higher: oprice 12 and price 10 show it
		// struck through, while 10 and 10 leave it blank.
		holder.opriceText.setText(product.getBit_oprice() > product.getBit_price()
				? activity.getString(R.string.cny_sum, product.getBit_oprice()) : "");
		holder.shopText.setText(product.getBui_name());
		return convertView;
	}
}
