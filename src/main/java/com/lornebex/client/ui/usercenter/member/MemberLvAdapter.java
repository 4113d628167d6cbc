/*
 * List adapter for the member level introduction. It reads rows live from the activity's levels
 * list. For each level it shows the icon, the alert text, and a filled dot when the level matches
 * the activity's current level.
 */
package com.lornebex.client.ui.usercenter.member;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.bean.MemberLvInfoBean;
import com.lornebex.client.ui.merchant.MerchantListAdapter;

class MemberLvAdapter extends BaseAdapter {

	private MemberLvViewHolder holder;
	private MemberLvInfoBean info;

	/**
	 * Reads straight from activity.levels, so positions must be within that list.
	 */
	public MemberLvInfoBean getLvInfo(int position) {
		return activity.levels.get(position);
	}
	final MemberIntroduceActivity activity;
	MemberLvAdapter(MemberIntroduceActivity activity) {
		this.activity = activity;
	}
	@Override
	public int getCount() {
		return activity.levels.size();
	}

	@Override
	public Object getItem(int position) {
		return getLvInfo(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when none is offered for reuse. Otherwise its cached
		// MemberLvViewHolder is taken back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity)
					.inflate(R.layout.item_member_lv, null);

			holder = new MemberLvViewHolder(this);
			holder.dot = (ImageView) convertView.findViewById(R.id.iv_dot);
			holder.vipIcon = (ImageView) convertView.findViewById(R.id.iv_vip);
			holder.message = (TextView) convertView.findViewById(R.id.tv_lvmsg);
			convertView.setTag(holder);
		} else {
			holder = (MemberLvViewHolder) convertView.getTag();
		}

		info = getLvInfo(position);

		// A non-negative level id indexes MerchantListAdapter.vipIcons. A negative id falls back
		// to the generic vip icon.
		if (info.getMg_level_id() >= 0)
			holder.vipIcon.setImageResource(MerchantListAdapter.vipIcons[info.getMg_level_id()]);
		else
			holder.vipIcon.setImageResource(R.drawable.vip);

		// The filled dot appears only on the level equal to activity.level.
		if (activity.level == info.getMg_level_id())
			holder.dot.setImageResource(R.drawable.ic_member_doted);
		else
			holder.dot.setImageResource(R.drawable.ic_member_dot);

		holder.message.setText(info.getMg_alert());

		return convertView;
	}
}
