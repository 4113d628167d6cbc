/*
 * Runnable that only sets the activity's needReload flag to true when it runs.
 */
package com.lornebex.client.ui;

class ResumeFlagTask implements Runnable {
	final HomePageActivityNew activity;

    ResumeFlagTask(HomePageActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.needReload = true;
    }
}
