/*
 * Shows a titled dialog that lists phone numbers, reports the tapped number through
 * OnPhoneSelectedListener and then closes itself. PhoneSelectAdapter renders the list and reads
 * the phones and activity fields directly. A failure while showing or dismissing drops the Dialog,
 * after which show and dismiss do nothing.
 */
package com.lornebex.client.ui.usercenter.recommend;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lornebex.client.R;

import java.util.ArrayList;

public class PhoneSelectDialog implements AdapterView.OnItemClickListener {
    Activity activity;
    /**
     * Shared with PhoneSelectAdapter; the constructor stores the caller's list reference as given.
     */
    ArrayList<String> phones;
    private OnPhoneSelectedListener listener;
    private ListView listView;
    private PhoneSelectAdapter adapter;
    private Dialog dialog;
    private TextView titleView;

    public PhoneSelectDialog(Activity activity, String title, ArrayList<String> phones) {
        this.dialog = null;
        // When the activity is nested in a parent activity, the parent is kept for the adapter's
        // inflation, while the Dialog itself is built with the given activity.
        this.activity = activity.getParent() == null ? activity : activity.getParent();
        this.phones = phones;
        this.dialog = new Dialog(activity, R.style.myDialogTheme);
        this.adapter = new PhoneSelectAdapter(this);
        Window window = this.dialog.getWindow();
        View view = LayoutInflater.from(activity).inflate(R.layout.select_phone_dialog, null);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        listView = (ListView) view.findViewById(R.id.lv_center);
        titleView.setText(title);
        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener(this);
        window.setContentView(view);
    }

    public void show() {
        try {
            // A null dialog means an earlier show or dismiss threw.
            if (dialog == null || dialog.isShowing()) {
                return;
            }

            dialog.show();
        } catch (Throwable e) {
            e.printStackTrace();
            dialog = null;
        }
    }

    public void setOnPhoneSelectedListener(OnPhoneSelectedListener listener) {
        this.listener = listener;
    }

    public void dismiss() {
        try {
            if (dialog == null || !dialog.isShowing()) {
                return;
            }

            dialog.dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
            dialog = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The size check guards against clicks on a position past the end of the list; without a
        // listener a click neither reports a number nor closes the dialog.
        if (phones != null && phones.size() > position && listener != null) {
            listener.onPhoneSelected(phones.get(position));
            dismiss();
        }
    }
}
