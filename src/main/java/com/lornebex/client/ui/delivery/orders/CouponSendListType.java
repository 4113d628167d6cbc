/*
 * Gson TypeToken subclass that captures the generic type ArrayList<CouponSendBean>, so Gson can
 * deserialize a JSON array into that list type.
 */
package com.lornebex.client.ui.delivery.orders;

import com.google.gson.reflect.TypeToken;
import com.lornebex.client.bean.CouponSendBean;

import java.util.ArrayList;

class CouponSendListType extends TypeToken<ArrayList<CouponSendBean>> {
	
	final ConfirmDeliveryActivity activity;

	CouponSendListType(ConfirmDeliveryActivity confirmDeliveryActivity) {
		activity = confirmDeliveryActivity;
	}
}
