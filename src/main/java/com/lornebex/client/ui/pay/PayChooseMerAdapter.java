/*
 * Backs a merchant list with the activity's merList, which is read afresh on every call, so the
 * rows reflect whatever that list holds when the view refreshes. Each row is inflated once from
 * item_pay_choose_mer and recycled through a PayChooseMerViewHolder stored as the row's tag. Each
 * getView refills the image, name, address and distance. The row whose bui_id equals the
 * activity's buiId is marked as chosen in orange, and every other row shows the pay label in blue.
 */
package com.lornebex.client.ui.pay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.bean.PayChooseMerBean;
import com.lornebex.client.util.ImageUtil;

class PayChooseMerAdapter extends BaseAdapter {
	final PayChooseMerListActivity activity;

	public PayChooseMerAdapter(PayChooseMerListActivity activity) {
		super();
		this.activity = activity;
		// The colors are resolved once here, so getView only has to set an int on each call.
		selectedColor = activity.getResources().getColor(R.color.orange);
		unselectedColor = activity.getResources().getColor(R.color.blue);
	}

	private int selectedColor;
	private int unselectedColor;
	/**
	 * holder and bean are fields shared across getView calls rather than locals; each call
	 * overwrites both before using them.
	 */
	private PayChooseMerViewHolder holder;
	private PayChooseMerBean bean;

	public PayChooseMerBean getMerAt(int position) {
		return activity.merList.get(position);
	}

	@Override
	public int getCount() {
		return activity.merList.size();
	}

	@Override
	public Object getItem(int position) {
		return getMerAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.item_pay_choose_mer, null);
			holder = new PayChooseMerViewHolder(this);
			holder.imageView = (ImageView) view.findViewById(R.id.iv_img);
			holder.nameView = (TextView) view.findViewById(R.id.tv_name);
			holder.addrView = (TextView) view.findViewById(R.id.tv_addr);
			holder.distanceView = (TextView) view.findViewById(R.id.tv_distance);
			holder.chooseView = (TextView) view.findViewById(R.id.tv_choose);
			view.setTag(holder);
		} else {
			holder = (PayChooseMerViewHolder) view.getTag();
		}
		bean = getMerAt(position);
		ImageUtil.setImage(parent, holder.imageView, bean.getBui_img(), R.drawable.default_pic_150);
		holder.nameView.setText(bean.getBui_name());
		holder.addrView.setText(bean.getBui_address());
		holder.distanceView.setText(bean.getBui_distance());
		// equals is called on the bean's id, so a null bui_id throws, while a null buiId simply
		// leaves every row unselected.
		if (bean.getBui_id().equals(activity.buiId)) {
			holder.chooseView.setText(R.string.pay_chose);
			holder.chooseView.setTextColor(selectedColor);
		} else {
			holder.chooseView.setText(R.string.pay_now);
			holder.chooseView.setTextColor(unselectedColor);
		}
		return view;
	}
}
