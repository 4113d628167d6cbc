package com.lornebex.client.ui;

import com.lornebex.client.util.LogUtil;

class Md5CheckTask implements Runnable {
	final HomePageActivityNew activity;

    Md5CheckTask(HomePageActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // One check at a time: a second index_setinfo answer (the city list reloads it) would
        // otherwise download and unzip over the first while its page is being shown.
        synchronized (Md5CheckTask.class) {
            // The archive is downloaded again when no local digest exists or it differs from the one
            // the server reported.
            String localMd5 = HomePageActivityNew.computeMd5(HomePageActivityNew.zipFilePath);
            LogUtil.logVerbose(this.activity.logTag, "本地MD5:" + (localMd5 == null ? "null" : localMd5) + " 网络md5:" + this.activity.verifyValue);
            if ((localMd5 == null) || (!localMd5.equals(this.activity.verifyValue))) {
                // The download runs first, so the index is searched for only after the archive has
                // been fetched again.
                this.activity.downloadIndexZip();
                this.activity.findIndexHtml(this.activity.indexWebDir);
            }
        }
    }
}
