/*
 * Hosts the merchant detail fragment: createFragment reads bui_id from the intent extras, sets the
 * detail title, calls MerchantHelper.markNewsRead and returns MerchantInfoFragment2 for that id.
 * onCreate then hides the inherited titlebar after super.onCreate.
 */
package com.lornebex.client.ui.merchant;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseFragmentActivity;
import com.lornebex.client.util.MerchantHelper;

public class MerchantMainActivity extends BaseFragmentActivity {

	@Override
	protected Fragment createFragment() {

		// getExtras() must be non-null; a missing bui_id passes null to newInstance.
		String merchantId = getIntent().getExtras().getString("bui_id");
		setTitle(getString(R.string.mer_detail));
		MerchantHelper.markNewsRead(this);
		return MerchantInfoFragment2.newInstance(merchantId);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.titlebar).setVisibility(View.GONE);

	}
}
