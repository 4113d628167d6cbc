/*
 * BindingRefreshTask starts the work on RequestManager.executor; the binding states are then asked
 * from the server in one request and the list is sorted by the reply. Replies go to
 * PhoneBindingTask and BindingSubmitTask on the executor, and results reach the screen through
 * BindingHandler messages and BindingFinishTask. On submit, the checked free phones are gathered
 * into phonesToBind and sent the invite SMS, and bindRemainingPhones sends the bind request for
 * whatever phonesToBind still holds. contacts and phonesToBind are used from both the executor and
 * the main thread.
 */
package com.lornebex.client.ui.usercenter.recommend;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.dbbean.ContactsBean;
import com.lornebex.client.net.RequestManager;
import com.lornebex.client.ui.share.ShareHelper;
import com.lornebex.client.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's contacts with their binding state (0 free, 1 bound to this user, 2 bound by another).
 * Checked free contacts get the invite SMS and are then bound to the user on the server.
 */
public class BindingPhoneActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used both as the request method and as the key of the reply's array.
     */
    private static final String CHECK_ACTION = "puser_spread_check";
    /**
     * The same bind action as GeneralizeByContactsActivity.
     */
    private static final String BIND_ACTION = GeneralizeByContactsActivity.BIND_ACTION;

    /**
     * Swapped whole by loadContacts; other methods change its beans and their order in place.
     */
    List<ContactsBean> contacts = new ArrayList<ContactsBean>();
    ContactsAdapter contactAdapter;
    CheckBox selectAllBox;
    ListView contactList;
    LoadingDialog loadingDialog;
    /** Phones picked for binding that are not bound yet. */
    List<String> phonesToBind = new ArrayList<String>();
    /**
     * Receives message 1, sent to start the state query, and message 2, sent when that query
     * fails.
     */
    Handler handler = new BindingHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_phone);
        setTitle(R.string.binding_user);
        contactList = (ListView) findViewById(R.id.lv_recommend_phone);
        selectAllBox = (CheckBox) findViewById(R.id.cb_all);
        // A click listener, not a change listener: ContactItemHolder sets this box itself.
        selectAllBox.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        loadingDialog = new LoadingDialog(this).setMessage(R.string.loading_phone);
        loadingDialog.show();
        // Contacts load on the shared executor, keeping the provider query off the main thread.
        RequestManager.executor.execute(new BindingRefreshTask(this));
    }

    /** Reads every contact phone, one row per distinct number. Runs on the executor. */
    void loadContacts() {
        List<ContactsBean> list = new ArrayList<ContactsBean>();
        // Stripped numbers already added, so "12 34-5" and "12345" give one row.
        List<String> seen = new ArrayList<String>();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            // A null cursor yields an empty list.
            while (cursor != null && cursor.moveToNext()) {
                // Whitespace and hyphens are removed; a null number becomes empty and is skipped.
                String phone = cursor.getString(1) == null ? "" : cursor.getString(1).replaceAll("[\\s-]", "");
                if (phone.length() > 0 && !seen.contains(phone)) {
                    seen.add(phone);
                    ContactsBean contact = new ContactsBean();
                    // Rows come sorted by display name, so a number shared by several contacts
                    // keeps the first name in that order.
                    contact.setName(cursor.getString(0));
                    contact.setPhone(phone);
                    list.add(contact);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // On an exception the rows read so far are kept, since the list is assigned after the
        // cursor closes.
        contacts = list;
    }

    /** Called off the main thread; BindingHandler sends the query from the main thread. */
    void checkBindingStatus() {
        handler.sendEmptyMessage(1);
    }

    void queryServerBindingStatus() {
        List<String> phones = new ArrayList<String>();
        for (ContactsBean contact : contacts) {
            phones.add(contact.getPhone());
        }
        Map<String, String> params = new HashMap<String, String>();
        // All phones go in one request as a single comma-joined string.
        params.put("phones", TextUtils.join(",", phones));
        requestData(CHECK_ACTION, params, false);
    }

    /** Sets each contact's binding state from the reply and sorts free contacts first. */
    void handleCheckResponse(String response) {
        try {
            // With no array in the reply the loop is skipped and every contact becomes free.
            JSONArray array = new JSONObject(response).optJSONArray(CHECK_ACTION);
            Map<String, Integer> states = new HashMap<String, Integer>();
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                states.put(item.optString("phone"), item.optInt("status"));
            }
            for (ContactsBean contact : contacts) {
                Integer state = states.get(contact.getPhone());
                // Phones the reply leaves out count as 0, free.
                contact.setIsBinding(state == null ? 0 : state);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Collections.sort(contacts, new ContactsComparator(this));
    }

    /** Binds the phones still waiting in phonesToBind. */
    void bindRemainingPhones() {
        loadingDialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("phones", TextUtils.join(",", phonesToBind));
        requestData(BIND_ACTION, params, false);
    }

    /** Marks the phones as bound when the server bound them; runs on the executor. */
    void handleBindResponse(String response) {
        try {
            JSONObject result = new JSONObject(response).optJSONObject(BIND_ACTION);
            // Any status other than 1 keeps phonesToBind, so a retry binds the same phones.
            if (result != null && result.optInt("status") == 1) {
                for (ContactsBean contact : contacts) {
                    if (phonesToBind.contains(contact.getPhone())) {
                        contact.setIsBinding(1);
                        contact.setIsChicked(0);
                    }
                }
                phonesToBind.clear();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The finish task runs whether or not the bind succeeded.
        runOnUiThread(new BindingFinishTask(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cb_all) {
            for (ContactsBean contact : contacts) {
                // The click has already toggled the box, so its new state is copied to every
                // contact.
                contact.setIsChicked(selectAllBox.isChecked() ? 1 : 0);
            }
            // The adapter may not exist yet while contacts are still loading.
            if (contactAdapter != null) {
                contactAdapter.notifyDataSetChanged();
            }
        } else if (v.getId() == R.id.btn_submit) {
            // Only checked contacts that are still free are invited.
            phonesToBind.clear();
            for (ContactsBean contact : contacts) {
                // A state of 1 or 2 excludes a contact even when it is checked.
                if (contact.getIsChicked() == 1 && contact.getIsBinding() == 0) {
                    phonesToBind.add(contact.getPhone());
                }
            }
            // A copy is passed, so clearing or refilling phonesToBind later leaves the SMS list
            // unchanged.
            ShareHelper.sendBatchSms(this, getString(R.string.recommend_sms_text),
                    new ArrayList<String>(phonesToBind), new BindingResultListener(this));
        }
    }

    @Override
    public void onRequestSuccess(String method, String data) {
        if (method.equals(CHECK_ACTION)) {
            // Both replies are parsed on the executor, not on the main thread.
            RequestManager.executor.execute(new PhoneBindingTask(this, data));
        } else if (method.equals(BIND_ACTION)) {
            RequestManager.executor.execute(new BindingSubmitTask(this, data));
        }
    }

    @Override
    public void onRequestFailed(String method, String message) {
        // This dismisses the base class's loadingHelper; the activity's own loadingDialog is
        // closed only in the else branch.
        loadingHelper.dismiss();
        ToastUtil.show(this, message);
        if (method.equals(CHECK_ACTION)) {
            // Without the states the contacts are still listed, all as free.
            handler.sendEmptyMessage(2);
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onRetryRequests(Collection<String> methods) {
        // If both requests are waiting, only the state check is retried.
        if (methods.contains(CHECK_ACTION)) {
            queryServerBindingStatus();
        } else if (methods.contains(BIND_ACTION)) {
            bindRemainingPhones();
        }
    }
}
