/*
 * List adapter that shows a member's level history from the activity's logs list. Each row has a
 * level icon and a dot marking the member's current level. It also has a message, plus an optional
 * box of consumption sub rows that is rebuilt each time the row is bound. Count and items are read
 * live from activity.logs, so the adapter holds no copy of the data.
 */
package com.lornebex.client.ui.usercenter.member;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.bean.MemberLogBean;
import com.lornebex.client.ui.merchant.MerchantListAdapter;

import java.util.ArrayList;

class MemberLogAdapter extends BaseAdapter {

	/**
	 * Scratch fields that are reused across getView calls and are only valid during a single bind.
	 */
	private MemberLogViewHolder holder;
	private MemberLogBean log;
	private MemberLogBean.MemberLogSubBean subLog;

	/**
	 * Reads straight from the activity's list, so the position must be within activity.logs.
	 */
	public MemberLogBean getLogItem(int position) {
		return activity.logs.get(position);
	}
	final MemberInfoActivity activity;
	MemberLogAdapter(MemberInfoActivity val) {
		this.activity = val;
	}
	@Override
	public int getCount() {
		return activity.logs.size();
	}

	@Override
	public Object getItem(int position) {
		return getLogItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated once and then recycled. The MemberLogViewHolder kept in the tag avoids
		// repeated findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity)
					.inflate(R.layout.item_member_log, null);

			holder = new MemberLogViewHolder(this);
			holder.dot = (ImageView) convertView.findViewById(R.id.iv_dot);
			holder.vipIcon = (ImageView) convertView.findViewById(R.id.iv_vip);
			holder.message = (TextView) convertView.findViewById(R.id.tv_lvmsg);
			holder.logBox = (LinearLayout) convertView.findViewById(R.id.log_box);
			convertView.setTag(holder);
		} else {
			holder = (MemberLogViewHolder) convertView.getTag();
		}

		log = getLogItem(position);

		// A non-negative level id is used as an index into MerchantListAdapter.vipIcons. A
		// negative id shows the generic vip icon.
		if (log.getMg_level_id() >= 0)
			holder.vipIcon.setImageResource(MerchantListAdapter.vipIcons[log.getMg_level_id()]);
		else
			holder.vipIcon.setImageResource(R.drawable.vip);

		// The filled dot marks the entry whose level id equals the member's current vipLevel.
		// Every other entry gets the plain dot.
		if (activity.vipLevel == log.getMg_level_id())
			holder.dot.setImageResource(R.drawable.ic_member_doted);
		else
			holder.dot.setImageResource(R.drawable.ic_member_dot);

		holder.message.setText(log.getMg_alert());

		// A null log list hides the box. A non-null list, even an empty one, shows the box with
		// one sub row for each element.
		if (log.getLog_list() != null) {
			holder.logBox.setVisibility(View.VISIBLE);

			// Sub rows are rebuilt for the current entry. Any children left from a recycled
			// row are removed first.
			holder.logBox.removeAllViews();
			if (holder.logBox.getChildCount() <= 0) {
				ArrayList<MemberLogBean.MemberLogSubBean> logList = log.getLog_list();
				for (int i = 0; i < logList.size(); i++) {
					View subView = LayoutInflater.from(activity)
							.inflate(R.layout.sub_item_member_log, null);

					ImageView subVipIcon = (ImageView) subView.findViewById(R.id.iv_type);
					TextView subTime = (TextView) subView.findViewById(R.id.tv_time);
					TextView subConsume = (TextView) subView.findViewById(R.id.tv_consume);
					TextView subAccumulative = (TextView) subView.findViewById(R.id.tv_count);

					// The first sub row gets the "last" consumption icon and every later row gets
					// the "pass" icon. With three entries that gives last, pass, pass.
					if (i == 0)
						subVipIcon.setImageResource(R.drawable.ic_consume_last);
					else
						subVipIcon.setImageResource(R.drawable.ic_consume_pass);

					subLog = logList.get(i);

					// A null sub entry is still added as a row, but its text views keep the layout
					// defaults.
					if (subLog != null) {
						subTime.setText(subLog.getMl_first_time());
						subConsume.setText(
								activity.getResources().getString(R.string.consume_title_null) +
										subLog.getMl_consume());
						subAccumulative.setText(
								activity.getResources().getString(R.string.accumulative_null) +
										subLog.getTotal_consume());
					}

					holder.logBox.addView(subView);
				}
			}
		} else {
			holder.logBox.setVisibility(View.GONE);
		}

		return convertView;
	}
}
