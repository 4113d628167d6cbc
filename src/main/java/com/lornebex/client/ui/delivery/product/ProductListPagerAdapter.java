/*
 * Feeds a ViewPager of full product pages, one per entry of activity.visibleItems, and holds the
 * two count helpers that the add and subtract listeners call after changing an item's nums.
 * instantiateItem fills a recycled page from its item and attaches new listeners that read the
 * item from each button's tag. updateCountView switches a page between its add button and its
 * count group. updateCount moves a type's item_num by one and refreshes its badge and the lists.
 */
package com.lornebex.client.ui.delivery.product;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.bean.TakeoutTypeBean;
import com.lornebex.client.dbbean.TakeoutItemBean;
import com.lornebex.client.util.ImageUtil;

/**
 * Detail pages reuse a fixed ring of views stored in activity.previewPageViews, indexed by position
 * modulo pageCount.
 */
class ProductListPagerAdapter extends PagerAdapter {
	final MerProductListActivity activity;
	final LayoutInflater inflater;

	private int pageCount;
	final int imageWidth;
	final int imageHeight;

	/**
	 * Item most recently bound by instantiateItem; because the pager also builds neighbouring
	 * pages, it need not be the page on screen.
	 */
	TakeoutItemBean currentItem;

	ProductListPagerAdapter(MerProductListActivity activity, LayoutInflater inflater, int imageWidth, int imageHeight) {
		this.activity = activity;
		this.inflater = inflater;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		// The slot count is the limit on each side, plus the current page, plus one spare. A limit
		// of 1 gives 4 slots, so any four consecutive positions land in different slots, while
		// positions 0 and 4 share one; the limit is read only once, here.
		pageCount = activity.previewPager.getOffscreenPageLimit() * 2 + 1 + 1;
		// Pads the shared list with null slots; a slot stays null until instantiateItem first
		// inflates a view for it.
		for (int j = activity.previewPageViews.size(); j < pageCount; j ++)
			activity.previewPageViews.add(null);
	}

	/**
	 * A count above zero shows the group with the number and hides button; zero or below does the
	 * reverse. button may be null.
	 */
	final void updateCountView(int count, View groupView, TextView numberView, Button button) {
		if (count > 0) {
			groupView.setVisibility(View.VISIBLE);
			if (button != null)
				button.setVisibility(View.GONE);
			numberView.setText("" + count);
		} else {
			if (button != null)
				button.setVisibility(View.VISIBLE);
			groupView.setVisibility(View.GONE);
		}
		if (activity.searching && activity.searchAdapter != null)
			activity.searchAdapter.notifyDataSetChanged();
	}

	/**
	 * trueIndex, when not -1, chooses the type in place of position. A null from either lookup
	 * skips the whole update, including the list refreshes.
	 */
	final void updateCount(int position, boolean incremental, int trueIndex) {
		TakeoutTypeBean type = null;
		TextView typeView = null;
		if (trueIndex != -1) {
			type = activity.typeItems.get(trueIndex);
			typeView = activity.typeViews.get(trueIndex);
		} else {
			type = activity.typeItems.get(position);
			typeView = activity.typeViews.get(position);
		}
		if (type != null && typeView != null) {
			if (incremental) {
				type.item_num++;
			} else {
				type.item_num--;
			}
			typeView.setText("" + type.item_num);
			// The badge shows only for a positive count on a type whose bic_istype is not 1. In
			// every other case item_num is reset to 0, so a bic_istype 1 type going from 0 to 1 is
			// stored back as 0.
			if (type.item_num > 0 && type.getBic_istype() != 1) {
				typeView.setVisibility(View.VISIBLE);
			} else {
				type.item_num = 0;
				typeView.setVisibility(View.INVISIBLE);
			}
			if (activity.searching && activity.searchAdapter != null)
				activity.searchAdapter.notifyDataSetChanged();
			activity.itemAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(activity.previewPageViews
				.get(position % pageCount));
	}

	@Override
	public int getCount() {
		return activity.visibleItems.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged rebuild every live page, so each one is rebound
		// to the current item data.
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// A slot's view may last have shown another position; only its holder is reused, and every
		// widget is rebound below.
		View view = activity.previewPageViews.get(position % pageCount);
		if (view == null) {
			view = inflater.inflate(R.layout.item_vp_product_item, null);
			RowHolder holder = new RowHolder();
			holder.nameView = (TextView) view.findViewById(R.id.tv_name);
			holder.imageView = (ImageView) view.findViewById(R.id.iv_img);
			holder.priceView = (TextView) view.findViewById(R.id.tv_price);
			holder.introduceView = (TextView) view.findViewById(R.id.tv_introduce);
			holder.addButton = (ImageButton) view.findViewById(R.id.btn_plus);
			holder.addSpecialButton = (Button) view.findViewById(R.id.btn_plus_);
			holder.subButton = (ImageButton) view.findViewById(R.id.btn_sub);
			holder.numView = (TextView) view.findViewById(R.id.tv_num);
			holder.unitView = (TextView) view.findViewById(R.id.tv_unit);
			holder.selectNumLayout = view.findViewById(R.id.select_num);
			holder.collectButton = (ImageButton) view.findViewById(R.id.ibtn__collect);
			holder.introduceView.setMovementMethod(ScrollingMovementMethod.getInstance());
			view.setTag(holder);
			activity.previewPageViews.set(position % pageCount, view);
		}
		RowHolder rowHolder = (RowHolder) view.getTag();
		TakeoutItemBean itemBean = activity.visibleItems.get(position);
		currentItem = itemBean;

		// 判断是否营业中
		if (activity.takeoutSet == null || activity.takeoutSet.getBui_open_status() == 1) {
			// With no takeoutSet, or a bui_open_status of 1, the first add button is disabled; the
			// count group's plus button is not touched.
			rowHolder.addSpecialButton.setEnabled(false);
		} else {
			rowHolder.addSpecialButton.setEnabled(true);
		}

		rowHolder.collectButton.setTag(currentItem);
		if (currentItem.getIscollection() == 1) {
			rowHolder.collectButton.setImageResource(R.drawable.ic_heart_collection_checked);
		} else {
			rowHolder.collectButton.setImageResource(R.drawable.ic_heart_collection_default);
		}
		rowHolder.collectButton.setOnClickListener(new ProductCollectClickListener(this,rowHolder));
		rowHolder.nameView.setText(itemBean.getBit_name());
		if (!TextUtils.isEmpty(itemBean.getBit_unit())) {
			rowHolder.unitView.setText(itemBean.getBit_unit());
			rowHolder.unitView.setVisibility(View.VISIBLE);
		} else {
			rowHolder.unitView.setVisibility(View.GONE);
		}
		ImageUtil.setImage(null, rowHolder.imageView, itemBean.getBit_dimg_big(),
				R.drawable.default_pic_330lan, imageWidth, imageHeight);
		rowHolder.priceView.setText(activity.getString(R.string.price_format, itemBean.getFormatBit_price()));
		rowHolder.introduceView.setText(activity.getString(R.string.introduce, itemBean.getBit_desc()));
		updateCountView(itemBean.nums, rowHolder.selectNumLayout, rowHolder.numView, rowHolder.addSpecialButton);
		rowHolder.addSpecialButton.setTag(currentItem);
		// addSpecialButton gets ProductAddClickListener, which also fills cartItems, and addButton
		// gets ProductAddSpecialClickListener, which only counts.
		rowHolder.addSpecialButton.setOnClickListener(new ProductAddClickListener(this, rowHolder));
		rowHolder.addButton.setTag(currentItem);

		rowHolder.addButton.setOnClickListener(new ProductAddSpecialClickListener(this, rowHolder));
		rowHolder.subButton.setTag(currentItem);
		rowHolder.subButton.setOnClickListener(new ProductSubClickListener(this, rowHolder));

		((ViewPager) container).addView(view);
		return view;
	}

}
