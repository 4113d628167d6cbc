/*
 * Turns the activity's items into list rows, each an inflated row layout wrapped in a
 * SlideItemView. getView styles a row by pp_isread: 1 gives the plain styling, lets the row slide
 * and wires its "holder" view to PayManageDeleteClickListener with the bean as tag; any other
 * value gives the highlighted styling and keeps the row fixed. currentSlide, set by
 * PayManageSlideListener, records the slid row so closeOpenItem can close it when another row
 * slides.
 */
package com.lornebex.client.ui.usercenter.manager.paymanage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.bean.MerPayManageBean;
import com.lornebex.client.widget.ListEntry;
import com.lornebex.client.widget.SlideItemView;

class PayManageAdapter extends BaseAdapter {
    final MerPayManageListActivity activity;
    /**
     * Reassigned on every getView call, so it is only valid for the row being bound.
     */
    ViewHolder holder;
    SlideItemView currentSlide;

    PayManageAdapter(MerPayManageListActivity merPayManageListActivity) {
        activity = merPayManageListActivity;
    }

    /**
     * Leaves the row alone when it is the one passed in, so sliding a row does not close itself.
     */
    final void closeOpenItem(View view) {
        if (null != currentSlide && currentSlide != view) {
            currentSlide.closeSlide();
        }
    }

    private void bindHolder(View convertView) {
        holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
        holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
        holder.fromText = (TextView) convertView.findViewById(R.id.tv_money_form);
        holder.amountText = (TextView) convertView.findViewById(R.id.tv_money);
        holder.statusText = (TextView) convertView.findViewById(R.id.tv_status);
        holder.payAmountText = (TextView) convertView.findViewById(R.id.tv_pay_money);
        holder.dividerView = convertView.findViewById(R.id.v_line);
        holder.container = (LinearLayout) convertView.findViewById(R.id.ll_item_container);
    }

    @Override
    public int getCount() {
        return activity.items.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ListEntry<MerPayManageBean> entry = activity.items.get(position);
        final SlideItemView slideView;

        if (convertView == null) {
            slideView = new SlideItemView(activity);
            convertView = LayoutInflater.from(activity).inflate(R.layout.mer_pay_manage_item, parent, false);
            holder = new ViewHolder(this);
            bindHolder(convertView);
            slideView.setContentView(convertView);
            // The holder is tagged on the outer SlideItemView, because that is what comes back as
            // convertView on reuse and is cast in the else branch.
            convertView = slideView;
            convertView.setTag(holder);
        } else {
            slideView = (SlideItemView) convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        // A fresh listener is set on every bind, replacing the one from the row's earlier use.
        slideView.setOnSlideListener(new PayManageSlideListener(this));

        MerPayManageBean bean = entry.data;

        holder.nameText.setText(bean.getName());
        holder.timeText.setText(bean.getTime());
        holder.fromText.setText(bean.getFrom());
        // The money string is shown after the currency resource as it came, with no formatting.
        holder.amountText.setText(activity.getResources().getString(R.string.product_rmb) + bean.getMoney());

        slideView.setBackgroundResource(bean.getPp_isread() == 1 ? R.drawable.item_block_bg_selector : R.drawable.item_block_normal_bg);
        // Read rows use the white container, dark text and gray icon; unread rows use the colored
        // container, white text and green icon, so each branch must set every color the other
        // sets, or a recycled row keeps the old one.
        if (bean.getPp_isread() == 1) {// 是否读
            holder.statusText.setText(R.string.current_state_confirm);

            holder.container.setBackgroundColor(activity.getResources().getColor(R.color.white));
            holder.nameText.setTextColor(activity.getResources().getColor(R.color.black));
            holder.timeText.setTextColor(activity.getResources().getColor(R.color.gray));
            holder.statusText.setTextColor(activity.getResources().getColor(R.color.gray));
            holder.fromText.setTextColor(activity.getResources().getColor(R.color.black));
            holder.payAmountText.setTextColor(activity.getResources().getColor(R.color.gray));
            holder.amountText.setTextColor(activity.getResources().getColor(R.color.gray));
            holder.dividerView.setBackgroundColor(activity.getResources().getColor(R.color.divider));
            holder.nameText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_pay_gray, 0, 0, 0);
        } else {// 否则显示新消息
            holder.statusText.setText(R.string.current_state_no_confirm);
            holder.container.setBackgroundColor(activity.getResources().getColor(R.color.m74c159));
            holder.statusText.setTextColor(activity.getResources().getColor(R.color.white));
            holder.nameText.setTextColor(activity.getResources().getColor(R.color.white));
            holder.timeText.setTextColor(activity.getResources().getColor(R.color.white));
            holder.fromText.setTextColor(activity.getResources().getColor(R.color.white));
            holder.payAmountText.setTextColor(activity.getResources().getColor(R.color.white));
            holder.amountText.setTextColor(activity.getResources().getColor(R.color.mfffc02));
            holder.dividerView.setBackgroundColor(activity.getResources().getColor(R.color.m9dd886));
            holder.nameText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_pay_green, 0, 0, 0);
        }
        // 只有已读的条目可以滑动
        slideView.setCanMove(bean.getPp_isread() == 1);

        if (bean.getPp_isread() == 1) {
            View holderView = slideView.findViewById(R.id.holder);
            // The delete listener reads the bean from this tag, so it must be set for the row's
            // current data.
            holderView.setTag(bean);
            holderView.setOnClickListener(new PayManageDeleteClickListener(this));
        }
        // Recycled rows may have been left open, so each bind closes the slide.
        slideView.closeSlide();
        // Lets the entry reach the view now showing it.
        entry.itemView = slideView;
        return convertView;
    }
}
