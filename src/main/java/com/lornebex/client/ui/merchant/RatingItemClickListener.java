/*
 * Click handler for rating rows built by OwnerRatingListRunnable. It reaches the fragment through
 * that runnable and opens MerAssessmentActivity with the merchant id as "bui_id".
 */
package com.lornebex.client.ui.merchant;

import android.content.Intent;
import android.view.View;

class RatingItemClickListener implements View.OnClickListener {
    private final OwnerRatingListRunnable parent;

    RatingItemClickListener(OwnerRatingListRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(parent.owner.activity, MerAssessmentActivity.class);
        intent.putExtra("bui_id", parent.owner.merchantId);
        parent.owner.activity.startActivity(intent);
    }
}
