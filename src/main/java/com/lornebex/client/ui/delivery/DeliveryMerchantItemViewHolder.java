/*
 * Caches the child views of one merchant row. MerDeliveryListAdapter.getView looks them up once
 * when it inflates the row and stores this holder as the view's tag. On reuse, only the data is
 * rebound to these fields.
 */
package com.lornebex.client.ui.delivery;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornebex.client.widget.FlexibleRatingBar;
import com.lornebex.client.widget.RoundedImageView;

final class DeliveryMerchantItemViewHolder {
    private final MerDeliveryListAdapter adapter;
    RoundedImageView imageView;
    ImageView discountImageView;
    TextView nameView, postageView, typeView, distanceView, discountView, minPriceView, businessHourView,
            salesView;
    FlexibleRatingBar ratingBar;
    View dividerView,shadeView,closeView;
    ImageView oneHourImageView,oneDayImageView;

    DeliveryMerchantItemViewHolder(MerDeliveryListAdapter adapter) {
        this.adapter = adapter;
    }
}
