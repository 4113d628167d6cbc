/*
 * Membership card list. On every resume it requests "get_member_list", parses each JSON entry into
 * a MemberInfoBean in members, and reports the outcome to CardBagHandler as success or failure
 * messages. The list uses CardBagAdapter with pull-to-refresh and item click listeners, and has
 * pull-to-load-more turned off. An empty view appears when the first page comes back with no
 * cards.
 */
package com.lornebex.client.ui.usercenter.member;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.bean.MemberInfoBean;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.widget.XListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCardBagActivity extends BaseActivity {

	/**
	 * Message codes sent to cardBagHandler to report the state of a load.
	 */
	static final int MSG_REFRESH = 0x11;
	static final int MSG_LOAD_SUCCESS = 0x22; // 加载完毕数据
	static final int MSG_LOAD_FAILED = 0x33; // 加载失败

	XListView listView;
	CardBagAdapter adapter;
	LayoutInflater inflater;
	private TextView emptyView;
	String refreshTime;
	/**
	 * When pageIndex is 0, parsing replaces members instead of appending to it.
	 */
	int pageIndex = 0;
	List<MemberInfoBean> members = new ArrayList<MemberInfoBean>();
	/**
	 * The loading dialog appears only until the first successful parse. Later reloads, such as
	 * those on resume, run without it.
	 */
	private boolean firstLoad = true;
	
	/**
	 * Reads the "get_member_list" array. Missing strings become empty and a missing discount
	 * defaults to 10. Throws JSONException if the key is not an array.
	 */
	private void parseMembers(JSONObject jsObj) throws JSONException {
		if (pageIndex == 0) {
			members.clear();
		}

		JSONArray dataArray = jsObj.getJSONArray("get_member_list");
		for (int i = 0; i < dataArray.length(); i++) {
			JSONObject dataItem = dataArray.getJSONObject(i);
			String id = dataItem.optString("bui_id", "");
			String name = dataItem.optString("bui_name", "");
			double discount = dataItem.optDouble("mg_discount", 10);
			String bg = dataItem.optString("bui_member_bg", "");

			MemberInfoBean memberBean = new MemberInfoBean();
			memberBean.setBui_id(id);
			memberBean.setBui_name(name);
			memberBean.setMg_discount(discount);
			memberBean.setBui_member_bg(bg);

			members.add(memberBean);
		}
	}
	private void initViews() {
		setTitle(R.string.my_membership_card);
		adapter = new CardBagAdapter(this);
		emptyView = (TextView) findViewById(R.id.emptyview);
		System.gc();
		listView = (XListView) findViewById(R.id.xlist_main);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(false);// 不可加载更多
		listView.setXRefreshListener(new CardBagRefreshListener(this));
		listView.setOnItemClickListener(new CardBagItemClickListener(this));
		inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	final void loadMemberList() {
		requestData("get_member_list", null, firstLoad);
	}

	Handler cardBagHandler = new CardBagHandler(this);

	@Override
	public void onRetryRequests(Collection<String> result) {
		loadMemberList();
	}

	@Override
	public void onRequestSuccess(String tag, String result) {
		if ("get_member_list".equals(tag)) {
			try {
				JSONObject jobj = new JSONObject(result);
				// A response without the key still reports success, but members is left unchanged
				// and firstLoad stays true.
				if (jobj.has("get_member_list")) {
					parseMembers(jobj);
					firstLoad = false;
				}
				cardBagHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
			} catch (JSONException e) {
				LogUtil.logError("JSON", "MyCardBagActivity " + e.getMessage());
				cardBagHandler.sendEmptyMessage(MSG_LOAD_FAILED);
			}
			// This runs after both success and parse failure, so a failed first page with no cards
			// still shows the empty view.
			if(pageIndex==0&&members.size()==0){
				emptyView.setVisibility(View.VISIBLE);
			}else{
				emptyView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onRequestFailed(String tag, String message) {
		cardBagHandler.sendEmptyMessage(MSG_LOAD_FAILED);
		ToastUtil.show(this, message);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_card_bag_main);
		initViews();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads every time the screen comes to the front, for example after returning from a
		// card's detail.
		loadMemberList();
	}
}
