/*
 * Hosts a MerchantListFragment returned to BaseFragmentActivity through createFragment, and hides
 * the R.id.titlebar view after super.onCreate has set up the layout that contains it.
 */
package com.lornebex.client.ui.merchant;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseFragmentActivity;

public class MerchantListActivity extends BaseFragmentActivity {

	@Override
	protected Fragment createFragment() {
		return new MerchantListFragment();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.titlebar).setVisibility(View.GONE);
	}
}
