/*
 * Orders businesses by numeric distance, nearest first, for the sort in ListParseTask.
 */
package com.lornebex.client.ui.svcoupon;

import com.lornebex.client.bean.HaveSVCouponBuiBean;

import java.util.Comparator;

class DistanceComparator implements Comparator<HaveSVCouponBuiBean> {
    private ListParseTask parseTask;

    DistanceComparator(ListParseTask task) {
        parseTask = task;
    }

    /**
     * Ascending by numeric distance. Both distance strings must parse as numbers.
     */
    public int compareDistance(HaveSVCouponBuiBean o1, HaveSVCouponBuiBean o2) {
        // Numbers, not text, are compared here: 85.5 sorts before 120, whereas a string comparison
        // would put "120" first.
        return Double.compare(Double.parseDouble(o1.getBui_distance()), Double.parseDouble(o2.getBui_distance()));
    }

    @Override
    public int compare(HaveSVCouponBuiBean r1, HaveSVCouponBuiBean r2) {
        return compareDistance(r1, r2);
    }
}
