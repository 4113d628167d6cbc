/*
 * Lists PhoneSelectDialog.phones as one-line rows and reads the dialog's list on every call, so
 * the rows follow the list the dialog holds.
 */
package com.lornebex.client.ui.usercenter.recommend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornebex.client.R;

class PhoneSelectAdapter extends BaseAdapter {
    final PhoneSelectDialog dialog;

    PhoneSelectAdapter(PhoneSelectDialog dialog) {
        this.dialog = dialog;
    }

    public int getCount() {
        // A null phones list shows as zero rows, so the ListView never asks getView for items.
        return this.dialog.phones == null ? 0 : this.dialog.phones.size();
    }

    public Object getItem(int position) {
        return this.dialog.phones == null ? null : this.dialog.phones.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        String item = (String) getItem(position);
        PhoneItemHolder item_holder;
        // A recycled row reuses the holder from its tag instead of looking up the TextView again.
        if (view == null) {
            item_holder = new PhoneItemHolder(this.dialog);
            // Inflation uses the dialog's activity field, which is the parent activity when one
            // exists.
            view = LayoutInflater.from(this.dialog.activity).inflate(R.layout.select_phone_item, null);
            item_holder.phoneView = (TextView) view.findViewById(R.id.tv_phone);
            view.setTag(item_holder);
        } else {
            item_holder = (PhoneItemHolder) view.getTag();
        }
        item_holder.phoneView.setText(item);
        return view;
    }
}
