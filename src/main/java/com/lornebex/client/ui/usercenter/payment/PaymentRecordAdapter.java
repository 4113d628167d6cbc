/*
 * Binds paymentList entries to sliding row views that reveal a delete control. Each new row wraps
 * the inflated record layout in a SlideItemView, keeps a RecordViewHolder as that view's tag, and
 * reports slides to the activity. Recycled rows are kept as they are and only rebound.
 */
package com.lornebex.client.ui.usercenter.payment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.bean.PaymentBean;
import com.lornebex.client.widget.ListEntry;
import com.lornebex.client.widget.SlideItemView;

class PaymentRecordAdapter extends BaseAdapter {
	final PaymentRecordActivity activity;

	PaymentRecordAdapter(PaymentRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.paymentList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.paymentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so an id does not follow a record after rows are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListEntry<PaymentBean> listEntry = activity.paymentList.get(position);
		PaymentBean bean = listEntry.data;
		RecordViewHolder holder;
		SlideItemView slideView;
		if (convertView == null) {
			slideView = new SlideItemView(activity);
			// Sliding is turned off while the content is assembled and turned back on once the row
			// is set up.
			slideView.setCanMove(false);
			holder = new RecordViewHolder(activity);
			convertView = activity.inflater.inflate(
					R.layout.record_main_list_item, null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.iv_record_icon);
			holder.merchantView = (TextView) convertView
					.findViewById(R.id.tv_record_merchant);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.tv_record_content);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.tv_record_time);
			holder.payNameView = (TextView) convertView
					.findViewById(R.id.tv_record_payname);
			holder.amountView = (TextView) convertView
					.findViewById(R.id.tv_record_amount);
			holder.stateView = (TextView) convertView
					.findViewById(R.id.tv_record_state);
			// The delete control is looked up in the SlideItemView itself, not in the inflated
			// content.
			holder.holderView = slideView.findViewById(R.id.holder);
			slideView.setOnSlideListener(activity);
			slideView.setContentView(convertView);
			// The tag goes on the SlideItemView because that is the view returned here, later
			// passed back as convertView and to the item click listener.
			slideView.setTag(holder);
			slideView.setCanMove(true);
			convertView = slideView;
		} else {
			holder = (RecordViewHolder) convertView.getTag();
			slideView = (SlideItemView) convertView;
		}

		holder.merchantView.setText(bean.getBuiName());
		holder.timeView.setText(bean.getTime());
		holder.payNameView.setText(R.string.seven_pay);
		holder.amountView.setText(bean.getMoney());
		// A confirm flag of 1 reads as confirmed; any other value, including the parser's default
		// 0, reads as awaiting confirmation.
		holder.stateView
				.setText(bean.getConfirm() == 1 ? activity.getResources()
						.getString(R.string.yet_confirm) : activity
						.getResources().getString(R.string.wait_confirm));
		holder.payNum = bean.getPayNum();
		// A new listener is attached on every bind, so a recycled row deletes the record it
		// currently shows.
		holder.holderView.setOnClickListener(new DeleteRecordClickListener(this, bean, slideView));
		listEntry.itemView = slideView;
		return convertView;
	}
}
