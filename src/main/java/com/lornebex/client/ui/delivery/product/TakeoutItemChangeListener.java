/*
 * Receives a product and a count when the product is added or removed.
 */
package com.lornebex.client.ui.delivery.product;

import com.lornebex.client.dbbean.TakeoutItemBean;

public interface TakeoutItemChangeListener {
	void onItemAdded(TakeoutItemBean item, int count);
	
	void onItemRemoved(TakeoutItemBean item, int count);
}
