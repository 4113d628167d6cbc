/*
 * Shows a pull-to-refresh, paged list of assessments for the business whose bui_id comes in the
 * launching intent. The base list class issues puser_get_assessment_list with that bui_id as its
 * parameter. Each successful reply is parsed into the assessments list that AssessmentListAdapter
 * displays. A retry resets paging and loads again from the top.
 */
package com.lornebex.client.ui.merchant;

import android.os.Bundle;
import android.text.TextUtils;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseXListFragment;
import com.lornebex.client.bean.Assessment;
import com.lornebex.client.util.JsonUtil;
import com.lornebex.client.util.LogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MerAssessmentActivity extends BaseXListFragment {
	/**
	 * Backing rows for the adapter; cleared on page 0 and appended to on later pages.
	 */
	List<Assessment> assessments = new ArrayList<Assessment>();
	
	private String listMethod = "puser_get_assessment_list";
	
	private String buiId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		buiId = getIntent().getStringExtra("bui_id");
		// Without a bui_id there is nothing to list. finish() does not end this method, so return
		// before setup runs.
		if(TextUtils.isEmpty(buiId)){
			finish();
			return;
		}
		
		setContentView(R.layout.mer_assessment);
		this.setTitle(R.string.mer_assessment_title);
		
		enablePullRefresh(true);
		setApiName(listMethod);
		setListAdapter(new AssessmentListAdapter(this));
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("bui_id", buiId);
		setParams(params);
		
		initListView();
	}
	
	private void parseAssessments(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			// The reply carries the list under a key equal to the API name.
			String jsonString = jsonObject.getString(getApiName());

			Type listType = new AssessmentListTypeToken(this)
					.getType();
			List<Assessment> temp = JsonUtil.fromJson(jsonString,
					listType);
			// Page 0 is a fresh load or refresh, so earlier rows are dropped before the new ones
			// are added.
			if (currentPage == 0)
				assessments.clear();
			assessments.addAll(temp);
			notifyDataChanged();
		} catch (Exception e) {
			LogUtil.logException(e);
			e.printStackTrace();
		}
	}
	
	@Override
	public void onRequestSuccess(String api, String result) {
		// Rows are parsed only while currentPage equals requestedPage; onPageData runs for every
		// reply either way.
		if (currentPage == requestedPage) {
			parseAssessments(result);
		}
		onPageData(api, result);
	}

	@Override
	public void onRetryRequests(Collection<String> datas) {
		resetPaging();
		initListView();
	}

	@Override
	public void onRequestFailed(String api, String result) {
		super.onRequestFailed(api, result);
	}
	
	private void initListView() {
		refresh();
	}

}
