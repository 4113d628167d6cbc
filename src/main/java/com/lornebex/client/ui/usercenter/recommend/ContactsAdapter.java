/*
 * Feeds BindingPhoneActivity.contacts to the contact ListView and reuses row views through a
 * ContactItemHolder stored as the view tag. Each bind copies the name, the dash-separated phone,
 * the check state and the binding label into the row. The holder's checkbox listener writes check
 * changes back into the same shared list.
 */
package com.lornebex.client.ui.usercenter.recommend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.dbbean.ContactsBean;
import com.lornebex.client.util.PhoneFormatUtil;

class ContactsAdapter extends BaseAdapter {
    final BindingPhoneActivity activity;

    ContactsAdapter(BindingPhoneActivity activity) {
        this.activity = activity;
    }

    public int getCount() {
        return this.activity.contacts == null ? 0 : this.activity.contacts.size();
    }

    public Object getItem(int position) {
        return this.activity.contacts == null ? null : this.activity.contacts.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A missing or empty list yields a null row view; getCount already reports 0 when the list
        // is null.
        if (this.activity.contacts == null || this.activity.contacts.isEmpty()) {
            return null;
        }

        final ContactItemHolder holder;

        if (convertView == null) {
            holder = new ContactItemHolder(this.activity);
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.recommend_phone_item, null);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_phone);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_binding_name);
            holder.phoneView = (TextView) convertView.findViewById(R.id.tv_binding_phone);
            holder.bindingView = (TextView) convertView.findViewById(R.id.tv_binding);
            holder.checkBox.setOnCheckedChangeListener(holder);
            convertView.setTag(holder);
        } else {
            holder = (ContactItemHolder) convertView.getTag();
        }

        ContactsBean contact = this.activity.contacts.get(position);
        // Position has to be set before setChecked, because setChecked fires the holder's listener
        // when the state changes, and that listener writes to the contact at this position.
        holder.position = position;
        holder.checkBox.setChecked(contact.getIsChicked() == 1);
        holder.checkBox.setTag(position);
        holder.nameView.setText(contact.getName());
        // The separator "-" affects only the displayed text; the phone string stored in the
        // contact stays as it is.
        holder.phoneView.setText(PhoneFormatUtil.insertSeparator(contact.getPhone(), "-"));

        // Binding states 1 and 2 pick the label text; state 0 hides the label, so its text is not
        // set.
        if (contact.getIsBinding() == 1) {
            holder.bindingView.setText(R.string.is_binding);
        } else if (contact.getIsBinding() == 2) {
            holder.bindingView.setText(R.string.is_binding_by_other);
        }

        holder.bindingView.setVisibility(contact.getIsBinding() == 0 ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
