/*
 * Click listener for BaseFragment's title-bar left button; a click finishes the hosting activity,
 * not only the fragment.
 */
package com.lornebex.client.base;

import android.view.View;

class FragmentFinishListener implements View.OnClickListener {

    final BaseFragment fragment;

    FragmentFinishListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.activity.finish();
    }
}
