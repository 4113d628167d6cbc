/*
 * Collects a three-part rating and a free-text comment for a delivery and sends them as the
 * puser_set_assessment request. initViews fills params with default scores of 2 and the to_num and
 * bui_id extras, sending to_num as to_id. Each radio group's change callback then overwrites its
 * score. The submit button adds the trimmed text and sends the request, onRetryRequests resends
 * the same params, and a success closes the screen with RESULT_OK.
 */
package com.lornebex.client.ui.usercenter.delivery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;

import java.util.Collection;
import java.util.HashMap;

public class EvaluateDeliveryActivity extends BaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	
	private RadioGroup tasteGroup, speedGroup, attitudeGroup;
	private EditText wordsInput;
	
	/* Used to keep track of submission data */
	private HashMap<String, String> params;
	
	/* API action for return calls */
	private static final String ASSESSMENT_ACTION = "puser_set_assessment";
	
	private void initTitleBar() {
		setTitle("我来评价");
		// Both title-bar buttons use this activity as their click listener; onClick tells them
		// apart by view id.
		setLeftClickListener(this);
		
		TextView proceed = (TextView) findViewById(R.id.tv_title_right);
		proceed.setVisibility(View.VISIBLE);
		proceed.setText("提交");
		proceed.setOnClickListener(this);
	}
	
	private void initViews() {
		// The defaults of 2 are sent for any group never touched. A score is the checked button's
		// index among the group's children, so 2 means the third button.
		params = new HashMap<String, String>();
		params.put("pam_taste", "2");		// default taste
		params.put("pam_speed", "2");		// default speed
		params.put("pam_service", "2");		// default service
		
		Intent data = getIntent();
		// getStringExtra returns null for an absent extra, and that null goes into params as is.
		params.put("to_id", data.getStringExtra("to_num"));
		params.put("bui_id", data.getStringExtra("bui_id"));
		
		tasteGroup = (RadioGroup) findViewById(R.id.evaluate_delivery_taste);
		tasteGroup.setOnCheckedChangeListener(this);
		
		speedGroup = (RadioGroup) findViewById(R.id.evaluate_delivery_speed);
		speedGroup.setOnCheckedChangeListener(this);
		
		attitudeGroup = (RadioGroup) findViewById(R.id.evaluate_delivery_attitude);
		attitudeGroup.setOnCheckedChangeListener(this);
		
		wordsInput = (EditText) findViewById(R.id.evaluate_delivery_words);
	}
	
	@Override
	public void onRequestSuccess(String api, String msg) {
		if (api.equals(ASSESSMENT_ACTION)) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}
	
	@Override
	public void onRetryRequests(Collection<String> unwanted) {
		requestData(ASSESSMENT_ACTION, params);
	}
	
	@Override
	public void onRequestFailed(String api, String msg) {
		if (api.equals(ASSESSMENT_ACTION)) {
		}
	}
	
	@Override
	public void onCheckedChanged(RadioGroup checkGroup, int checkedId) {
		// Every child is recoloured on each change: white for the checked button, black for the
		// rest. The cast needs each group to hold only radio buttons. For example, checking the
		// first speed button stores pam_speed "0".
		for (int i = 0; i < checkGroup.getChildCount(); i++) {
			RadioButton child = (RadioButton) checkGroup.getChildAt(i);
			
			if (child.getId() == checkedId) {
				child.setTextColor(Color.WHITE);
				switch (checkGroup.getId()) {
				case R.id.evaluate_delivery_taste:
					params.put("pam_taste", i + "");
					break;
				case R.id.evaluate_delivery_speed:
					params.put("pam_speed", i + "");
					break;
				case R.id.evaluate_delivery_attitude:
					params.put("pam_service", i + "");
					break;
				}
			} else {
				child.setTextColor(Color.BLACK);
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ibtn_title_left:
			finish();
			break;
		case R.id.tv_title_right:
			// The comment is read only at submit time. It stays in params, so a retry resends the
			// same text.
			params.put("pam_assessment", wordsInput.getText().toString().trim());
			requestData(ASSESSMENT_ACTION, params);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.act_evaluate_delivery);
		
		initTitleBar();
		initViews();
	}
	
}
