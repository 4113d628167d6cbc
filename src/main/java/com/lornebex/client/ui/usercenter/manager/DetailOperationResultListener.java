package com.lornebex.client.ui.usercenter.manager;

import android.app.Activity;
import android.content.Intent;

import com.lornebex.client.R;
import com.lornebex.client.util.ToastUtil;

/**
 * On success, closes the captcha dialog and returns the order number, reason and status 3 with
 * RESULT_OK, then finishes; on failure it only shows the error code.
 */
class DetailOperationResultListener implements
        com.lornebex.client.widget.OperationResultListener {

    final MerIndentDetailActivity activity;

    DetailOperationResultListener(MerIndentDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onOperationSucceed(String rawData) {
        ToastUtil.show(activity, R.string.operation_succeed);
        activity.captchaDialog.dismiss();
        Intent data = new Intent();
        // OrderListFragment.onActivityResult reads these extras and, because delete is false,
        // updates the matching row's status and reason rather than removing it.
        data.putExtra("inum", activity.indent.getInNum());
        data.putExtra("reason", activity.reason);
        data.putExtra("status", 3);
        data.putExtra("delete", false);
        activity.setResult(Activity.RESULT_OK,data);
        activity.finish();
    }

    @Override
    public void onOperationFailed(String errCode) {
        ToastUtil.show(activity, errCode);
    }
}
