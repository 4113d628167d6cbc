/*
 * Row holder for the contact list that also listens to its own checkbox and writes each change
 * back into the shared contacts list.
 */
package com.lornebex.client.ui.usercenter.recommend;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

class ContactItemHolder implements CompoundButton.OnCheckedChangeListener {
    final BindingPhoneActivity activity;
    CheckBox checkBox;
    TextView nameView;
    TextView phoneView;
    /**
     * ContactsAdapter rewrites this on every bind, so a recycled row updates the contact it
     * currently shows.
     */
    int position;
    TextView bindingView;

    ContactItemHolder(BindingPhoneActivity activity) {
        this.activity = activity;
    }

    // Keeps the select-all box in sync with the check states of the single contacts.
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.activity.contacts.get(this.position).setIsChicked(isChecked ? 1 : 0);
        // The scan stops at the first unchecked contact: if select-all is on it is cleared, and if
        // it is off nothing changes. Select-all is turned on only when the last contact is reached
        // and is checked; for example, with three contacts all checked the scan passes i=0 and i=1
        // and sets it at i=2.
        int i = 0;
        while (i < this.activity.contacts.size()) {
            if (!this.activity.selectAllBox.isChecked() || this.activity.contacts.get(i).getIsChicked() != 0) {
                if (this.activity.selectAllBox.isChecked() || this.activity.contacts.get(i).getIsChicked() != 0) {
                    if (!this.activity.selectAllBox.isChecked()) {
                        if (this.activity.contacts.get(i).getIsChicked() == 1 &&
                                i == this.activity.contacts.size() - 1) {
                            this.activity.selectAllBox.setChecked(true);
                        }
                    }
                    ++i;
                } else {
                    break;
                }
            } else {
                this.activity.selectAllBox.setChecked(false);
                break;
            }
        }
    }
}
