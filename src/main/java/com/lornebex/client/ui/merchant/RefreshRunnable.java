/*
 * Dismisses the merchant list fragment's choice popup when run; nothing happens if no popup
 * exists.
 */
package com.lornebex.client.ui.merchant;

class RefreshRunnable implements Runnable {
    final MerchantListFragment activity;

    RefreshRunnable(MerchantListFragment activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    	
        if (activity.choicePopup != null) {
        	
            activity.choicePopup.dismiss();
        }

    }
}
