/*
 * Runs UI updates for the confirm-delivery screen on the handler's thread, chosen by message code.
 * Code 1 shows or hides the bottom panel and mask according to arg1. Code 3 scrolls to the bottom
 * and focuses the invoice title. Code 4 is sent by ParseSetInfoTask after it fills each bean's day
 * and time data; it inflates one row per shop in confirmBeans with the total, a fee note, a
 * default arrive time and a note field. Each note field is stored in reasonInputs under its shop
 * key.
 */
package com.lornebex.client.ui.delivery.orders;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.bean.ConfirmDeliveryBean;
import com.lornebex.client.util.LogUtil;

import java.util.Iterator;

/**
 * The lint check is suppressed because this non-static-style handler keeps a reference to the
 * activity.
 */
@SuppressLint("HandlerLeak")
class ConfirmDeliveryHandler extends Handler {

	final ConfirmDeliveryActivity activity;


	ConfirmDeliveryHandler(ConfirmDeliveryActivity confirmDeliveryActivity) {
		activity = confirmDeliveryActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			int flag = msg.arg1;
			// arg1 of 1 shows the panel; any other value hides it and first scrolls down by 100
			// pixels.
			if (flag == 1) {
				activity.sentDeliveryBottom.setVisibility(View.VISIBLE);
				activity.maskView.setVisibility(View.VISIBLE);
				activity.findViewById(R.id.null_view).setVisibility(View.INVISIBLE);
			} else {
				activity.scrollView.scrollBy(0, 100);
				activity.sentDeliveryBottom.setVisibility(View.GONE);
				activity.maskView.setVisibility(View.GONE);
				activity.findViewById(R.id.null_view).setVisibility(View.GONE);
			}
			break;
		}

		case 3:
			activity.scrollView.fullScroll(View.FOCUS_DOWN);
			activity.invoiceTitleEdit.requestFocus();
			break;

		case 4: {// 时间选择
			// Rows are added in the iteration order of confirmBeans' key set.
			Iterator<Integer> it = activity.confirmBeans.keySet().iterator();
			while (it.hasNext()) {
				int mer = it.next();
				ConfirmDeliveryBean bean = activity.confirmBeans.get(mer);

				View view = activity.inflater.inflate(
						R.layout.confirm_delivery_item, null);
				// 商铺
				TextView merNameText = (TextView) view.findViewById(R.id.tv_mer_name);
				// 商品总额
				TextView foodPrice = (TextView) view.findViewById(R.id.tv_price);
				// 配送费／打包费说明
				TextView tvDeliveryPrice = (TextView) view.findViewById(R.id.tv_delivery_price);
				// 时间
				TextView timeText = (TextView) view.findViewById(R.id.confirm_delivery_time);
				// 备注
				EditText leaveEditText = (EditText) view.findViewById(R.id.et_leave);
				// The tag carries the shop key, which ArriveTimeClickListener later uses to find
				// the bean for this row.
				timeText.setOnClickListener(activity);
				timeText.setTag(mer);
				merNameText.setText(bean.getBuiInfo()
						.getBui_name());
				float deliPrice = bean.getBuiInfo()
						.getSum_postage();
				float packagePrice = bean.getBuiInfo()
						.getSum_pack_price();
				// The shown total is cost plus delivery plus packaging: 20 + 3 + 1.5 is formatted
				// through cny_sum as 24.5.
				foodPrice.setText(activity.activity.getResources().getString(R.string.cny_sum,(bean.getBuiInfo()
						.getSum_cost() + deliPrice + packagePrice)));
				if (deliPrice > 0) {//大于0表示需要配送费
					if(packagePrice > 0){//大于0表示同时需要打包费
						// Whole fees print without decimals and others with two: 5.0 shows as 5
						// and 2.5 as 2.50.
						tvDeliveryPrice.setText("(含配送费"
								+ (deliPrice == (int) deliPrice ? (int) deliPrice
										: (String.format("%.2f", deliPrice)))
								+ "元"
								+ "，打包费"
								+(packagePrice == (int) packagePrice ? (int) packagePrice
										: (String.format("%.2f", packagePrice)))
								
								+ "元)");
					}else{
						tvDeliveryPrice.setText("(含配送费"
								+ (deliPrice == (int) deliPrice ? (int) deliPrice
										: (String.format("%.2f", deliPrice)))
								+ "元)");
					}
					tvDeliveryPrice.setVisibility(View.VISIBLE);
				}else if(packagePrice > 0){//需要打包费
					tvDeliveryPrice.setText("(含打包费"
							+(packagePrice == (int) packagePrice ? (int) packagePrice
									: (String.format("%.2f", packagePrice)))
							
							+ "元)");
					tvDeliveryPrice.setVisibility(View.VISIBLE);
				}else{
					// With neither fee above zero, the note line is hidden.
					tvDeliveryPrice.setVisibility(View.GONE);
				}
				// 接受到就直接显示数组中第一个时间
				String day = bean.getAllDayList().get(0);

				// The first day and its first time are the default. This needs at least one day
				// with at least one time, or get(0) throws. ParseSetInfoTask puts the immediate
				// text first for days that allow it, so such a day defaults to immediate delivery.
				String time = bean.getAllTimeMap().get(day).get(0);// 默认第一个时间
				LogUtil.logInfo(activity.logTag, "时间:" + time);
				if(time.equals(activity.immediateText)){//立即送达
					timeText.setText(activity.immediateText);
					// As in ArriveTimeClickListener, immediate delivery uploads an empty arrive
					// time, and any other choice uploads the mapped day plus the time.
					activity.confirmBeans.get(mer).setArriveTime("");
				}else{
					timeText.setText(day + " " + time);
					activity.confirmBeans.get(mer).setArriveTime(bean.getAllDayMap().get(day)
							+ " " + time);
				}
				
				LogUtil.logInfo(activity.logTag, "要上传时间:"
						+ activity.confirmBeans.get(mer).getArriveTime());
				activity.arriveTimeLayout.addView(view);

				// The note field is kept under the same shop key as the bean.
				activity.reasonInputs.put(mer, leaveEditText);
			}
			activity.arriveTimeLayout.setVisibility(View.VISIBLE);
			break;
		}
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
