/*
 * Confirms a category deletion: it closes the confirm dialog and sends item_class_del with the
 * bic_id at selectedPosition and the business id. selectedPosition must already be set, as
 * TypeRowHolder does, and the extra argument passed to requestData is true.
 */
package com.lornebex.client.ui.usercenter.manager.product;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

class TypeDeleteListener implements View.OnClickListener {
	
	final ProdouctTypeMgrActivity activity;
	
	TypeDeleteListener(ProdouctTypeMgrActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.confirmDialog.dismiss();
		Map<String, String> params = new HashMap<>();
		params.put("bic_id", "" + activity.typeList.get(activity.selectedPosition).getBic_id());
		params.put("bui_id", activity.busId);
		activity.requestData("item_class_del", params, true);
	}
}
