// Stand-in for UnionPay's UPPayAssistEx (com.unionpay): the payment plug-in is not installed on this device.
package com.unionpay;

import android.app.Activity;

public class UPPayAssistEx {

	/** -1: the plug-in is missing, so no payment starts. */
	public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
		return -1;
	}

	/** Nothing to install it from here. */
	public static boolean installUPPayPlugin(Activity activity) {
		return false;
	}
}
