/*
 * Offers two buttons for the withdrawal password, one to modify it and one to recover it, each
 * wired to its own click listener in onCreate; the three request callbacks do nothing.
 */
package com.lornebex.client.ui.usercenter.manager.withdrawdepositmanage;

import android.os.Bundle;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;

import java.util.Collection;

public class WDPasswordManagerActivity extends BaseActivity {
	@Override
	public void onRequestSuccess(String apiName, String message) {
	}

	@Override
	public void onRetryRequests(Collection<String> apiNames) {
	}

	@Override
	public void onRequestFailed(String dataSetName, String tip) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_wd_password);
		setTitle(R.string.withdraw_deposit_pwd);
		findViewById(R.id.btn_modify_wdpassword).setOnClickListener(
				new PasswordModifyClickListener(this));
		findViewById(R.id.btn_find_wdpassword).setOnClickListener(
				new PasswordSetClickListener(this));
	}
}
