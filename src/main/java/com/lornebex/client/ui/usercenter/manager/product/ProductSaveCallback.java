/*
 * Handles the response to saving a product from ProductEditActivity through afinal's AjaxCallBack.
 * onStart shows a dialog-style loading indicator, and both the success and failure paths hide it
 * and re-enable saveButton. The success body is JSON whose R field decides the outcome. "1" toasts
 * success, sets RESULT_OK and finishes, so a launching ProductListActivity reloads. "0" shows the
 * server's M message, and any other value or a parse error shows a generic failure toast.
 */
package com.lornebex.client.ui.usercenter.manager.product;

import android.app.Activity;

import com.lornebex.client.R;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

class ProductSaveCallback extends AjaxCallBack {
	
	final ProductEditActivity activity;
	
	ProductSaveCallback(ProductEditActivity activity) {
		this.activity = activity;
	}
	
	public void handleSuccess(String response) {
		super.onSuccess(response);
		try {
			// The loading indicator and the button are reset before parsing, so they recover even
			// when the JSON throws.
			activity.loadingHelper.finishLoading();
			activity.saveButton.setEnabled(true);
			LogUtil.logInfo("HttpRequest", "Success: " + response);
			JSONObject jsonObject = new JSONObject(response);
			// M is read before R, so a body without M lands in the catch block even when R is 1.
			String msg = jsonObject.getString("M");
			String result = jsonObject.getString("R");
			if (result.equals("1")) {
				ToastUtil.showToast(activity, R.string.operation_succeed);
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			} else if(result.equals("0")){
				ToastUtil.showToast(activity, msg);
			} else {
				ToastUtil.showToast(activity, R.string.operation_fail);
			}
		} catch (Exception e) {
			ToastUtil.showToast(activity, R.string.operation_fail);
			LogUtil.logException(e);
			e.printStackTrace();
		}
	}
	
	@Override
	public void onLoading(long count, long current) {}
	
	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		try {
			LogUtil.logInfo("HttpRequest", "Failure: " + strMsg);
			activity.saveButton.setEnabled(true);
			activity.loadingHelper.finishLoading();
			ToastUtil.showToast(activity, R.string.networking_failure);
		} catch (Exception e) {
			LogUtil.logException(e);
			e.printStackTrace();
		}
	}
	
	@Override
	public void onStart() {
		activity.loadingHelper.setUseDialog(true);
		activity.loadingHelper.show(false);
		super.onStart();
	}
	
	@Override
	public void onSuccess(Object t) {
		handleSuccess((String) t);
	}
}
