/*
 * Shows the user's payment records in a pull-to-refresh list whose rows slide open to reveal a
 * delete control. List responses are parsed into paymentList, which PaymentRecordAdapter reads
 * directly. Page 0 replaces the list and later pages append to it. A delete sent from a row is
 * handled here, and success reloads the list. Tapping a row stores its payment number in payNum
 * and opens the details screen with request code 1. When that screen returns RESULT_OK, the
 * matching entry is removed locally instead of reloading.
 */
package com.lornebex.client.ui.usercenter.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseXListFragment;
import com.lornebex.client.bean.PaymentBean;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.widget.ListEntry;
import com.lornebex.client.widget.SlideItemView;
import com.lornebex.client.widget.OnSlideListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户中心--->支付记录Activity
 */
public class PaymentRecordActivity extends BaseXListFragment implements OnSlideListener {

	/**
	 * Backing store shared by the adapter and the result handler; each entry's data holds one
	 * parsed record.
	 */
	List<ListEntry<PaymentBean>> paymentList = new ArrayList<ListEntry<PaymentBean>>();
	private PaymentRecordAdapter recordAdapter;
	LayoutInflater inflater;
	/**
	 * Payment number of the row last opened for details, written by PaymentRecordItemClickListener
	 * and matched in onActivityResult.
	 */
	String payNum;
	private TextView emptyView;

	/**
	 * The row last reported fully open by onSlide.
	 */
	private SlideItemView slideView;

	private void closeOtherSlide(View v) {
		if (slideView != null && slideView != v) {
			slideView.closeSlide();
		}
	}

	private void loadRecords(String json) {
		try {
			JSONObject jb = new JSONObject(json);
			if (jb.has("perpay_puser_list")) {
				// Page 0 is a fresh load, so earlier rows are dropped; later pages are appended.
				if (currentPage == 0) {
					paymentList.clear();
				}
				JSONArray array = jb.getJSONArray("perpay_puser_list");
				JSONObject object = null;
				int length = array.length();
				for (int i = 0; i < length; i++) {
					object = array.getJSONObject(i);
					ListEntry<PaymentBean> listEntry = new ListEntry<PaymentBean>();
					PaymentBean bean = new PaymentBean();
					bean.setBuiId(object.has("bui_id") ? object
							.getString("bui_id") : "");// 商家编号
					bean.setBuiName(object.has("bui_name") ? object
							.getString("bui_name") : "");// 商家名字
					bean.setConfirm(object.has("pp_confirm") ? object
							.getInt("pp_confirm") : 0);// 是否确认
					bean.setMoney(object.has("pc_fac_money") ? object
							.getString("pc_fac_money") : "");// 金额
					bean.setPayNum(object.has("pp_num") ? object
							.getString("pp_num") : "");// 支付编号
					// Absent keys fall back to defaults: a missing pp_reason becomes 无, and a
					// missing pp_confirm becomes 0, which the adapter shows as awaiting
					// confirmation.
					bean.setReason(object.has("pp_reason") ? object
							.getString("pp_reason") : "无");// 支付原因
					bean.setTime(object.has("pp_first_time") ? object
							.getString("pp_first_time") : "");// 生成时间
					listEntry.data = bean;
					paymentList.add(listEntry);
				}
				// The empty view shows only when the first page yields no rows; an empty later
				// page keeps the earlier rows visible.
				if (currentPage == 0 && paymentList.size() == 0) {
					emptyView.setVisibility(View.VISIBLE);
				} else {
					emptyView.setVisibility(View.GONE);
				}
				notifyDataChanged();
			} else {
				ToastUtil.show(this, R.string.get_data_fail);
			}
		} catch (JSONException e) {
			// On a parse error the list is still notified, so it redraws the rows it already held.
			e.printStackTrace();
			notifyDataChanged();
		}
	}

	private void initListView() {
		setTitle(R.string.pay_record);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		emptyView = (TextView) findViewById(R.id.emptyview);

		recordAdapter = new PaymentRecordAdapter(this);
		listView.setOpenSlide(true);
		enablePullRefresh(true);
		setListAdapter(recordAdapter);
		Map<String, String> params = new HashMap<String, String>();
		setParams(params);
		// This name must match the one onRequestSuccess checks to route list responses.
		setApiName("perpay_puser_list");
		requestPage(false, false);
		setItemClickListener(new PaymentRecordItemClickListener(this));
	}

	@Override
	public void onSlide(View view, int status) {
		if (status == 2) {// 记录已滑开的条目
			slideView = (SlideItemView) view;
		}
		closeOtherSlide(view);
	}

	@Override
	public void onRequestSuccess(String api, String errormsg) {
		if (api.equals("perpay_puser_list")) {
			// Rows are parsed only when the response is for the page that was requested; loading
			// ends and onPageData runs either way.
			if (currentPage == requestedPage) {
				loadRecords(errormsg);
			}
			loadingHelper.finishLoading();
			onPageData(api, errormsg);
		} else if (api.equals("perpay_puser_update")) {
			loadingHelper.finishLoading();
			try {
				JSONObject jb = new JSONObject(errormsg);
				if (jb.has("perpay_puser_update")) {
					JSONObject jo = jb.getJSONObject("perpay_puser_update");
					int status = jo.getInt("status");
					// Status 1 reloads the list; any other status only shows a failure toast.
					if (status == 1) {// 成功
						ToastUtil.show(this, R.string.operation_succeed);
						resetPaging();
						loadingHelper.show(false);
						refresh();
					} else {// 失败
						ToastUtil.show(this, R.string.operation_fail);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onRetryRequests(Collection<String> favorited) {
	}

	public void addRecords(List<ListEntry<PaymentBean>> paymentList) {
		this.paymentList.addAll(paymentList);
	}

	@Override
	public void onRequestFailed(String api, String errormsg) {
		super.onRequestFailed(api, errormsg);
		loadingHelper.showReload();
		ToastUtil.show(this, errormsg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the one used when a row opens the details screen; the first entry
		// whose payment number equals payNum is removed, and the loop stops there.
		if (resultCode == RESULT_OK && requestCode == 1 && paymentList != null
				&& paymentList.size() > 0) {
			for (int i = 0; i < paymentList.size(); i++) {
				if (paymentList.get(i).data.getPayNum().equals(payNum)) {
					paymentList.remove(i);
					recordAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_list_myindent);
		initListView();
	}
}
