/*
 * Forwards item clicks to the wrapped listener with every position above 0 lowered by one, so 3
 * becomes 2. Position 0 passes unchanged, so clicks at 0 and 1 both arrive as 0.
 */
package com.lornebex.client.base;

import android.view.View;
import android.widget.AdapterView;

class BaseListClickListener implements AdapterView.OnItemClickListener {
    final BaseListActivity activity;

    final AdapterView.OnItemClickListener listener;

    BaseListClickListener(BaseListActivity activity, AdapterView.OnItemClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position > 0) position -= 1;
        listener.onItemClick(parent, view, position, id);
    }
}
