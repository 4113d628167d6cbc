/*
 * Gson TypeToken subclass that captures the generic type ArrayList<MyCouponBean>, so Gson can
 * deserialize a JSON array into that list type.
 */
package com.lornebex.client.ui.delivery.orders;

import com.google.gson.reflect.TypeToken;
import com.lornebex.client.bean.MyCouponBean;

import java.util.ArrayList;

class MyCouponListType extends TypeToken<ArrayList<MyCouponBean>> {
	
	final ConfirmDeliveryActivity activity;

	MyCouponListType(ConfirmDeliveryActivity confirmDeliveryActivity) {
		activity = confirmDeliveryActivity;
	}
}
