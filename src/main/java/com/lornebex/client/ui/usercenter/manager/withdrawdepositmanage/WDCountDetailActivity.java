/*
 * Shows a paged list of money records in one of two modes picked by the intent's type extra.
 * TYPE_DETAIL lists the entries of one settlement (get_bui_settlement_list, filtered by wst_id)
 * under a time-and-amount header, and TYPE_INCOME lists income entries (get_bui_income_list) under
 * a total header. initListView reads the extras, picks the header, API name and params, and binds
 * records to a SimpleAdapter; onCreate then asks for the first page. Each reply for the current
 * page is parsed into records before the adapter is told to redraw.
 */
package com.lornebex.client.ui.usercenter.manager.withdrawdepositmanage;

import android.os.Bundle;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseXListFragment;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WDCountDetailActivity extends BaseXListFragment {

	public static final int TYPE_DETAIL = 1;
	public static final int TYPE_INCOME = 2;
	private SimpleAdapter recordAdapter;
	private List<Map<String, String>> records = new ArrayList<Map<String, String>>();

	@Override
	public void onRequestSuccess(String apiName, String message) {
		// No API-name check is made here; every reply for the current page goes through the same
		// parser.
		if (currentPage == requestedPage) {
			parseRecords(message);
			notifyDataChanged();
		}
		onPageData(apiName, message);
	}
	private void parseRecords(String message){
		try {
			JSONArray array = new JSONObject(message).getJSONArray(getApiName());
			// Page 0 replaces earlier rows even when the new page is empty; later pages append.
			if (currentPage == 0)
				records.clear();
			String timeKey = "bd_first_time";
			// Settlement entries show their last time and income entries their first time; a
			// missing time becomes an empty string.
			if (getApiName().equals("get_bui_settlement_list"))
				timeKey = "bd_last_time";
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				Map<String, String> record = new HashMap<String, String>();
				record.put("name", object.getString("order_type_alert"));
				double money = object.getDouble("bd_money");
				record.put("money", getString(R.string.wd_income_money, money));
				record.put("time", object.optString(timeKey, ""));
				// The second amount, taken from bd_fac_money, appears only when isshow is 1;
				// otherwise omoney is an empty string and its TextView shows nothing.
				if (object.optInt("isshow", 0) == 1) {
					money = object.getDouble("bd_fac_money");
					record.put("omoney",
							getString(R.string.wd_income_omoney, money));
				} else {
					record.put("omoney", "");
				}
				records.add(record);
			}
		} catch (Exception e) {
			LogUtil.logException(e);
		}
	}
	@Override
	public void onRetryRequests(Collection<String> apiNames) {
		requestPage(false, true);
	}

	@Override
	public void onRequestFailed(String dataSetName, String tip) {
		super.onRequestFailed(dataSetName, tip);
		ToastUtil.showToast(this, tip);
	}

	private void initListView() {
		Bundle bundle = getIntent().getExtras();
		// A missing type falls back to TYPE_DETAIL.
		int type = bundle.getInt("type", TYPE_DETAIL);
		Map<String, String> params = new HashMap<String, String>();
		params.put("bui_id", bundle.getString("bui_id"));
		switch (type) {
		case TYPE_DETAIL:
			setTitle(R.string.wd_detail_title);
			findViewById(R.id.header_count).setVisibility(View.GONE);
			findViewById(R.id.header_detaile).setVisibility(View.VISIBLE);

			TextView timeView = (TextView) findViewById(R.id.tv_time);
			TextView moneyView = (TextView) findViewById(R.id.tv_money);

			timeView.setText("" + bundle.getString("time"));
			moneyView.setText(getString(R.string.wd_coount_money,
					bundle.getString("money")));
			params.put("wst_id", bundle.getString("wst_id"));

			setApiName("get_bui_settlement_list");
			break;
		case TYPE_INCOME:
			setTitle(R.string.wd_coount0_title);
			findViewById(R.id.header_count).setVisibility(View.VISIBLE);
			findViewById(R.id.header_detaile).setVisibility(View.GONE);

			TextView countView = (TextView) findViewById(R.id.tv_count);
			countView.setText("" + bundle.getString("money"));

			setApiName("get_bui_income_list");
			break;
		}
		setParams(params);
		recordAdapter = new SimpleAdapter(
				this,
				records,
				R.layout.item_wd_count_detail,
				new String[] { "name", "money", "time", "omoney" },
				new int[] { R.id.tv_name, R.id.tv_money, R.id.tv_time,
						R.id.tv_omoney });
		setListAdapter(recordAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_wd_count_detail);
		initListView();
		requestPage(true, true);
	}
}
