/*
 * A Runnable that adds one row per rating map to the host's ratingListLayout. A SimpleAdapter
 * fills each freshly inflated row from the to_name, pam_first_time and pam_assessment keys, and
 * the stars come from the key named by keys[3]. Every row opens the full assessment list when
 * tapped.
 */
package com.lornebex.client.ui.merchant;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.RatingBar;
import android.widget.SimpleAdapter;

import com.lornebex.client.R;
import com.lornebex.client.util.LogUtil;

import java.util.List;
import java.util.Map;

class RatingsRenderer implements Runnable {
	final MerchantInfoFragment2 host;
	final List ratings;
	final String[] keys;

	RatingsRenderer(MerchantInfoFragment2 host, List ratings, String[] keys) {
		this.host = host;
		this.ratings = ratings;
		this.keys = keys;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		Adapter adapter = new SimpleAdapter(host.activity, ratings,
				R.layout.mer_rating_list_item,
				new String[] { "to_name", "pam_first_time", "pam_assessment" },
				new int[] { R.id.mer_rating_name, R.id.mer_rating_time,
						R.id.mer_rating_details });
		for (int j = 0; j < adapter.getCount(); j++) {
			// A newly inflated view is passed as convertView, so SimpleAdapter fills that view
			// instead of inflating its own.
			View view = adapter.getView(
					j,
					LayoutInflater.from(host.activity).inflate(
							R.layout.mer_rating_list_item, null), null);
			RatingBar ratingBar = (RatingBar) view
					.findViewById(R.id.mer_rating_star);
			LogUtil.logVerbose("MerInfoFragment",
					"tatse:" + ((Map) ratings.get(j)).get(keys[3]));

			// An empty or missing value leaves the stars at the layout default. Otherwise the
			// value is parsed as a whole number, so "4" gives four stars.
			if (!TextUtils.isEmpty((CharSequence) ((Map) ratings.get(j))
					.get(keys[3]))) {
				ratingBar.setRating(Integer.parseInt((String) ((Map) ratings
						.get(j)).get(keys[3])));
			}
			view.setOnClickListener(new AssessmentClickListener(this));
			host.ratingListLayout.addView(view);
		}
	}
	

}
