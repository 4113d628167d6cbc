/*
 * Shows the activity's cards list as bankcard_item rows, reading the list through the activity on
 * every call so it reflects the current contents. Binding a row also records the default card's
 * position on the activity, which BankCardItemClickListener compares against to skip re-selecting
 * the current default.
 */
package com.lornebex.client.ui.usercenter.manager.withdrawdepositmanage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.bean.BankCardBean;

class BankCardListAdapter extends BaseAdapter {
    
    private final MyBankCardsActivity activity;

    BankCardListAdapter(MyBankCardsActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.cards == null ? 0 : activity.cards.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BankCardViewHolder holder = null;
        if (convertView == null) {
            holder = new BankCardViewHolder();
            convertView = LayoutInflater.from(activity.context).inflate(R.layout.bankcard_item, null);
            holder.container = (LinearLayout) convertView.findViewById(R.id.bankcard_item_ll);
            holder.cardTv = (TextView) convertView.findViewById(R.id.card_tv);
            holder.cardTypeTv = (TextView) convertView.findViewById(R.id.card_type_tv);
            holder.defaultTv = (TextView) convertView.findViewById(R.id.default_tv);
            holder.tailNumTv = (TextView) convertView.findViewById(R.id.tail_num_tv);
            holder.possessorTv = (TextView) convertView.findViewById(R.id.possessor_tv);
            // The background is picked once per inflated row, so a recycled row keeps its color
            // whichever card it later shows.
            if (activity.randomOdd()) {
                holder.container.setBackgroundResource(R.drawable.bank_card_green);
            } else {
                holder.container.setBackgroundResource(R.drawable.bank_card_yellow);
            }
            convertView.setTag(holder);
        } else {
            holder = (BankCardViewHolder) convertView.getTag();
        }
        BankCardBean item = activity.cards.get(position);
        holder.cardTv.setText(item.getWsc_address());
        holder.tailNumTv.setText(item.getWsc_num());
        holder.cardTypeTv.setText(item.getIdcard_type_alert());
        holder.possessorTv.setText(item.getWsc_user());
        // defaultPosition is set only when a default row is bound and is not reset by other rows,
        // so it holds the last default card that was bound.
        if (item.getWsc_isdefault().equals("1")) {
            holder.defaultTv.setVisibility(View.VISIBLE);
            activity.defaultPosition = position;
        } else {
            holder.defaultTv.setVisibility(View.GONE);
        }
        return convertView;
    }
}
