/*
 * Runnable that shows a fixed count as the cart button's text, for example 3 becomes "3".
 */
package com.lornebex.client;

class BadgeCountUpdater implements Runnable {
    final TabMainActivity activity;
    final int count;

    BadgeCountUpdater(TabMainActivity activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    public void run() {
        activity.cartButton.setText(count + "");
    }
}
