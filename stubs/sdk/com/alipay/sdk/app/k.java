// Stand-in for the Alipay SDK's pay task (com.alipay.sdk.app.k, obfuscated name): no Alipay here, every payment comes back unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class k {

	static final String UNPAID = "resultStatus={6001};memo={payment cancelled};result={}";

	/** Only tests (same package, under src/test) set this to answer otherwise. */
	static String testAnswer;

	public k(Activity activity) {
	}

	/** Blocking pay call for orderInfo; answers the result string. */
	public String a(String orderInfo) {
		return testAnswer != null ? testAnswer : UNPAID;
	}
}
