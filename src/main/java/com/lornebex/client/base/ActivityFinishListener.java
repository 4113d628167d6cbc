/*
 * Click listener that finishes the BaseActivity it was built with, whichever view was clicked.
 */
package com.lornebex.client.base;

import android.view.View;

class ActivityFinishListener implements View.OnClickListener {

    final BaseActivity activity;

    ActivityFinishListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
