/*
 * Backs a ListView of merchant bookings held as MerIndentBean. Each row shows phone, name, start
 * time, count, seat and deposit, a time badge, a status icon, and up to two action buttons chosen
 * by the booking's show-status code. Every bind attaches new PositiveClickListener and
 * NegativeClickListener objects built from the adapter, the code and the bean. updateIndent posts
 * an indent_buser_update request from the package-private fields inStatus, inReason, buserAction
 * and seatOption, so those must be set beforehand. showDetailPopup builds a bottom popup of reject
 * reasons once and reuses it.
 */
package com.lornebex.client.ui.usercenter.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.bean.MerIndentBean;
import com.lornebex.client.net.RequestManager;
import com.lornebex.client.util.DeviceUtil;
import com.lornebex.client.util.LoadingOverlay;
import com.lornebex.client.widget.CaptchaDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class IndentAdapter extends BaseAdapter {

	/**
	 * The empty list is always replaced by the constructor argument, which is held by reference,
	 * so changes the caller makes to that list show here after notifyDataSetChanged.
	 */
	private List<MerIndentBean> indents = new ArrayList<MerIndentBean>();
	private int position;
	/* seconds before the booking start from which the arrival buttons are shown */
	static public final long OVERTIME_THRESHOLD = 30*60;
	Activity activity;
	CaptchaDialog indentPicker;
	/**
	 * These four fields feed updateIndent, which sends each one only when it is non-null and
	 * non-empty and never resets them.
	 */
	String inStatus;
	String inReason;
	String buserAction;
	String seatOption;
	MerIndentBean selectedIndent;
	private ImageButton confirmButton;
	PopupWindow detailPopup;
	EditText reasonEdit;
	LoadingOverlay progressHelper;
	private View detailView;
	/**
	 * Sent as bui_id on every update; the constructors without a buiId argument pass an empty
	 * string.
	 */
	String buiId;
	int pendingIndex;
	
	Handler requestHandler = new IndentRequestHandler(this);

	public IndentAdapter(Activity activity, List<MerIndentBean> data){
		this(activity, data, "");
	}
	
	/**
	 * Keeps the list by reference, stores buiId and creates the single LoadingOverlay that
	 * updateIndent shows before each request.
	 */
	public IndentAdapter(Activity activity, List<MerIndentBean> data, String buiId){
		
		this.activity = activity;
		indents = data;
		this.buiId = buiId;
		
		progressHelper = new LoadingOverlay(activity);
	}

	public IndentAdapter(Activity activity, List<MerIndentBean> indent, Handler handle) {
		this(activity, indent, "");
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
	
	public int getCount() {
		return indents.size();
	}

	public Object getItem(int position) {
		return indents.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	
	/**
	 * Recycles rows through IndentViewHolder: a new row is inflated and its views are looked up
	 * once, and later calls read the holder from the tag. Every text, icon and listener is
	 * rewritten on each call, so a recycled row keeps nothing from the booking it showed before.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// With 3 bookings, position 3 or higher returns null here instead of throwing from get.
		if(position > indents.size()-1){
			return null;
		}
		if(convertView == null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.user_indent_management_item, null);
			IndentViewHolder holder = new IndentViewHolder(this);
			bindViews(holder, convertView);
			convertView.setTag(holder);
		}

		MerIndentBean info = indents.get(position);
		final IndentViewHolder holder = (IndentViewHolder) convertView.getTag();
		// A recycled holder still carries its old position, so it is updated on every bind.
		holder.position = position;

		holder.phoneView.setText(info.getPusPhone());
		holder.timeView.setText(info.getInBtime());
		holder.nameView.setText(info.getPusName());
		// The count followed by the localized person suffix, e.g. 4 plus R.string.person_title.
		holder.menberView.setText(info.getInPnum()+activity.getResources().getString(R.string.person_title));

		// A null or empty seat number shows the none-chosen text; otherwise the position label is
		// followed by the number.
		if (info.getSeatNo() != null && !info.getSeatNo().equals("")) {
			holder.seatView.setText(activity.getResources().getString(R.string.position_colon) + info.getSeatNo());
		} else {
			holder.seatView.setText(activity.getResources().getString(R.string.position_none_choose));
		}
		holder.paidView.setText(activity.getResources().getString(R.string.deposit_colon) + info.getBuo_price());
		
		// The badge is chosen by comparing the bean's text with the localized overtime and
		// will_come strings. Any other value, null included, clears the image, so a recycled row
		// loses its earlier badge.
		if(info.getShowTimeInfoTap() != null && info.getShowTimeInfoTap().equals(activity.getResources().getString(R.string.overtime))){
			holder.timeStatusView.setImageResource(R.drawable.mer_indent_outtime);
		}else if(info.getShowTimeInfoTap() != null && info.getShowTimeInfoTap().equals(activity.getResources().getString(R.string.will_come))){
			holder.timeStatusView.setImageResource(R.drawable.mer_indent_coming);
		}else{
			holder.timeStatusView.setImageDrawable(null);
		}
		holder.countDown = info.getCountDown();
		bindStatus(holder, info);
		return convertView;
	}
	
	private void bindViews(IndentViewHolder holder, View convertView){
		
		holder.nameStatusView = (ImageView) convertView.findViewById(R.id.iv_indent_name_status);
		holder.timeStatusView = (ImageView) convertView.findViewById(R.id.iv_indent_time_status);
		holder.phoneView = (TextView) convertView.findViewById(R.id.tv_indent_phone_item);
		holder.nameView = (TextView) convertView.findViewById(R.id.tv_indent_name_item);
		holder.timeView = (TextView) convertView.findViewById(R.id.tv_indent_time_item);
		holder.menberView = (TextView) convertView.findViewById(R.id.tv_indent_menber_item);
		holder.seatView = (TextView) convertView.findViewById(R.id.tv_indent_item_seat);
		holder.paidView = (TextView) convertView.findViewById(R.id.tv_indent_item_ispaid);
		holder.positiveButton = (Button) convertView.findViewById(R.id.tv_indent_item_positive);
		holder.negativeButton = (Button) convertView.findViewById(R.id.tv_indent_item_negative);
	}

	/**
	 * Maps inShowStatus codes 1 to 7 to a status icon and to button labels and visibility; unknown
	 * codes clear the icon and hide both buttons.
	 */
	private void bindStatus(IndentViewHolder holder, final MerIndentBean data){
		
		int inShowStatus = data.getInShowStatus();
		
		// Listeners are replaced on every bind, even when the buttons end up hidden, so a click
		// acts on this row's bean and code.
		holder.negativeButton.setOnClickListener(new NegativeClickListener(this, inShowStatus, data));
		holder.positiveButton.setOnClickListener(new PositiveClickListener(this, inShowStatus, data));
		
		/***************** 订单状态判断 ****************************/
				/* 预约 状态 */
		if(inShowStatus == 1){
			holder.nameStatusView.setImageResource(R.drawable.mer_indent_forcheck);
			// Code 1 offers block and accept only while in_ispay is 0; any other value hides both
			// buttons.
			if(data.getIn_ispay() == 0) {
				showActionButtons(holder);
				holder.negativeButton.setText(activity.getResources().getString(R.string.merchant_indent_block));
				holder.positiveButton.setText(activity.getResources().getString(R.string.merchant_indent_accept));
			}else{
				hideActionButtons(holder);
			}
				/* 待到店 状态 */	
		}else if(inShowStatus == 2){
			holder.nameStatusView.setImageResource(R.drawable.mer_indent_checked);
			holder.negativeButton.setText(activity.getResources().getString(R.string.before_the_shop));
			holder.positiveButton.setText(activity.getResources().getString(R.string.been_to_shop));
			// begin_time is in seconds, so the current time is converted from milliseconds to
			// seconds to match.
			long preTime = data.getBegin_time();
			long nowTime = System.currentTimeMillis()/1000;
			// Buttons show only from OVERTIME_THRESHOLD (1800 s) before the start onward. A start
			// 3600 s away hides them, while 1800 s, 600 s or a start already past (a negative
			// difference) shows them.
			if(preTime-nowTime > OVERTIME_THRESHOLD){
				hideActionButtons(holder);
			}else{
				showActionButtons(holder);
			}
				/* 已到店 状态 */	
		}else if(inShowStatus == 3){
			holder.nameStatusView.setImageResource(R.drawable.mer_indent_busy);
			// Code 3 leaves only the positive button, relabeled for settling the bill.
			holder.negativeButton.setVisibility(View.GONE);
			holder.positiveButton.setVisibility(View.VISIBLE);
			holder.positiveButton.setText(activity.getResources().getString(R.string.settle_accounts));
				/* 已结账状态 */	
		}else if(inShowStatus == 4){
			holder.nameStatusView.setImageResource(R.drawable.mer_indent_checkouted);
			hideActionButtons(holder);
				/* 客未到 状态 */	
		}else if(inShowStatus == 5){
			holder.nameStatusView.setImageResource(R.drawable.mer_indent_not_come);
			hideActionButtons(holder);
			 	/* 已取消状态 */	
		}else if(inShowStatus == 6){
			holder.nameStatusView.setImageResource(R.drawable.mer_indent_cancel);
			hideActionButtons(holder);
				/* 已拒绝状态 */
		}else if(inShowStatus == 7){
			holder.nameStatusView.setImageResource(R.drawable.mer_indent_refuse);
			hideActionButtons(holder);
		}else{
			holder.nameStatusView.setImageDrawable(null);
			hideActionButtons(holder);
		}
	}

	/**
	 * Shows the overlay, then posts in_num and bui_id plus whichever optional fields are
	 * non-empty; this method does not hide the overlay. Set or clear each optional field before
	 * calling, since earlier values are sent again.
	 */
	void updateIndent(MerIndentBean indent) {

		progressHelper.show(true);
		Map<String, String> params = new HashMap<String, String>();
		params.put("in_num", indent.getInNum());
		params.put("bui_id", buiId);
		if (inStatus != null && inStatus.length() > 0)
			params.put("in_status", inStatus);
		if (inReason != null && inReason.length() > 0)
			params.put("in_reason", inReason);
		if (buserAction != null && buserAction.length() > 0)
			params.put("buser_action", buserAction);
		if (seatOption != null && seatOption.length() > 0)
			params.put("seat_option", seatOption);
		// Asynchronous: the reply arrives later on requestHandler, not as a return value.
		RequestManager.getInstance(activity).postParams("indent_buser_update", requestHandler, params);
	}
	
	private void showActionButtons(IndentViewHolder holder){
		holder.positiveButton.setVisibility(View.VISIBLE);
		holder.negativeButton.setVisibility(View.VISIBLE);
	}

	private void hideActionButtons(IndentViewHolder holder){
		holder.positiveButton.setVisibility(View.GONE);
		holder.negativeButton.setVisibility(View.GONE);
	}

	/**
	 * Casts activity to MerIndentManageFragmentActivity, so any other Activity throws
	 * ClassCastException; the bottom margin is set to px90 whether showing or hiding.
	 */
	void setManageViewShown(boolean shown) {
		((MerIndentManageFragmentActivity) activity).setContentBottomMargin((int) activity.getResources().getDimension(R.dimen.px90));
		if (shown) {
			((MerIndentManageFragmentActivity) activity).merIndentManageView.setVisibility(View.VISIBLE);
		} else {
			((MerIndentManageFragmentActivity) activity).merIndentManageView.setVisibility(View.GONE);
		}
	}
	
	@SuppressWarnings("deprecation")
	void showDetailPopup(final MerIndentBean indent) {

		if (detailPopup == null) {
			
			detailPopup = new PopupWindow(activity);
			
			// Setting a background drawable is what lets outside touches and back dismiss a
			// PopupWindow on older Android versions.
			detailPopup.setBackgroundDrawable(new BitmapDrawable());
			DisplayMetrics metrics = DeviceUtil.getDisplayMetrics(activity);
			detailPopup.setWidth(metrics.widthPixels);
			detailPopup.setHeight(LayoutParams.WRAP_CONTENT);
			detailPopup.setOutsideTouchable(true);
			detailPopup.setFocusable(true);
			
			detailView = LayoutInflater.from(activity).inflate(R.layout.popup_indent_manage_detail, null, true);
			detailPopup.setContentView(detailView);
			detailPopup.setAnimationStyle(R.style.popwin_anim_style);
			
			reasonEdit = (EditText)LayoutInflater.from(activity).inflate(R.layout.edt_reson,null);
			
			confirmButton = (ImageButton) detailView.findViewById(R.id.btn_refuse_confirm);
			
			confirmButton.setOnClickListener(new RefuseConfirmListener(this,indent));
			
			ListView detailListView = (ListView)detailView.findViewById(R.id.lv_indent_detail);
			detailListView.addFooterView(reasonEdit);
			detailListView.setAdapter(new ArrayAdapter<String>(activity, R.layout.dialog_indent_detail_listitem, OrderListFragment.rejectReasons));
			detailListView.setOnItemClickListener(new DetailItemClickListener(this,indent));
		}
		
		// Rebinds the confirm and item-click listeners on every call, including the first, so they
		// act on the booking passed now and not on the one the popup was built for.
		confirmButton.setOnClickListener(new RefuseConfirmListener(this, indent));
		((ListView) detailView.findViewById(R.id.lv_indent_detail)).setOnItemClickListener(new DetailItemClickListener(this, indent));
		detailPopup.update();
		detailPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, -1, LayoutParams.WRAP_CONTENT);
		
		setManageViewShown(true);
		
		// A new DetailDismissListener replaces the previous one on each call.
		detailPopup.setOnDismissListener(new DetailDismissListener(this));
	}
	
	
}
