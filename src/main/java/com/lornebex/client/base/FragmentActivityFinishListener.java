/*
 * Click listener set on BaseFragmentActivity's title-bar left button; any click finishes that
 * activity.
 */
package com.lornebex.client.base;

import android.view.View;

class FragmentActivityFinishListener implements View.OnClickListener {

    final BaseFragmentActivity activity;

    FragmentActivityFinishListener(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
