/*
 * Backs a list view with the assessments list held by MerAssessmentActivity, reading that list on
 * every call instead of keeping a copy. A row is inflated once from mer_rating_list_item, its
 * divider hidden, and its four views cached in an AssessmentViewHolder stored as the view's tag.
 * Recycled rows reuse that holder and only get new name, stars, time and text.
 */
package com.lornebex.client.ui.merchant;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lornebex.client.R;

/**
 * 点评列表适配类
 *
 */
class AssessmentListAdapter extends BaseAdapter {
    final MerAssessmentActivity activity;

    AssessmentListAdapter(MerAssessmentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Count comes straight from the activity's list, so after that list changes the activity
        // must call notifyDataSetChanged before rows are asked for again.
        return activity.assessments.size();
    }

    @Override
    public Object getItem(int i) {
        return activity.assessments.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids move when items are added or removed.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        AssessmentViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity.context).inflate(
                    R.layout.mer_rating_list_item, null);
            // The divider is hidden only at inflation; recycled rows keep that state, so it is not
            // set again below.
            convertView.findViewById(R.id.mer_rating_divider).setVisibility(
                    View.GONE);
            viewHolder = new AssessmentViewHolder(activity);
            viewHolder.nameText = (TextView) convertView
                    .findViewById(R.id.mer_rating_name);
            viewHolder.ratingBar = (RatingBar) convertView
                    .findViewById(R.id.mer_rating_star);
            viewHolder.timeText = (TextView) convertView
                    .findViewById(R.id.mer_rating_time);
            viewHolder.detailsText = (TextView) convertView
                    .findViewById(R.id.mer_rating_details);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AssessmentViewHolder) convertView.getTag();
        }
        viewHolder.nameText.setText(activity.assessments.get(i).getTo_name());
        // The star count is the assessment's taste score.
        viewHolder.ratingBar
                .setRating(activity.assessments.get(i).getTaste());

        viewHolder.timeText.setText(activity.assessments.get(i).getPam_first_time());
        viewHolder.detailsText.setText(activity.assessments.get(i).getPam_assessment());
        return convertView;
    }
}
