/*
 * Supplies the rows of a bank-card list from the cards list held by WithdrawDepositActivity. It
 * reads that list on every call instead of keeping a copy, so after the activity changes the list,
 * a notifyDataSetChanged call is enough to redraw. Each row shows a card's name, last digits, type
 * and a mark for the default card, with its views cached in a WithdrawCardViewHolder.
 */
package com.lornebex.client.ui.usercenter.manager.withdrawdepositmanage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.bean.BankCardBean;

class BankCardAdapter extends BaseAdapter
{
    final WithdrawDepositActivity activity;

    BankCardAdapter(WithdrawDepositActivity activity)
    {
        this.activity = activity;
    }

    public BankCardBean getBankCard(int index)
    {
        return activity.cards.get(index);
    }

    @Override
    public int getCount()
    {
        // A null list counts as zero rows, so the list view asks for no row views until cards is
        // set.
        return activity.cards == null ? 0 : activity.cards.size();
    }

    @Override
    public Object getItem(int position)
    {
        return getBankCard(position);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        WithdrawCardViewHolder _holder;
        // A newly inflated row stores its holder as the view tag, and a recycled row reuses that
        // holder instead of searching the view tree again.
        if (convertView == null) {
            _holder = new WithdrawCardViewHolder();
            convertView = LayoutInflater.from(activity.context).inflate(R.layout.bankcard_list_item, null);
            _holder.nameText = (TextView)convertView.findViewById(R.id.bankcard_name_tv);
            _holder.numberText = (TextView)convertView.findViewById(R.id.bankcard_num_tv);
            _holder.typeText = (TextView)convertView.findViewById(R.id.bankcard_type_tv);
            _holder.selectImage = (ImageButton)convertView.findViewById(R.id.select_img);

            convertView.setTag(_holder);
        }
        else {
            _holder = (WithdrawCardViewHolder)convertView.getTag();
        }

        BankCardBean _bean = activity.cards.get(position);
        _holder.nameText.setText(_bean.getWsc_address());
        _holder.numberText.setText("尾数" + _bean.getWsc_num());
        _holder.typeText.setText(_bean.getIdcard_type_alert());
        // Only the exact string "1" draws the marked icon and every other value draws the unmarked
        // one, so a recycled row never keeps the previous card's mark.
        if (_bean.getWsc_isdefault().equals("1")) {
            _holder.selectImage.setBackgroundResource(R.drawable.ic_member_doted);
        }
        else {
            _holder.selectImage.setBackgroundResource(R.drawable.ic_member_dot);
        }
        return convertView;
    }
}
