/*
 * Runnable that, when run, moves input focus to the given fragment's privilegeText view.
 */
package com.lornebex.client.ui.pay;

class FocusRunnable implements Runnable{
	final PayIndentBillFragment fragment;

    FocusRunnable(PayIndentBillFragment frag) {
        fragment = frag;
    }

	@Override
	public void run() {
		fragment.privilegeText.requestFocus();
	}

}
