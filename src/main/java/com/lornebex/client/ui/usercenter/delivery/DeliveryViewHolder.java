/*
 * Holds the views of one delivery row and handles taps on its action buttons. The adapter fills
 * the view fields once per inflated row and rewrites position on every bind; onClick uses that
 * position to pick the order from activity.deliveries, so the list must not change between a bind
 * and a click. Cancel and buy-again send requests through the activity, while evaluate and pay
 * start other screens for result, each with its own request code.
 */
package com.lornebex.client.ui.usercenter.delivery;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.ui.delivery.orders.PayDeliveryConfirmActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

class DeliveryViewHolder implements View.OnClickListener {
    TextView buyAgainView;
    TextView cancelView;
    TextView deliveryTimeView;
    TextView goToPayView;
    LinearLayout payContainer;
    /**
     * Index into activity.deliveries of the order this row currently shows.
     */
    int position;
    TextView sendingView;
    TextView shopNameView;
    ImageView stateImage;
    TextView successCloseView;
    TextView waitReceiverView;
    final MyDeliveryActivity activity;
    TextView menuNameView;
    TextView moneyView;

    DeliveryViewHolder(MyDeliveryActivity myDeliveryActivity) {
        activity = myDeliveryActivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                // Cancel, pay and buy-again record this row in selectedPosition before the request
                // or screen starts; evaluate does not.
                activity.selectedPosition = position;
                Map<String, String> params = new HashMap<>();
                // Concatenating with an empty string turns the order number into text, and a null
                // number becomes the text null.
                params.put("to_num", "" + activity.deliveries.get(position).getTo_num());
                activity.requestData("puser_takeout_cannel", params, true);
                break;
            case R.id.tv_success_close:
                Intent intent = new Intent(activity, EvaluateDeliveryActivity.class);
                intent.putExtra("to_num", activity.deliveries.get(position).getTo_num());
                intent.putExtra("bui_id", activity.deliveries.get(position).getBui_id());
                // Request code 289 identifies the evaluation result; pay uses 2, and the row tap
                // in DeliveryItemClickListener uses 1.
                activity.startActivityForResult(intent, 289);
                break;
            case R.id.tv_go_to_pay:
                activity.selectedPosition = position;
                Intent goToPayIntent = new Intent(activity, PayDeliveryConfirmActivity.class);
                // The whole DeliveryBean is passed as a Serializable extra, so the cast throws
                // unless the bean implements Serializable.
                goToPayIntent.putExtra("delivery", (Serializable) activity.deliveries.get(position));
                goToPayIntent.putExtra("pay_way", "online");
                activity.startActivityForResult(goToPayIntent, 2);
                break;
            case R.id.tv_buy_again:
                activity.selectedPosition = position;
                MyDeliveryActivity.requestReorder(activity, "" + activity.deliveries.get(position).getTo_num());
                break;
        }
    }
}
