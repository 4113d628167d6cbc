/*
 * Gson TypeToken subclass that captures the generic type ArrayList<PaymentWayBean>, so Gson can
 * deserialize a JSON array into that list type.
 */
package com.lornebex.client.ui.delivery.orders;

import com.google.gson.reflect.TypeToken;
import com.lornebex.client.bean.PaymentWayBean;

import java.util.ArrayList;

class PaymentWayListType extends TypeToken<ArrayList<PaymentWayBean>> {

	final ConfirmDeliveryActivity activity;

	PaymentWayListType(ConfirmDeliveryActivity confirmDeliveryActivity) {
		activity = confirmDeliveryActivity;
	}
	
}
