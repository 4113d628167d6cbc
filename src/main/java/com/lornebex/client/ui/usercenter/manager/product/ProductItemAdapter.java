/*
 * Binds a flat list of TakeoutItemBean entries into a pinned-section list, where beans whose
 * getType() is 1 render as category headers and the rest as product rows. getItemViewType returns
 * each bean's type, and isSectionViewType tells the pinned list which type is a header. Product
 * rows reuse recycled views through an ItemViewHolder kept in the view tag. Each bind fills in the
 * name, the formatted price and the paused status, and hands the image URL to the shared
 * ImageLoader instance.
 */
package com.lornebex.client.ui.usercenter.manager.product;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lornebex.client.R;
import com.lornebex.client.dbbean.TakeoutItemBean;
import com.lornebex.client.util.RegexUtils;
import com.lornebex.client.widget.PinnedSectionAdapter;

import java.util.List;

public class ProductItemAdapter extends BaseAdapter implements
		PinnedSectionAdapter {

	private Activity activity;
	private ImageLoader imageLoader;
	private List<TakeoutItemBean> items;
	/**
	 * Scratch references for the row being bound; both are overwritten on each getView call.
	 */
	private TakeoutItemBean currentItem;
	private ItemViewHolder holder;

	public ProductItemAdapter(Activity activity,
			List<TakeoutItemBean> takeoutTypeBeans) {
		this.activity = activity;
		this.items = takeoutTypeBeans;
		imageLoader = ImageLoader.getInstance();
	}

	private void initHolder(View convertView) {
		holder.imageView = (ImageView) convertView.findViewById(R.id.iv_img);
		holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
		holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
		holder.leftView = (TextView) convertView.findViewById(R.id.tv_left);
	}

	@Override
	public boolean isSectionViewType(int viewType) {
		return viewType == 1;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Positions past the end are clamped to the last element, so with 3 items position 5 returns
	 * item 2. An empty list clamps to -1 and returns null instead of throwing.
	 */
	public TakeoutItemBean getItemAt(int location) {
		if (location >= items.size())
			location = items.size() - 1;
		return location < 0 ? null : items.get(location);
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the product's bit_id, and positions past the end map to the last item, as in
		// getItemAt.
		if (position > 0 && position >= items.size())
			position = items.size() - 1;
		return items.get(position).getBit_id();
	}

	/**
	 * ListView needs every view type below this count, so bean types are expected to be 0 or 1.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// -1 equals ListView's ignore type, so a position with no bean gets a view that is never
		// recycled.
		return getItemAt(position) != null ? getItemAt(position).getType() : -1;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup container) {
		// Header rows are inflated fresh on every call and do not use the recycled view. The casts
		// require the inflated root to be a TextView.
		currentItem = getItemAt(position);
		View view;
		// type 1 rows are section headers
		if (currentItem.getType() == 1) {
			view = LayoutInflater.from(activity).inflate(
					R.layout.tv_takeout_type, null);
			((TextView) view).setText(currentItem.getBic_name());
			((TextView) view).setGravity(Gravity.CENTER_VERTICAL);
		} else {
			// On a fresh inflate, initHolder fills this new holder and it becomes the tag; on
			// reuse it is replaced by the tagged holder.
			holder = new ItemViewHolder(this);
			if (contentView == null) {
				contentView = LayoutInflater.from(activity).inflate(
						R.layout.item_product, null);
				initHolder(contentView);
				contentView.setTag(holder);
			} else {
				holder = (ItemViewHolder) contentView.getTag();
			}
			holder.nameView.setText(currentItem.getBit_name());
			holder.priceView.setText(activity.getString(R.string.price_format,
					RegexUtils.formatPrice(currentItem.getBit_price())));
			// A paused item shows the no_show text. Otherwise the text is cleared, so a recycled
			// row does not keep a previous item's label.
			if (currentItem.getIsPause()) {
				holder.leftView.setText(R.string.no_show);
			} else {
				holder.leftView.setText("");
			}
			imageLoader.displayImage(currentItem.getBit_dimg(), holder.imageView);
			view = contentView;
		}
		return view;
	}
}
