/*
 * Lets a merchant list, add, rename and delete product categories for the business whose id
 * arrives in the "bui_id" intent extra. onCreate sets up the inherited list to fetch
 * "item_class_manage" and loads it, and handleListResponse replaces typeList with the parsed
 * result. Adding and renaming share one CaptchaDialog, and the action string stored on it decides
 * which handler onOperationSucceed calls to patch typeList. Deletion goes through a confirm dialog
 * and is finished by the "item_class_del" response. Rename and delete both change the entry at
 * selectedPosition.
 */
package com.lornebex.client.ui.usercenter.manager.product;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseXListFragment;
import com.lornebex.client.bean.TakeoutTypeBean;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.JsonUtil;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.widget.AlertDialogBuilder;
import com.lornebex.client.widget.CaptchaDialog;
import com.lornebex.client.widget.OperationResultListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/************************************** 商家商品分类管理 *********************************************/
public class ProdouctTypeMgrActivity extends BaseXListFragment implements
		View.OnClickListener, OperationResultListener {

	private Activity activity;
	private CaptchaDialog editDialog;
	BaseAdapter adapter;
	String busId;
	AlertDialogBuilder confirmDialog;
	/**
	 * Categories shown by the adapter; handleListResponse replaces the whole list, while the add,
	 * rename and delete handlers edit it in place and then notify the adapter.
	 */
	List<TakeoutTypeBean> typeList = new ArrayList<TakeoutTypeBean>();
	/**
	 * Picks add mode over rename mode in showEditDialog; the add button sets it to true.
	 */
	boolean isAdding = false;
	/**
	 * Each action string is both the request name and the JSON key under which that response
	 * carries its result.
	 */
	private final String updateAction = "item_class_update";
	private final String deleteAction = "item_class_del";
	private final String addAction = "item_class_add";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mer_type_mgr);
		activity = this;
		// Sent as "bui_id" with the list, add and rename requests.
		busId = getIntent().getStringExtra("bui_id");
		setTitle(R.string.type_mgr);

		// 列表设置
		Map<String, String> params = new HashMap<String, String>();
		params.put("bui_id", busId);
		setParams(params);// 设置列表参数
		setApiName("item_class_manage");// 设置请求列表数据时的apiName
		adapter = new TypeListAdapter(this);// 设置列表的adapter
		setListAdapter(adapter);// 设置列表的adapter
		editDialog = new CaptchaDialog(activity, this);
		confirmDialog = new AlertDialogBuilder(activity);

		refresh();

		setItemClickListener(new TypeItemClickListener(this));
		
		setLeftClickListener(this);//点击返回键,处理页面数据刷新

	}

	/**
	 * In add mode t is not read, which is why the add button can pass null. In rename mode the
	 * dialog is prefilled with t's name and "bic_id" is added, so the request names the category.
	 * The dialog's text goes under "bic_name", and the outcome comes back through
	 * onOperationSucceed or onOperationFailed.
	 */
	void showEditDialog(TakeoutTypeBean t) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("bui_id", busId);
		if (isAdding) {
			editDialog.setDialogTitle(activity.getResources().getString(
					R.string.product_add_kind));
			editDialog.setInputText("",
					activity.getResources().getString(
							R.string.product_rename_hint));
			editDialog.setAction(addAction);
		} else {
			editDialog.setDialogTitle(activity.getResources().getString(
					R.string.product_rename));
			editDialog.setInputText(t.getBic_name(),
					activity.getResources().getString(
							R.string.product_rename_hint));
			params.put("bic_id", "" + t.getBic_id());
			editDialog.setAction(updateAction);
		}

		editDialog.setButtonText(activity.getResources().getString(R.string.product_save));
		editDialog.setParamKey("bic_name");
		editDialog.setRequestParams(params);

		editDialog.showDialog();
	}

	/**
	 * Index into typeList of the category being renamed or deleted, used by handleUpdateResponse
	 * and handleDeleteResponse.
	 */
	int selectedPosition;

	void showDeleteDialog(TakeoutTypeBean t) {

		confirmDialog.setPositiveText(R.string.product_sure).setCancelable(true)
				.setNegativeText(R.string.product_delete_leave).setCanceledOnTouchOutside(true).setNegativeVisible(true)
				.setMessage(R.string.product_delete_zero).setTitleVisible(false).setPositiveVisible(true)
				.setPositiveListener(new TypeDeleteListener(this))
				;

		// An empty category gets the plain confirmation. Otherwise the count is formatted into the
		// warning; for example, item_num 3 puts "3" into the product_delete_more text.
		if (t.item_num <= 0) {
			confirmDialog.setMessage(R.string.product_delete_zero);

		} else {
			confirmDialog.setMessage(String.format(activity.getResources().getString(
					R.string.product_delete_more), "" + t.item_num));
		}
		confirmDialog.showDialog();
	}

	int position = -1;

	/**
	 * 返回处理分类列表的刷新
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_add:
			isAdding = true;
			showEditDialog(null);
			break;
		case R.id.ibtn_title_left:
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	@Override
	public void onRequestSuccess(String apiName, String response) {
		// The list response is matched by suffix and delete by exact name; add and rename results
		// arrive through onOperationSucceed instead.
		if (apiName.endsWith("item_class_manage")) {
			handleListResponse(response);
		} else if (apiName.equals(deleteAction)) {
			handleDeleteResponse(response);
		}
	}

	@Override
	public void onRetryRequests(Collection<String> apiNames) {
		if (apiNames.contains("item_class_manage"))
			refresh();
	}

	@Override
	public void onOperationSucceed(String response) {
		// The dialog's current action tells an add result from a rename result, because both use
		// the same dialog.
		if (editDialog.getAction().equals(updateAction)) {
			handleUpdateResponse(response);
		} else if (editDialog.getAction().equals(addAction)) {
			handleAddResponse(response);
		}
	}

	@Override
	public void onOperationFailed(String message) {
		ToastUtil.show(this, message);
	}

	@Override
	public void onRequestFailed(String dataVersion, String errorMsg) {
		ToastUtil.show(this, errorMsg);
		// A failed list fetch only shows the toast; every other failed request also dismisses
		// loadingHelper.
		if (!dataVersion.equals("item_class_manage"))
			loadingHelper.dismiss();
	}

	/**************************************** Actions *****************************************/

	/**
	 * 处理分类名更改的返回
	 * 
	 * @param response
	 */
	private void handleUpdateResponse(String response) {
		try {
			JSONObject result = new JSONObject(response);
			JSONObject temp = result.getJSONObject(updateAction);
			// optInt's -1 default makes a missing status count as failure. The new name comes from
			// the dialog's input, not from the server.
			if (temp.optInt("status", -1) == 1) {
				typeList.get(selectedPosition).setBic_name(editDialog.getInputText());
				adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			LogUtil.logError("ProdouctTypeMgrActivity", e);
			e.printStackTrace();
		}
	}

	/**
	 * 处理分类新增的返回
	 * 
	 * @param response
	 */
	private void handleAddResponse(String response) {
		try {
			JSONObject result = new JSONObject(response);
			JSONObject temp = result.getJSONObject(addAction);
			// A missing "bic_id" gives -1, and then nothing is added. The new bean carries only
			// the id and the name.
			int id = temp.optInt("bic_id", -1);
			if (id != -1) {
				TakeoutTypeBean t = new TakeoutTypeBean();
				t.setBic_id(id);
				t.setBic_name(editDialog.getInputText());
				typeList.add(t);
				adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			LogUtil.logError("ProdouctTypeMgrActivity", e);
			e.printStackTrace();
		}
	}

	/**
	 * 处理分类删除的返回
	 * 
	 * @param response
	 */
	private void handleDeleteResponse(String response) {
		try {
			JSONObject result = new JSONObject(response);
			JSONObject temp = result.getJSONObject(deleteAction);
			// Only status 1 removes the row; any other value just shows the failure toast.
			if (temp.optInt("status", -1) == 1) {
				ToastUtil.show(this, R.string.operation_succeed);
				typeList.remove(selectedPosition);
				adapter.notifyDataSetChanged();
			} else {
				ToastUtil.show(this, R.string.operation_fail);
			}

		} catch (JSONException e) {
			LogUtil.logError("ProdouctTypeMgrActivity", e);
			e.printStackTrace();
		}
	}

	/**
	 * 处理分类列表返回结果
	 * 
	 * @param response
	 */
	private void handleListResponse(String response) {
		try {
			JSONObject o = new JSONObject(response);
			// The nested "item_class_manage" string is parsed by JsonUtil with the token's generic
			// type, and the result replaces typeList wholesale.
			typeList = (List<TakeoutTypeBean>) JsonUtil.fromJson(o.getString("item_class_manage"),
					new TypeListToken(this).getType());
			adapter.notifyDataSetChanged();
			// Each response replaces the whole list, so load-more is turned off and only
			// pull-to-refresh stays.
			enablePullLoad(false);
			enablePullRefresh(true);
		} catch (JSONException e) {
			LogUtil.logException(e);
			e.printStackTrace();
		}
	}

	
}
