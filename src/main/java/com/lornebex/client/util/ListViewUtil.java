/*
 * Sums the measured heights of every adapter item to give the combined item height for a ListView.
 */
package com.lornebex.client.util;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class ListViewUtil {

    /**
     * 计算ListView所有item的高度
     * 
     * @param adapter
     * @param listView
     * @return -1为获取高度失败
     */
    public static int measureListViewHeight(BaseAdapter adapter, ListView listView) {
        int sumListViewHeight = 0;
        try {
            final int itemCount = adapter.getCount();
            for (int i = 0; i < itemCount; i++) {
                // A null convertView forces a fresh item view for each position, so nothing is
                // recycled.
                View itemView = adapter.getView(i, null, listView);
                // Spec 0 is UNSPECIFIED, letting each item take its natural height; divider
                // heights are not added.
                itemView.measure(0, 0); // 计算高度
                sumListViewHeight += itemView.getMeasuredHeight();
            }
        } catch (Exception e) {

            LogUtil.logException(e);

            sumListViewHeight = -1;
        }

        return sumListViewHeight;

    }
}
