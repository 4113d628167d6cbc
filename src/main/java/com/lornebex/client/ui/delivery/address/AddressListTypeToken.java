/*
 * Subclasses Gson's TypeToken so the generic type ArrayList<AddressBean> survives at runtime for
 * deserializing address lists.
 */
package com.lornebex.client.ui.delivery.address;

import com.google.gson.reflect.TypeToken;
import com.lornebex.client.bean.AddressBean;

import java.util.ArrayList;

class AddressListTypeToken extends TypeToken<ArrayList<AddressBean>> {
	final AddressManageActivity activity;

	AddressListTypeToken(AddressManageActivity activity) {
		this.activity = activity;
	}
}
