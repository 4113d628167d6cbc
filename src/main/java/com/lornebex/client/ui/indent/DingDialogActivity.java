/*
 * Confirmation dialog for cancelling or deleting a reservation, started by DingActivity with an
 * "action" extra. The extra picks the title, and confirming returns RESULT_OK with the launching
 * intent, so the caller reads the same action back.
 */
package com.lornebex.client.ui.indent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.util.ToastUtil;

/**
 * 订座取消/删除对话框
 * @category 订座取消/删除对话框
 *
 */
public class DingDialogActivity extends Activity {

	/**
	 * These values match the tags DingActivity puts on its operation button.
	 */
	public static final String ACTION_CANCEL="cancel";
	public static final String ACTION_DELETE="delete";
	
	//data
	private String action;//取消(cancel)还是删除(delete)
	
	//Controls
	private Button cancelButton=null;
	private Button sureButton=null;
	private TextView titleText=null;
	
	private void initViews() {
		cancelButton=(Button)findViewById(R.id.btn_cancel);
		sureButton=(Button) findViewById(R.id.btn_sure);
		titleText=(TextView) findViewById(R.id.tv_title);
		// Any other action value leaves the layout's default title.
		if(action.equals(ACTION_CANCEL)) {
			titleText.setText(getApplication().getString(R.string.cancel_reserve));
		} else if(action.equals(ACTION_DELETE)) {
			titleText.setText(getApplication().getString(R.string.delete_reserve));
		}
	}
	
	/**
	 * 读取任务extra
	 */
	private boolean readActionExtra() {
		Intent intent=getIntent();
		// Without the extra the dialog closes at once, and onCreate skips its layout.
		if(!intent.hasExtra("action")) {
			finish();
			ToastUtil.show(this, getString(R.string.operation_fail));
			return false;
		} else {
			action=intent.getStringExtra("action");
			return true;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(readActionExtra()) {
			setContentView(R.layout.ding_dialog);
			initViews();
		}
	}
	
	public void onClick(View v) {
		if(v==cancelButton) {
			finish();
		} else if(v==sureButton){
			// Returning getIntent() sends the original action extra back as the result data.
			setResult(RESULT_OK, getIntent());
			finish();
		}
	}
}
