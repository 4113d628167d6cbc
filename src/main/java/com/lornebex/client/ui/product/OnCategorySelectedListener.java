/*
 * Declares a single callback that receives the CategorizationBean the user picked.
 */
package com.lornebex.client.ui.product;

import com.lornebex.client.dbbean.CategorizationBean;

interface OnCategorySelectedListener {
	void onCategoryPicked(CategorizationBean categorization);
}
