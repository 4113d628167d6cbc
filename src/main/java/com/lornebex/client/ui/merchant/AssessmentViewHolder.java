/*
 * Caches the four child views of one assessment row, so AssessmentListAdapter can refill a
 * recycled row without looking each view up again.
 */
package com.lornebex.client.ui.merchant;

import android.widget.RatingBar;
import android.widget.TextView;

/**
 * 点评列表项的视图持有者
 *
 */
class AssessmentViewHolder {
    public TextView nameText;
    public RatingBar ratingBar;
    public TextView timeText;
    public TextView detailsText;
    final MerAssessmentActivity activity;

    AssessmentViewHolder(MerAssessmentActivity activity) {
        this.activity = activity;
    }
}
