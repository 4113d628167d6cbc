/*
 * Binds RecommendEntry items to rows that show a phone, a display name and an amount, reusing
 * inflated rows through a RecommendItemHolder tag. The entries list is held as given, so changes
 * to it appear after notifyDataSetChanged. It must not be null, because getCount calls size on it.
 */
package com.lornebex.client.ui.usercenter.recommend;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornebex.client.R;

import java.util.ArrayList;

public class RecommendAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<RecommendEntry> entries;

    public RecommendAdapter(Context context, ArrayList<RecommendEntry> entries) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.entries = entries;
    }

    public RecommendEntry getEntry(int position) {
        return entries.get(position);
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new row is inflated and given a holder; every row, new or recycled, is then
        // filled from its tag below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_myrec_list, null);
            RecommendItemHolder holder = new RecommendItemHolder();
            holder.phoneView = (TextView) convertView.findViewById(R.id.item_myrec_list_phone);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_myrec_list_name);
            holder.moneyView = (TextView) convertView.findViewById(R.id.item_myrec_list_money);
            convertView.setTag(holder);
        }

        RecommendItemHolder holder = (RecommendItemHolder) convertView.getTag();
        RecommendEntry entry = getEntry(position);
        holder.phoneView.setText(entry.getPhone());
        // A null or empty name falls back to the phone; for example, name "" with phone "123"
        // shows "123" in both views.
        holder.nameView.setText(TextUtils.isEmpty(entry.getName()) ? entry.getPhone() : entry.getName());
        // The amount string is shown as received with 元 appended; for example, "12.5" becomes
        // "12.5元".
        holder.moneyView.setText(entry.getMoney() + "元");
        return convertView;
    }
}
