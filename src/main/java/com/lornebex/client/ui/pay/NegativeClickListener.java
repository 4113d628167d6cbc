/*
 * Click handler that disables the fragment's commit button so it cannot be tapped again, then
 * calls requestPay(false).
 */
package com.lornebex.client.ui.pay;

import android.view.View;

class NegativeClickListener implements View.OnClickListener{

	final PayIndentBillFragment fragment;

	NegativeClickListener(PayIndentBillFragment frag) {
		fragment = frag;
	}
	
	@Override
	public void onClick(View view) {
		fragment.commitButton.setEnabled(false);
		fragment.requestPay(false);
	}

}
