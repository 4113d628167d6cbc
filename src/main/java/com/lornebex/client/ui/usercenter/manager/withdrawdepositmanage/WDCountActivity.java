/*
 * Lists the settlement records for a bui_id under a header showing the amount passed in the
 * intent, using the paging support of BaseXListFragment with the API name get_bui_settlement.
 * Replies are parsed only when currentPage equals requestedPage, and onPageData is called for
 * every reply of that API. Each record keeps time, a formatted money string and wst_id; the
 * adapter shows only time and money.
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

public class WDCountActivity extends BaseXListFragment {

	@Override
	public void onRequestSuccess(String apiName, String message) {
		if (apiName.equals(getApiName())) {
			if (currentPage == requestedPage)
				parseRecords(message);
			onPageData(apiName, message);
		}
	}
	private void parseRecords(String message) {
		try {
			JSONArray array = new JSONObject(message).getJSONArray(getApiName());
			int count = array.length();
			if (count > 0) {
				// Page 0 replaces the list and later pages append. An empty page only reveals
				// tv_empty and keeps earlier records.
				if (currentPage == 0)
					records.clear();
				for (int i = 0; i < count; i++) {
					JSONObject object = array.getJSONObject(i);
					Map<String, String> record = new HashMap<String, String>();
					record.put("time", object.getString("time"));
					double money = object.getDouble("wst_money");
					// The amount is parsed as a double and formatted through the yuans string
					// resource.
					record.put("money", getString(R.string.yuans, money));
					record.put("wst_id", object.getString("wst_id"));
					records.add(record);
				}
				notifyDataChanged();
			} else {
				findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			LogUtil.logException(e);
			ToastUtil.show(this);
			findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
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

	private TextView moneyView;
	List<Map<String, String>> records = new ArrayList<Map<String, String>>();
	private SimpleAdapter recordAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_wd_count);
		setTitle(R.string.wd_coount_title);

		initListView();
		String buiId = getIntent().getStringExtra("bui_id");
		Map<String, String> params = new HashMap<String, String>();
		params.put("bui_id", buiId);
		// Params and the API name are configured before the first requestPage call; the click
		// listener also receives buiId.
		setParams(params);
		setApiName("get_bui_settlement");
		setItemClickListener(new WithdrawRecordClickListener(this, buiId));
		requestPage(true, true);
	}

	private void initListView() {
		moneyView = (TextView) findViewById(R.id.tv_money);
		String money = "" + getIntent().getStringExtra("money");
		moneyView.setText(money);

		recordAdapter = new SimpleAdapter(this, records,
				R.layout.item_wd_count, new String[] { "time", "money" },
				new int[] { R.id.tv_time, R.id.tv_money });
		setListAdapter(recordAdapter);
	}
}
