/*
 * Builds rating rows for MerchantInfoFragment. A SimpleAdapter binds each map in ratingList to the
 * name, time and details views. Each row then gets a star rating and a click that opens the
 * assessment screen, and is appended to the fragment's ratingList container.
 */
package com.lornebex.client.ui.merchant;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.SimpleAdapter;

import com.lornebex.client.R;
import com.lornebex.client.util.LogUtil;

import java.util.List;
import java.util.Map;

class OwnerRatingListRunnable implements Runnable {
    final MerchantInfoFragment owner;
    private final List ratingList;
    /**
     * keys must hold at least four entries, because keys[3] names the map entry that holds the
     * star count.
     */
    private final String[] keys;

    OwnerRatingListRunnable(MerchantInfoFragment owner, List ratingList, String[] keys) {
        this.owner = owner;
        this.ratingList = ratingList;
        this.keys = keys;
    }

    @Override
    public void run() {
        // 数据源
        String[] from = {"to_name", "pam_first_time", "pam_assessment"};
        // 将此数据源绑定到对应的控件
        int[] to = {R.id.mer_rating_name, R.id.mer_rating_time, R.id.mer_rating_details};
        SimpleAdapter adapter = new SimpleAdapter(owner.activity, ratingList, R.layout.mer_rating_list_item, from, to);
        View child;
        RatingBar stars;

        for (int i = 0; i < adapter.getCount(); i++) {
            child = LayoutInflater.from(owner.activity).inflate(R.layout.mer_rating_list_item, null);
            // Each row is inflated fresh and then filled by the adapter, so no view is shared
            // between rows.
            child = adapter.getView(i, child, null);

            stars = (RatingBar) child.findViewById(R.id.mer_rating_star);

            LogUtil.logVerbose("MerInfoFragment", "tatse:" + (String) ((Map) ratingList.get(i)).get(keys[3]));

            // Stars are set only for non-empty values, which must parse as integers; for example,
            // "4" gives four stars.
            if (!TextUtils.isEmpty((CharSequence) ((Map) ratingList.get(i)).get(keys[3])))
                stars.setRating(Integer.parseInt((String) ((Map) ratingList.get(i)).get(keys[3])));
            child.setOnClickListener(new RatingItemClickListener(this));
            // Rows are only appended here, so running this runnable twice adds every rating twice.
            owner.ratingList.addView(child);
        }

    }
}
