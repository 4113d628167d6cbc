package com.lornebex.client.ui.usercenter.manager;

import android.view.View;
import android.widget.AdapterView;

import com.lornebex.client.bean.OrderMenuItem;

/**
 * Applies a status filter picked from the status menu and reloads the order list from the first
 * page.
 */
class MenuTypeItemClickListener implements AdapterView.OnItemClickListener {
    final OrderListFragment fragment;

    MenuTypeItemClickListener(OrderListFragment fragment) {

        this.fragment = fragment;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Each row's tag holds its OrderMenuItem; rows without one are ignored.
        Object obj = view.getTag();
        if (obj != null) {
            if (obj instanceof OrderMenuItem) {
                fragment.indentStatus = ((OrderMenuItem) obj).status;
                // An empty label keeps the previous caption, while the filter still changes.
                if (((OrderMenuItem) obj).text != null && ((OrderMenuItem) obj).text.length() > 0) {
                    fragment.selectedText.setText(((OrderMenuItem) obj).text);
                }
                // Page 0 makes onRequestSuccess clear the rows before adding the new results.
                fragment.currentPage = 0;
                fragment.loadIndents();
            }
        }

    }
}
