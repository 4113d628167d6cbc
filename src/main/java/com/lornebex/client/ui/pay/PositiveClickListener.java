/*
 * Click handler that disables the fragment's commit button so it cannot be tapped again, then
 * calls requestPay(true).
 */
package com.lornebex.client.ui.pay;

import android.view.View;

class PositiveClickListener implements View.OnClickListener{
	
	final PayIndentBillFragment fragment;

	PositiveClickListener(PayIndentBillFragment frag) {
		fragment = frag;
	}

	@Override
	public void onClick(View view) {
		fragment.commitButton.setEnabled(false);
		fragment.requestPay(true);
	}

}
