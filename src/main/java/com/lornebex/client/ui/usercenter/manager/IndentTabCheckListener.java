/*
 * Switches the host's ViewPager when a tab is checked: the view tab selects page 0 and the booking
 * tab selects page 1. Any other id changes nothing.
 */
package com.lornebex.client.ui.usercenter.manager;

import android.widget.RadioGroup;

import com.lornebex.client.R;

/**
 * 点击不同的订座功能项显示相应的view
 */
class IndentTabCheckListener implements RadioGroup.OnCheckedChangeListener {
	final MerIndentManageFragmentActivity activity;

	IndentTabCheckListener(MerIndentManageFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rbt_mer_indent_manage_view:

			activity.viewPager.setCurrentItem(0);
			break;
		case R.id.rbt_mer_indent_manage_ding:
			activity.viewPager.setCurrentItem(1);
			break;
		}
	}
}
