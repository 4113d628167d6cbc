/*
 * Posted by LoadItemsTask after a parse failure; it ends the loading overlay's progress and shows
 * its reload option.
 */
package com.lornebex.client.ui.delivery.product;

class ReloadTask implements Runnable {
    final LoadItemsTask task;

    ReloadTask(LoadItemsTask task) {
        this.task = task;
    }

    public void run() {
        task.activity.loadingOverlay.finishLoading();
        task.activity.loadingOverlay.showReload();
    }
}
