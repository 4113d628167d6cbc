/*
 * Lets the user send one SMS invite and then posts that phone as a puser_spread_bind request. The
 * select button opens the system contact picker, and onActivityResult hands the picked URI to
 * readContactPhones, which puts a number into phoneInput directly or through PhoneSelectDialog.
 * The send button checks the cleaned number before ShareHelper sends the SMS. sendSmsInvite, its
 * retry and the success handler all work on phoneInput, so that field is the state shared by
 * picking, sending and binding.
 */
package com.lornebex.client.ui.usercenter.recommend;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.ui.share.ShareHelper;
import com.lornebex.client.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Recommends one friend: the phone is typed or taken from a contact, the invite goes out by SMS,
 * and once it is sent the phone is bound to the user on the server.
 */
public class GeneralizeByContactsActivity extends BaseActivity implements View.OnClickListener {
    static final String BIND_ACTION = "puser_spread_bind";
    /**
     * Request code for the contact picker; onActivityResult acts only on a result carrying it.
     */
    private static final int PICK_CONTACT = 1;

    EditText phoneInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generalize_by_contacts);
        setTitle(R.string.i_want_recommend);
        phoneInput = (EditText) findViewById(R.id.edt_phone);
        findViewById(R.id.tv_select).setOnClickListener(this);
        findViewById(R.id.ben_sent).setOnClickListener(this);
    }

    /** The typed phone without the separators PhoneFormatUtil inserts. */
    private String getPhone() {
        return phoneInput.getText().toString().replaceAll("\\s", "");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_select) {
            try {
                // Starting the picker can throw when no app handles picking a contact, so a
                // failure becomes a toast instead of a crash.
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), PICK_CONTACT);
            } catch (Exception e) {
                ToastUtil.show(this, R.string.get_contacts_error);
            }
        } else if (v.getId() == R.id.ben_sent) {
            String phone = getPhone();
            // Length is counted after getPhone drops whitespace: a typed "123 4567 8901" becomes
            // 12345678901, 11 characters, and is sent; any other length stops here with a toast.
            if (phone.length() != 11) {
                ToastUtil.show(this, R.string.phone_num_error);
            } else {
                ShareHelper.sendSmsToOne(this, getString(R.string.recommend_sms_text), phone,
                        new SmsShareResultListener(this));
            }
        }
    }

    /**
     * Reads the numbers of the picked contact. One number goes straight into the input; several
     * are offered in a PhoneSelectDialog titled with the contact's name.
     */
    private void readContactPhones(Uri contactUri) {
        ArrayList<String> phones = new ArrayList<String>();
        String name = "";
        Cursor cursor = null;
        try {
            // Phone rows are matched by CONTACT_ID, taken as the last path segment of the picked
            // contact URI, and only the name and number columns are read.
            cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
                    new String[]{contactUri.getLastPathSegment()}, null);
            while (cursor != null && cursor.moveToNext()) {
                name = cursor.getString(0);
                // Spaces and dashes are stripped before the duplicate check, so "123-4567" and
                // "123 4567" count as one number; name ends up holding the value from the last row
                // read.
                String phone = cursor.getString(1).replaceAll("[\\s-]", "");
                if (!phones.contains(phone)) {
                    phones.add(phone);
                }
            }
        } catch (Exception e) {
            ToastUtil.show(this, R.string.get_phone_error);
            // When the query fails, the method stops after the error toast and leaves the input
            // untouched; the finally block still closes the cursor.
            return;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (phones.isEmpty()) {
            ToastUtil.show(this, R.string.get_phone_none);
        } else if (phones.size() == 1) {
            // A single number takes the same PhoneInsertListener path as a choice made in the
            // dialog.
            new PhoneInsertListener(this).onPhoneSelected(phones.get(0));
        } else {
            PhoneSelectDialog dialog = new PhoneSelectDialog(this, name, phones);
            dialog.setOnPhoneSelectedListener(new PhoneInsertListener(this));
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or a result without a contact URI, is ignored.
        if (requestCode == PICK_CONTACT && resultCode == RESULT_OK && data != null && data.getData() != null) {
            readContactPhones(data.getData());
        }
    }

    /** Called once the invite SMS is sent: binds the phone to the user as a recommendation. */
    void sendSmsInvite() {
        Map<String, String> params = new HashMap<String, String>();
        // The phone is read from the input at call time, so a retry through onRetryRequests sends
        // whatever the field holds then.
        params.put("phones", getPhone());
        requestData(BIND_ACTION, params, true);
    }

    @Override
    public void onRequestSuccess(String method, String data) {
        if (method.equals(BIND_ACTION)) {
            ToastUtil.show(this, R.string.binding_success);
            // The field is cleared only after the bind succeeds; on failure it keeps the number
            // for a retry.
            phoneInput.setText("");
        }
    }

    @Override
    public void onRequestFailed(String method, String message) {
        // Any failed request, not only the bind, hides the loading indicator and shows the failure
        // message.
        loadingHelper.dismiss();
        ToastUtil.show(this, message);
    }

    @Override
    public void onRetryRequests(Collection<String> methods) {
        if (methods.contains(BIND_ACTION)) {
            sendSmsInvite();
        }
    }
}
