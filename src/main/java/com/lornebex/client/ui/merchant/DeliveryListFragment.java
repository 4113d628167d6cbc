/*
 * A paged list of one merchant's takeout orders, built on BaseListActivity and created through
 * newInstance with a status and a merchant id. onCreate reads those arguments. onActivityCreated
 * sets up the empty view, the item click listener and the adapter, then asks for the first page.
 * Each page reply is parsed from the buser_takeout_list key and either replaces the list (page 0)
 * or is appended to it. Accept and reject requests are sent by DeliveryViewHolder and come back
 * under buser_takeout_receive, which reloads this list.
 */
package com.lornebex.client.ui.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseListActivity;
import com.lornebex.client.bean.DeliveryBean;
import com.lornebex.client.util.JsonUtil;
import com.lornebex.client.util.ToastUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryListFragment extends BaseListActivity{
	List<DeliveryBean> deliveries;
	// 外卖状态
	private String status;
	// 商户ID
	String buiId;
	/**
	 * The log tag is the host activity's class name, so this list logs under the same tag as its
	 * host.
	 */
	final String tag = MerDeliveryManagerFragmentActivity.class.getSimpleName();
	/**
	 * This must equal the code DeliveryItemClickListener passes when it starts the detail screen,
	 * which is 291.
	 */
	private final int deliveryRequestCode = 291;
	/**
	 * Set by DeliveryViewHolder before each receive request ("0" reject, "1" accept) and read when
	 * that reply arrives.
	 */
	String receiveAction;
	private TextView emptyView;
	private DeliveryListAdapter deliveryAdapter;

	@Override
	protected boolean hasTitleBar() {
		return false;
	}
	
	/**
	 * Resets the paging state before requesting, so the reply is handled as a fresh first page
	 * that replaces the list.
	 */
	protected void reloadList() {
		resetPaging();
		
		requestPage();
	}

	protected void requestPage() {
		Map<String, String> params = new HashMap<String, String>();
		// Any status other than "complete" asks the server for status 0. onCreate uses "complete"
		// when no action argument was given.
		if (status.equals("complete")) {
			params.put("status", "1");
		} else {
			params.put("status", "0");
		}
		params.put("bui_id", this.buiId);

		setParams(params);
		setRequestKey("buser_takeout_list");

		// Page loads use the inline progress indicator. DeliveryViewHolder switches to the dialog
		// for receive requests, and this line switches it back.
		progress.setUseDialog(false);
		refreshData();
	}
	@Override
	public void onRequestSuccess(String tag, String message) {
		if (tag.equals("buser_takeout_list")) {
			// A reply for a page other than the current one is not merged, but it still reaches
			// onPageData.
			if (currentPage == pageIndex) {
				List<DeliveryBean> deliveries = parseDeliveries(message);

				// Page 0 replaces the list even when the result is null or empty, so a failed
				// parse clears it. Later pages append only non-empty results.
				if (currentPage == 0) {
					this.deliveries = deliveries;
				} else if (deliveries != null && deliveries.size() > 0) {
					this.deliveries.addAll(deliveries);
				}
				if (this.deliveries == null || this.deliveries.size() == 0) {
					emptyView.setVisibility(View.VISIBLE);
				} else {
					emptyView.setVisibility(View.GONE);
				}
				deliveryAdapter.notifyDataSetChanged();
			}
			onPageData(tag, message);
		} else if(tag.equals("buser_takeout_receive")){
			ToastUtil.showToast(activity, R.string.operation_succeed);
			reloadList();
			// Only a reject ("0") also reloads the host's complete list. The host must be a
			// MerDeliveryManagerFragmentActivity, or the cast throws.
			if(receiveAction != null && receiveAction.equals("0")){
				 ((MerDeliveryManagerFragmentActivity)getActivity()).reloadCompleteList();
			}
		}
	}
	/**
	 * Returns null when the reply is not JSON or lacks the buser_takeout_list key; the caller
	 * treats null as no rows.
	 */
	private List<DeliveryBean> parseDeliveries(String json) {
		List<DeliveryBean> results = null;
		String deliveryResultKey = "buser_takeout_list";
		try {
			JSONObject object = new JSONObject(json);
			json = object.getString(deliveryResultKey);
			results = JsonUtil.fromJson(json, new DeliveryListTypeToken(this).getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return results;
	}
	
	/**
	 * The status is stored under "action", the key onCreate reads back.
	 */
	public static DeliveryListFragment newInstance(String status, String buiId){
		DeliveryListFragment completedTakeoutFragment = new DeliveryListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("action",status);
		bundle.putString("bui_id" , buiId);
		completedTakeoutFragment.setArguments(bundle);
		return completedTakeoutFragment;
	}
	
	
	@Override
	public void onRetryRequests(Collection<String> rendered) {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setBodyLayout(R.layout.f_list_myindent);
		emptyView = (TextView) findView(R.id.emptyview);
		emptyView.setText(R.string.has_no_delivery);

		setItemClickListener(new DeliveryItemClickListener(this));
		
		deliveryAdapter = new DeliveryListAdapter(this);
		setAdapter(deliveryAdapter);
		// The first request is made here, not in onCreate, because onRequestSuccess needs
		// emptyView and deliveryAdapter to exist.
		requestPage();
	}

	/**
	 * 从外卖详情返回且结果成功时刷新列表
	 */
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			switch (requestCode) {
			case deliveryRequestCode:
				if (resultCode == this.activity.RESULT_OK) {
					this.reloadList();
				}

				break;

			default:
				break;
			}
		}
		
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			Bundle bundle = getArguments();
			// A missing bui_id shows an error toast and finishes the host activity.
			if (bundle.containsKey("action")) {
				status = bundle.getString("action");
			} else {
				status = "complete";
			}
			if(bundle.containsKey("bui_id")){
				buiId = bundle.getString("bui_id");
			} else {
				ToastUtil.showToast(activity, R.string.init_data_error);
				activity.finish();
			}
		}
		
		
		@Override
		public void onRequestFailed(String tag, String message) {
			// Failures go to onPageError. Receive failures also show the server's message.
			onPageError(tag, message);
			if (tag.equals("buser_takeout_receive"))
				ToastUtil.show(activity, message);
		}
}
