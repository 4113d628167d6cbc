/*
 * Lists saved merchant search history entries by name, each row with a delete button. The adapter
 * keeps the FinalDb handle and the items list so that SearchHistoryDeleteListener can remove an
 * entry from the list at once and from the database on a background executor. Rows reuse a
 * SearchHistoryHolder kept as the view's tag.
 */
package com.lornebex.client.ui.merchant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.dbbean.MerSearchHistoryBean;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class SearchHistoryAdapter extends BaseAdapter {

    private Context context;
    /**
     * Package-visible and held by reference, so the delete listener removes entries from this same
     * list.
     */
    List<MerSearchHistoryBean> items;
    FinalDb db;

    public SearchHistoryAdapter(Context context, FinalDb db, List<MerSearchHistoryBean> items) {
        super();
        this.context = context;
        this.db = db;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchHistoryHolder holder;
        // Only a new row inflates the layout and looks up the text and delete button; a recycled
        // row takes the holder from its tag.
        if (convertView == null) {
            holder = new SearchHistoryHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.mer_list_search_history_item, null);
            holder.text = (TextView) convertView.findViewById(R.id.tv_mer_history_text);
            holder.deleteButton = (ImageButton) convertView.findViewById(R.id.btn_mer_history_delete);
            convertView.setTag(holder);
        } else {
            holder = (SearchHistoryHolder) convertView.getTag();
        }
        holder.text.setText(items.get(position).getName());

        // A new listener is set on every bind, including recycled rows, so its captured position
        // always matches the row now shown. Keeping the old listener would target the entry the
        // view showed before.
        holder.deleteButton.setOnClickListener(new SearchHistoryDeleteListener(this, position));
        return convertView;
    }
}
