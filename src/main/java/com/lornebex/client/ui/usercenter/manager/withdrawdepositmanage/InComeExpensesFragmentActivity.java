/*
 * Hosts the account entry lists as three tabs (all, income and expenses), each an
 * AccountListFragment created with the filter code "0", "1" or "2" and combined into one fragment
 * by ListStateHelper.newInstance; onCreate only sets the screen title after the base setup.
 */
package com.lornebex.client.ui.usercenter.manager.withdrawdepositmanage;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseFragmentActivity;
import com.lornebex.client.widget.ListStateHelper;
import com.lornebex.client.widget.TabItem;

public class InComeExpensesFragmentActivity extends BaseFragmentActivity {

	@Override
	protected Fragment createFragment() {
		return ListStateHelper.newInstance(
				new TabItem(getString(R.string.in_ex_all),
						AccountListFragment.newInstance("0")), new TabItem(
						getString(R.string.income), AccountListFragment
								.newInstance("1")), new TabItem(
						getString(R.string.expenses), AccountListFragment
								.newInstance("2")));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.in_ex_detail);
	}

}
