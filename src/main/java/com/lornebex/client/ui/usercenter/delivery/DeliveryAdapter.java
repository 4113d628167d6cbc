/*
 * Binds the activity's deliveries list to rows showing order time, shop, menu summary and total,
 * plus a status-driven set of action views and a state icon. The adapter reads the list straight
 * from the activity and keeps no copy of its own, so the activity must call notifyDataSetChanged
 * after replacing or changing deliveries. Each inflated row gets one DeliveryViewHolder stored as
 * the view's tag. That holder is reused when the row is recycled and also serves as the click
 * listener for the row's action buttons.
 */
package com.lornebex.client.ui.usercenter.delivery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.bean.DeliveryBean;
import com.lornebex.client.util.LogUtil;

/**
 * Positions map one-to-one onto activity.deliveries, and getItemId returns the position itself, so
 * ids do not stay stable when the list changes.
 */
class DeliveryAdapter extends BaseAdapter {
    final MyDeliveryActivity activity;

    DeliveryAdapter(MyDeliveryActivity activity) {
        this.activity = activity;
    }

    /**
     * Throws if deliveries is null or the position is out of range; the list only asks for
     * positions below getCount.
     */
    public DeliveryBean getDelivery(int position) {
        return this.activity.deliveries.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before any data has been
        // assigned.
        return this.activity.deliveries == null ? 0 : this.activity.deliveries.size();
    }

    @Override
    public Object getItem(int position) {
        return getDelivery(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When convertView is null, a new row is inflated and its views are looked up once into a
        // holder. Otherwise the holder saved in the tag is reused, so every view that a status may
        // hide has to be set again on each bind.
        DeliveryViewHolder holder = null;
        // 外卖实体类
        DeliveryBean deliveryBean = this.activity.deliveries.get(position);
        if (convertView == null) {
            holder = new DeliveryViewHolder(this.activity);
            // Inflating with a null parent means the root layout parameters from the row XML are
            // not resolved against the list.
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.my_delivery_item, null);
            holder.deliveryTimeView = ((TextView) convertView.findViewById(R.id.tv_delivery_time));
            holder.shopNameView = ((TextView) convertView.findViewById(R.id.tv_shop_name));
            holder.menuNameView = ((TextView) convertView.findViewById(R.id.tv_menu_name));
            holder.moneyView = ((TextView) convertView.findViewById(R.id.tv_money));
            holder.waitReceiverView = ((TextView) convertView.findViewById(R.id.tv_wait_receiver));
            holder.payContainer = ((LinearLayout) convertView.findViewById(R.id.ll_pay_container));
            holder.sendingView = ((TextView) convertView.findViewById(R.id.tv_sending));
            holder.successCloseView = ((TextView) convertView.findViewById(R.id.tv_success_close));
            holder.cancelView = ((TextView) convertView.findViewById(R.id.tv_cancel));
            holder.goToPayView = ((TextView) convertView.findViewById(R.id.tv_go_to_pay));
            holder.buyAgainView = ((TextView) convertView.findViewById(R.id.tv_buy_again));
            holder.stateImage = ((ImageView) convertView.findViewById(R.id.iv_deliver_state));
            // Cancel and pay listeners are attached once per inflated row. They still act on the
            // right order after recycling because onClick reads holder.position, which is
            // refreshed on every bind.
            holder.cancelView.setOnClickListener(holder);
            holder.goToPayView.setOnClickListener(holder);
            convertView.setTag(holder);
        } else {
            holder = (DeliveryViewHolder) convertView.getTag();
        }
        // This must be set on every bind; otherwise the holder's buttons would act on the order
        // the recycled row showed before.
        holder.position = position;
        // 外卖下单时间
        holder.deliveryTimeView.setText(String.format(this.activity.getResources().getString(R.string.delivery_indent_time), deliveryBean.getTo_first_time()));
        // 商家名称
        holder.shopNameView.setText(deliveryBean.getBui_name());
        // 菜单名称
        if (deliveryBean.getItem_count() > 0.0D) {
            // Combines getBit_name and the item count through the delivery_menu_name format. A
            // count of zero or below gives a single space instead of this text.
            holder.menuNameView.setText(String.format(this.activity.getResources().getString(R.string.delivery_menu_name), deliveryBean.getBit_name(), deliveryBean.getItem_count()));
        } else {
            holder.menuNameView.setText(" ");
        }
        // 外卖总价格
        holder.moneyView.setText(String.format(this.activity.getResources().getString(R.string.cash_coupons_money), deliveryBean.getTo_total()));
        LogUtil.logInfo("MyDeliveryActivity", "status" + deliveryBean.getTo_status());
        // Status codes choose the visible action views and the icon. Status 0 shows payContainer;
        // 1, 2, 4 and 7 hide every action view and only change the icon; 3 may show the evaluation
        // button. Any other code leaves visibility and icon as the recycled row had them.
        switch (deliveryBean.getTo_status()) {
            case 0:
                holder.payContainer.setVisibility(View.VISIBLE);
                holder.waitReceiverView.setVisibility(View.GONE);
                holder.sendingView.setVisibility(View.GONE);
                holder.successCloseView.setVisibility(View.GONE);
                holder.stateImage.setImageResource(R.drawable.delivery_waitfor_payment);
                break;
            case 1:
                holder.payContainer.setVisibility(View.GONE);
                holder.waitReceiverView.setVisibility(View.GONE);
                holder.sendingView.setVisibility(View.GONE);
                holder.successCloseView.setVisibility(View.GONE);
                holder.stateImage.setImageResource(R.drawable.delivery_waitfor_orders);
                break;
            case 2:
                holder.waitReceiverView.setVisibility(View.GONE);
                holder.payContainer.setVisibility(View.GONE);
                holder.sendingView.setVisibility(View.GONE);
                holder.sendingView.setText(R.string.sending);
                holder.successCloseView.setVisibility(View.GONE);
                holder.stateImage.setImageResource(R.drawable.delivery_sending);
                break;
            case 3:
                holder.waitReceiverView.setVisibility(View.GONE);
                holder.payContainer.setVisibility(View.GONE);
                holder.sendingView.setVisibility(View.GONE);
                holder.successCloseView.setVisibility(View.VISIBLE);
                holder.stateImage.setImageResource(R.drawable.delivery_completed);
                // A completed order shows the button labelled evaluation only when getAssessment()
                // is 1. Any other value sets the deal_success label but keeps the view hidden;
                // tapping the visible button is handled by the holder.
                if (deliveryBean.getAssessment() != 1) {
                    holder.successCloseView.setText(R.string.deal_success);
                    holder.successCloseView.setVisibility(View.GONE);
                    break;
                } else {
                    holder.successCloseView.setText(R.string.evaluation);
                    break;
                }
            case 4:
                holder.waitReceiverView.setVisibility(View.GONE);
                holder.payContainer.setVisibility(View.GONE);
                holder.sendingView.setVisibility(View.GONE);
                holder.successCloseView.setVisibility(View.GONE);
                holder.successCloseView.setText(R.string.deal_close);
                holder.stateImage.setImageResource(R.drawable.delivery_closed);
                break;
            case 7:
                holder.waitReceiverView.setVisibility(View.GONE);
                holder.payContainer.setVisibility(View.GONE);
                holder.sendingView.setVisibility(View.GONE);
                holder.successCloseView.setVisibility(View.GONE);
                holder.sendingView.setText(R.string.mydelivery_detail_order_accepted);
                holder.stateImage.setImageResource(R.drawable.delivery_have_orders);
                break;
        }
        // getIsagain of 0 hides buy-again and any other value shows it, whatever the status.
        if (deliveryBean.getIsagain() == 0) {
            holder.buyAgainView.setVisibility(View.GONE);
        } else {
            holder.buyAgainView.setVisibility(View.VISIBLE);
        }
        // Both listeners are reattached on each bind. Since the holder is the same object each
        // time, this has the same effect as setting them once.
        holder.buyAgainView.setOnClickListener(holder);
        holder.successCloseView.setOnClickListener(holder);
        return convertView;
    }
}
