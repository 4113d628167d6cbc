/*
 * Runnable that copies the tab radio group's current height into the shared static
 * TabMainActivity.tabBarHeight.
 */
package com.lornebex.client;

class HeightSaver implements Runnable {
    final TabMainActivity activity;

    HeightSaver(TabMainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        TabMainActivity.tabBarHeight = activity.tabRadioGroup.getHeight();
    }
}
