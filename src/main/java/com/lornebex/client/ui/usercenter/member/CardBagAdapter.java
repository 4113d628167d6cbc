/*
 * Shows one row for each entry in the activity's members list, with the merchant name, the
 * discount and the card image. Rows are recycled through a CardBagViewHolder kept in the view tag.
 * The holder also keeps the row's bui_id, which CardBagItemClickListener reads.
 */
package com.lornebex.client.ui.usercenter.member;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.bean.MemberInfoBean;
import com.lornebex.client.util.ImageUtil;

class CardBagAdapter extends BaseAdapter {

	final MyCardBagActivity activity;

	CardBagAdapter(MyCardBagActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null members list counts as empty, so nothing is drawn before the first load.
		return activity.members == null ? 0 : activity.members.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		CardBagViewHolder viewHolder = null;
		// Only a new row is inflated and bound; a recycled row reuses the holder stored in its
		// tag.
		if (view == null) {
			view = activity.inflater.inflate(R.layout.my_card_bag_list_item, parent, false);
			viewHolder = new CardBagViewHolder(this);
			bindCardViews(viewHolder, view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (CardBagViewHolder) view.getTag();
		}
		MemberInfoBean member = activity.members.get(position);
		viewHolder.merchantName.setText(member.getBui_name());
		viewHolder.discount.setText(member.getMg_discount() + activity.getApplication().getString(R.string.fold_title));
		ImageUtil.setImage(parent, viewHolder.cardImage, member.getBui_member_bg(), R.drawable.card_small_bg_blue);
		// Stored on the holder so that a tap on this row opens the matching merchant.
		viewHolder.buiId = member.getBui_id();
		return view;
	}

	private void bindCardViews(CardBagViewHolder holder, View view) {
		holder.cardImage = (ImageView) view.findViewById(R.id.iv_card_img);
		holder.merchantName = (TextView) view.findViewById(R.id.tv_card_mername);
		holder.discount = (TextView) view.findViewById(R.id.tv_card_discount);
		holder.cardBackground = (LinearLayout) view.findViewById(R.id.ll_card_cardbg);
	}
}
