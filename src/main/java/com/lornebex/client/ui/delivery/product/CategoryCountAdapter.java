/*
 * Category list adapter that lets ArrayAdapter build each row, then sets that row's tv_total count
 * badge from the activity's typeItems at the same position and records the badge in the activity's
 * typeViews under that position.
 */
package com.lornebex.client.ui.delivery.product;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.bean.TakeoutTypeBean;

import java.util.List;

class CategoryCountAdapter extends ArrayAdapter<TakeoutTypeBean> {
    final MerProductListActivity activity;

    public CategoryCountAdapter(MerProductListActivity activity, Context context, int resource, int textViewResourceId, List<TakeoutTypeBean> objects) {
        super(context, resource, textViewResourceId, objects);
        this.activity = activity;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        TextView tvCount = (TextView) v.findViewById(R.id.tv_total);
        // When typeItems is null or shorter than the list, the badge keeps whatever text and
        // visibility the inflated or recycled view already had.
        if (activity.typeItems != null && activity.typeItems.size() > position) {
            if (activity.typeItems.get(position).item_num <= 0) {
                tvCount.setVisibility(View.INVISIBLE);
            } else {
                tvCount.setText(activity.typeItems.get(position).item_num + "");
                // Example: item_num 3 writes "3" and shows it only for bic_istype 0; with
                // bic_istype 1 the text is still set but the badge stays hidden.
                if (activity.typeItems.get(position).getBic_istype() == 0) {
                    tvCount.setVisibility(View.VISIBLE);
                } else {
                    tvCount.setVisibility(View.INVISIBLE);
                }
            }
        }

        activity.typeViews.put(position, tvCount);
        return v;
    }
}
