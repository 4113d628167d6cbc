/*
 * When run, starts the fly-to-cart animation from the image and row view held by the
 * AddProductClickListener that posted it.
 */
package com.lornebex.client.ui.delivery.product;

class FlyStartRunnable implements Runnable {
	final AddProductClickListener clickHandler;
	
	FlyStartRunnable(AddProductClickListener clickHandler) {
		this.clickHandler = clickHandler;
	}
	
	@Override
	public void run() {
		clickHandler.adapter.flyToCart(clickHandler.image, clickHandler.rowView);
	}
}
