/*
 * Shows the staff of one business grouped under letter headings, and starts the add and edit
 * screens. onCreate reads bui_id, sets up the title button and the adapter, then calls
 * loadStaffList to issue get_manage_list. The reply passes through onRequestSuccess to
 * handleListResult, which flattens it into one list of headings and StaffBean rows for
 * StaffListAdapter. When StaffAddActivity or StaffUpdateActivity returns RESULT_OK,
 * onActivityResult loads the list again.
 */
package com.lornebex.client.ui.usercenter.manager.staff;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseXListFragment;
import com.lornebex.client.bean.StaffBean;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StaffListActivity extends BaseXListFragment implements
		View.OnClickListener {

	/**
	 * Sets the fixed order in which group keys are read from the reply. A key not in this array is
	 * skipped, and the "#" group always comes last.
	 */
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G",
			"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z", "#" };
	private String buId;
	private StaffListAdapter staffAdapter;

	private TextView hintView;
	private ImageButton addButton;

	/**
	 * Expects an object whose letter keys map to arrays of people. For example,
	 * {"get_manage_list":{"B":[p1],"#":[p2,p3]}} becomes ["B", bean1, "#", bean2, bean3]. A field
	 * missing from a person stays unset in its bean.
	 */
	private void handleListResult(String result) {
		try {
		JSONObject resultObject = new JSONObject(result);
			if (resultObject.has("get_manage_list")) {
				JSONObject listObject = resultObject
						.getJSONObject("get_manage_list");
				// An empty group object shows the hint and returns without calling setItems, so
				// the adapter keeps its previous rows behind the hidden list.
				if (listObject == null || listObject.length() ==0) {
					showEmptyHint();
					return;
				} else if(listObject.length() > 0 
					&& listView.getVisibility() != View.VISIBLE) {
					showList();
				}
				List<Object> items = new ArrayList<Object>();
				for (int i = 0; i < LETTERS.length; i++) {
					if (listObject.has(LETTERS[i])) {
						items.add(LETTERS[i]);
						JSONArray persons = listObject
								.getJSONArray(LETTERS[i]);
						for (int j = 0; j < persons.length(); j++) {
							JSONObject person = persons.getJSONObject(j);
							StaffBean bean = new StaffBean();
							if (person.has("mn_id"))
								bean.setMnId(person.getString("mn_id"));
							if (person.has("bui_id"))
								bean.setBuId(person.getString("bui_id"));
							// An mn_isassist of 1 marks an assistant, and any other number gives
							// false.
							if (person.has("mn_isassist"))
								bean.setAssist(person.getInt("mn_isassist") == 1 ? true
										: false);
							if (person.has("mn_mark"))
								bean.setsName(person.getString("mn_mark"));
							if (person.has("mn_phone"))
								bean.setPhone(person.getString("mn_phone"));
							items.add(bean);
						}
					}
				}
				// Replaces all rows at once. On a JSONException nothing reaches the adapter and
				// the error is only logged.
				staffAdapter.setItems(items);
			}
		} catch (JSONException e) {
			LogUtil.logError("StaffListActivity", e);
			e.printStackTrace();
		}
	}

	/**
	 * Points the list request at get_manage_list for this business and reloads. The reply is
	 * handled in onRequestSuccess.
	 */
	private void loadStaffList(boolean autoRefresh) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("bui_id", buId);
		setParams(map);
		setApiName(("get_manage_list"));
		refresh();
	}

	private void initListView() {
		setTitle(R.string.staff_list);
		hintView = (TextView) findViewById(R.id.tv_staff_hint);
		addButton = (ImageButton) findViewById(R.id.ibtn_title_right);
		addButton.setImageResource(R.drawable.title_add_selector);
		addButton.setVisibility(View.VISIBLE);
		addButton.setOnClickListener(this);
	}

	/**
	 * Creates the adapter. This must run before the first load so that staffAdapter exists when the
	 * result is handled.
	 */
	private void loadNextPage() {
		staffAdapter = new StaffListAdapter(this);
		listView.setAdapter(staffAdapter);
		listView.setOnItemClickListener(new StaffItemClickListener(this));
	}

	private void showList() {
		listView.setVisibility(View.VISIBLE);
		hintView.setVisibility(View.GONE);
	}

	private void showEmptyHint() {
		hintView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

	@Override
	public void onRequestSuccess(String requestName, String errorMsg) {
		// The second parameter carries the reply body, despite its name.
		if (requestName.equals("get_manage_list")) {
			handleListResult(errorMsg);
		}
	}

	@Override
	public void onRetryRequests(Collection<String> newItems) {
		refresh();
	}

	@Override
	public void onRequestFailed(String apiName, String msg) {
		ToastUtil.show(this, msg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both child screens are started with request code 0, so only the result code decides. Any
		// RESULT_OK reloads the list from the server.
		if (resultCode == RESULT_OK) {
			loadStaffList(false);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == addButton) {
			Intent intent = new Intent(this, StaffAddActivity.class);
			// StaffAddActivity shows an error and finishes if this extra is missing or empty.
			intent.putExtra("bui_id", buId);
			this.startActivityForResult(intent, 0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.staff_main);
		if (getIntent().hasExtra("bui_id")) {
			buId = getIntent().getStringExtra("bui_id");
			// finish() does not end onCreate, so return before the setup and the first request.
			if (buId == null || "".equals(buId)) {
				ToastUtil.show(this, R.string.init_data_error);
				finish();
				return;
			}
		} else {
			ToastUtil.show(this, R.string.init_data_error);
			finish();
			return;
		}
		initListView();
		loadNextPage();
		loadStaffList(true);
	}
}
