/*
 * Shows one takeout order, picked by the "to_num" extra of the launching intent, and lets the user
 * act on it according to its status. onCreate binds the views and calls loadOrder; the response
 * comes back through onRequestSuccess into parseOrderInfo, then showOrder, which sets the bottom
 * buttons, the deliveryman row and the evaluation block before fillOrderInfo and renderMenu fill
 * in the rest. Taps all go through onClick and lead to cancel, confirm, reminder or reorder
 * requests, or open the pay and evaluate screens. A successful cancel, confirm, payment or
 * evaluation reloads the order and sets statusChanged. With statusChanged set, leaving the screen
 * returns the order number, status and assessment to the caller.
 */
package com.lornebex.client.ui.usercenter.delivery;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.bean.DeliveryBean;
import com.lornebex.client.bean.ShoppingCartBean;
import com.lornebex.client.bean.TakeOutInfoBean;
import com.lornebex.client.util.JsonUtil;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.ui.delivery.orders.PayDeliveryConfirmActivity;
import com.lornebex.client.ui.delivery.product.MerProductListActivity;
import com.lornebex.client.ui.merchant.MerchantMainActivity;
import com.lornebex.client.widget.AlertDialogBuilder;
import com.lornebex.client.widget.MenuItemView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves every tappable view here, the title's left button included, and tells them
 * apart by view id.
 */
public class MyDeliveryDetail extends BaseActivity implements View.OnClickListener {
	/**
	 * Each key names the request when it is sent and is also the root field that onRequestSuccess
	 * reads from that request's response.
	 */
	private static final String ORDER_INFO_KEY = "ptakeout_order_info";
	private static final String CANCEL_KEY = "puser_takeout_cannel";
	private static final String CONFIRM_KEY = "puser_takeout_confirm";
	private static final String CALL_KEY = "puser_order_call";
	/**
	 * Request codes for startActivityForResult; onActivityResult reloads the order when either
	 * screen returns RESULT_OK.
	 */
	private static final int REQUEST_PAY = 0x110;
	private static final int REQUEST_EVALUATE = 0x120;
	private TextView dishCount;
	ImageView menuSwitch;
	LinearLayout menuDetail;
	private LinearLayout evaluateLayout;
	private TextView tasteText;
	private TextView speedText;
	private TextView attitudeText;
	private TextView wordText;
	private LinearLayout bottomBtns;
	private Button bottomLeftButton;
	private Button rightButton;
	private TextView consigneeName;
	private TextView consigneePhone;
	private TextView consigneeAddr;
	private TextView mealTime;
	private TextView invoiceTitle;
	private TextView paymentType;
	private TextView orderNoText;
	private TakeOutInfoBean takeOutInfo;
	Animation rotateUpAnim;
	Animation rotateDownAnim;
	AlertDialogBuilder dialog;
	private String toNum;
	private Handler reminderHandler;
	private Runnable reminderTask;
	private Toast toast;
	private TextView nopayTip;
	private ImageView statusImage;
	/**
	 * Status of the order last shown, sent back to the caller by returnResult.
	 */
	private int toStatus;
	private Button merchantName;
	private TextView statusText;
	private TextView dateText;
	private LinearLayout deliverymanLayout;
	private TextView deliverymanName;
	TextView deliverymanPhone;
	private View deliverymanDivider;
	Button reminderButton;
	private TextView menuCost;
	/**
	 * Dialog types; showActionDialog stores the chosen type as the dialog's tag.
	 */
	int DIALOG_CANCEL = 0;
	int DIALOG_COMPLAIN = 1;
	int DIALOG_CALL = 3;
	/**
	 * Set when the shown status differs from the caller's "to_status" extra, or after an action
	 * reloads the order; only then do back and the title button set a result.
	 */
	private boolean statusChanged = false;

	/**
	 * The dialog is built once and reused, so only its title and button texts change per call; a
	 * type matching none of the three branches keeps the previous texts.
	 */
	private void showActionDialog(int type) {
		if (dialog == null) {
			dialog = new AlertDialogBuilder(this)
					.setDoubleButton(true)
					.setCancelable(false)
					.setOnConfirmClickListener(new DetailActionClickListener(this))
					.setOnCancelClickListener((View.OnClickListener) null)
					.setConfirmTextColor(getResources().getColor(R.color.blue));

		}
		if (type == DIALOG_COMPLAIN) {
			dialog.setTitle(R.string.mydelivery_detail_complain_title);
			dialog.setCancelText(R.string.cancel);
			dialog.setConfirmText(R.string.call);
		} else if (type == DIALOG_CANCEL) {
			dialog.setTitle(R.string.mydelivery_detail_cancel_title);
			dialog.setCancelText(R.string.mydelivery_detail_cancel_order_no);
			dialog.setConfirmText(R.string.mydelivery_detail_cancel_order_confirm);
		} else if (type == DIALOG_CALL) {
			// The call dialog uses the phone number on screen as its title, so it reads "unknow"
			// only if that text is shown, which onClick rules out.
			dialog.setTitle(deliverymanPhone.getText());
			dialog.setCancelText(R.string.cancel);
			dialog.setConfirmText(R.string.call);
		}
		dialog.setTag(Integer.valueOf(type));
		dialog.show();
	}

	/**
	 * Posting to a Handler made on the UI thread runs the runnable after the current message, once
	 * pending layout work is done.
	 */
	private void animateViews(final View scrollView, final View contentView) {
		new Handler().post(new DetailScrollRunnable(this, scrollView,
				contentView));

	}
	
	private void showOrder(TakeOutInfoBean takeOutBean) {
		int toStatus = takeOutBean.getTo_status();
		this.toStatus = toStatus;
		// The extra defaults to -1, which no status case uses, so an intent without "to_status"
		// marks any loaded status as changed.
		if(getIntent().getIntExtra("to_status", -1) !=this.toStatus ){
			statusChanged = true;
		}
		String leftText = "";
		String rightText = "";
		nopayTip.setVisibility(View.GONE);
		// Each case sets the bottom buttons, status text, image and deliveryman row for one status
		// code; any other code falls to default and leaves those views as they were.
		switch (toStatus) {
		case 0:
			leftText = getString(R.string.to_pay);
			rightText = getString(R.string.cancel);
			setBottomButtons(true, takeOutBean, leftText, rightText,
					R.drawable.repeal_btn_bg_border_radius);

			statusText.setText(R.string.non_payment);
			nopayTip.setVisibility(View.VISIBLE);
			break;
		case 1:
			leftText = getString(R.string.merchant_indent_cancel);
			rightText = "";
			setBottomButtons(true, takeOutBean, leftText, rightText,
					R.drawable.repeal_btn_bg_border_radius);

			statusText.setText(R.string.wait_receiving);
			statusImage.setImageResource(R.drawable.mydelivery_detail_orderstatus1);
			statusImage.setVisibility(View.VISIBLE);
			setDeliverymanInfo(false, true);
			break;
		case 2:
			leftText = getString(R.string.mydelivery_detail_confirm_geted);
			rightText = "";
			setBottomButtons(true, takeOutBean, leftText, rightText,
					R.drawable.repeal_btn_bg_border_radius);

			statusText.setText(R.string.deliverying);
			statusImage.setImageResource(R.drawable.mydelivery_detail_orderstatus3);
			statusImage.setVisibility(View.VISIBLE);
			setDeliverymanInfo(true, true);
			break;

		case 3:
			TakeOutInfoBean.MyAssessment myAssessment = takeOutBean.getMy_assessment();
			// The evaluate button is offered when there is no assessment at all, or when the taste
			// rating is empty and assessment_show is non-zero; an empty taste with assessment_show
			// 0 gives only the buy-again button.
			if(myAssessment == null || (TextUtils.isEmpty(myAssessment.getPam_taste()) 
					&& takeOutBean.getAssessment_show() != 0)){
				leftText = getString(R.string.mydelivery_detail_evaluate);
				rightText = "再次购买";
				setBottomButtons(true, takeOutBean, leftText, rightText,
						R.drawable.repeal_btn_bg_border_radius);
			}else{
				setBottomButtons(false, takeOutBean, null, "再次购买",
						R.drawable.repeal_btn_bg_border_radius);
			}
			

			statusText.setText(R.string.mydelivery_detail_order_completed);
			statusImage.setImageResource(R.drawable.mydelivery_detail_orderstatus4);
			statusImage.setVisibility(View.VISIBLE);
			// For a completed order the deliveryman row appears only when a name is known, and
			// with no reminder button.
			if(!(takeOutBean.getDs_name() == null || "".equals(takeOutBean.getDs_name().trim()))){
				setDeliverymanInfo(false, false);
			}
			showEvaluation();
			break;
		case 4:
			statusText.setText(R.string.deal_close);
			statusImage.setVisibility(View.GONE);
			rightText = "再次购买";
			leftText = "";
			setBottomButtons(false, takeOutBean, leftText, rightText,
					R.drawable.repeal_btn_bg_border_radius);
			showEvaluation();
			// On reload the row may still be visible from an earlier status, so a closed order
			// hides it here.
			if(deliverymanLayout.getVisibility() == View.VISIBLE){
			deliverymanLayout.setVisibility(View.GONE);
			}
			break;
			
		case 7:
			statusText.setText(R.string.mydelivery_detail_order_accepted);
			leftText = getString(R.string.mydelivery_detail_confirm_geted);
			rightText = "";
			setBottomButtons(true, takeOutBean, leftText, rightText, R.drawable.repeal_btn_bg_border_radius);
			statusImage.setImageResource(R.drawable.mydelivery_detail_orderstatus2);
			statusImage.setVisibility(View.VISIBLE);
			setDeliverymanInfo(true, true);
			break;

		default :
			break;
			
		}
		// Shared fields are filled for every status, default included.
		fillOrderInfo();
	}
	
	
	/**
	 * resetData is true after a user action, so the caller is told of the change; the first load
	 * passes false and relies on the status comparison in showOrder.
	 */
	private void loadOrder(boolean resetData) {
		if(resetData){
		statusChanged = true;
		}
		HashMap<String, String> params = new HashMap<String, String>(1);
		params.put("to_num", toNum);
		params.put("a", "cp");
		this.requestData(ORDER_INFO_KEY, params, true);
	
	}

	/**
	 * leftText shows only when hasLeftButton is true, while the right button depends only on the
	 * order's isagain flag; for example isagain 0 hides it even when rightText says to buy again.
	 * The container is hidden only when both buttons are gone.
	 */
	private void setBottomButtons(boolean hasLeftButton,
			final TakeOutInfoBean takeOutBean, String leftText,
			String rightText, int bgRsIds) {
		boolean hasRightButton = true;
		if (hasLeftButton) {
			bottomLeftButton.setVisibility(View.VISIBLE);
			bottomLeftButton.setBackgroundResource(bgRsIds);
			bottomLeftButton.setText(leftText);
		} else
			bottomLeftButton.setVisibility(View.GONE);
		if (takeOutBean.getIsagain() == 0) {
			hasRightButton = false;
			rightButton.setVisibility(View.GONE);
		} else {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setBackgroundResource(bgRsIds);
			rightButton.setText(rightText);
		}
		bottomLeftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		if (hasLeftButton || hasRightButton) {
			bottomBtns.setVisibility(View.VISIBLE);
		} else
			bottomBtns.setVisibility(View.GONE);
	}

	private void setDeliverymanInfo(boolean enable, boolean showReminder) {
		deliverymanLayout.setVisibility(View.VISIBLE);
		// The button is looked up and its tag set to true only on the first call, so a blocked
		// state set after a reminder survives later reloads.
		if (reminderButton == null) {
			reminderButton = (Button) findViewById(R.id.mydelivery_detail_reminder);
			// the tag tells whether a reminder may be sent right now
			reminderButton.setTag(R.id.mydelivery_detail_reminder, Boolean.valueOf(true));
		}
		
		reminderButton.setVisibility(showReminder ? View.VISIBLE : View.GONE);
		// With no deliveryman name the row shows "unknow", disabled and without an icon; phone and
		// divider are left untouched in this branch.
		if(takeOutInfo.getDs_name() == null || "".equals(takeOutInfo.getDs_name().trim())){
			deliverymanName.setEnabled(false);
			deliverymanName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			deliverymanName.setText(R.string.unknow);
			
		}else{
			// enable decides both whether the name is tappable and whether it is underlined;
			// tapping it opens the location screen.
			deliverymanName.setEnabled(enable);
			deliverymanName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mydelivery_detail_man_location, 0, 0, 0);
			deliverymanName.setText(takeOutInfo.getDs_name());
			if(enable){
			deliverymanName.setPaintFlags(deliverymanName.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); 
			}else{
				deliverymanName.setPaintFlags(deliverymanName.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG); 

			}
			deliverymanDivider.setVisibility(View.VISIBLE);
			// onClick compares the phone text with the same "unknow" string to skip the call
			// dialog.
			if(takeOutInfo.getDs_phone() == null || "".equals(takeOutInfo.getDs_phone().trim())){
				deliverymanPhone.setText(R.string.unknow);
			}else{
				deliverymanPhone.setText(takeOutInfo.getDs_phone());
				deliverymanPhone.setPaintFlags(deliverymanPhone.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			}
			
			
		}

		reminderButton.setOnClickListener(this);
	}

	private void initViews() {
		// Created on the UI thread so the delayed reminder task runs there.
		reminderHandler = new Handler();
		reminderTask = new DetailReminderRunnable(this);
		nopayTip = (TextView) findViewById(R.id.mydelivery_detail_nopay_tip);
		statusImage = (ImageView) findViewById(R.id.mydelivery_detail_orderstatus);

		merchantName = (Button) findViewById(R.id.mydelivery_detail_merchant_name);
		merchantName.setOnClickListener(this);
		statusText = (TextView) findViewById(R.id.mydelivery_detail_orderinfo_status);
		dateText = (TextView) findViewById(R.id.mydelivery_detail_orderinfo_date);
		deliverymanLayout = (LinearLayout) findViewById(R.id.mydelivery_detail_deliveryman);
		deliverymanName = (TextView) findViewById(R.id.mydelivery_detail_deliveryman_name);
		deliverymanPhone = (TextView) findViewById(R.id.mydelivery_detail_deliveryman_phone);
		deliverymanDivider = findViewById(R.id.mydelivery_detail_deliveryman_divider);

		deliverymanName.setOnClickListener(this);
		deliverymanPhone.setOnClickListener(this);

		menuCost = (TextView) findViewById(R.id.mydelivery_detail_menu_cost);
		((View) menuCost.getParent()).setOnClickListener(new DetailToggleClickListener(this));
		dishCount = (TextView) findViewById(R.id.mydelivery_detail_menu_dishcounts);
		menuSwitch = (ImageView) findViewById(R.id.mydelivery_detail_menu_switch);
		menuDetail = (LinearLayout) findViewById(R.id.mydelivery_detail_menu_detail);

		evaluateLayout = (LinearLayout) findViewById(R.id.mydelivery_detail_evaluate);
		tasteText = (TextView) findViewById(R.id.mydelivery_detail_evaluate_taste);
		speedText = (TextView) findViewById(R.id.mydelivery_detail_evaluate_speed);
		attitudeText = (TextView) findViewById(R.id.mydelivery_detail_evaluate_attitude);
		wordText = (TextView) findViewById(R.id.mydelivery_detail_evaluate_word);
		
		bottomBtns = (LinearLayout) findViewById(R.id.mydelivery_detail_bottom_btns);
		bottomLeftButton = (Button) findViewById(R.id.mydelivery_detail_bottom_btns_left);
		rightButton = (Button) findViewById(R.id.mydelivery_detail_bottom_btns_right);

		consigneeName = (TextView) findViewById(R.id.mydelivery_detail_consignee_name);
		consigneePhone = (TextView) findViewById(R.id.mydelivery_detail_consignee_phone);
		consigneeAddr = (TextView) findViewById(R.id.mydelivery_detail_consignee_addr);
		mealTime = (TextView) findViewById(R.id.mydelivery_detail_consignee_meal_time);
		invoiceTitle = (TextView) findViewById(R.id.mydelivery_detail_consignee_invoice_title);
		paymentType = (TextView) findViewById(R.id.mydelivery_detail_consignee_payment_type);
		orderNoText = (TextView) findViewById(R.id.mydelivery_detail_consignee_order_no);

		rotateUpAnim = AnimationUtils.loadAnimation(this,
				R.anim.rotate_half_once_up);
		rotateDownAnim = AnimationUtils.loadAnimation(this,
				R.anim.rotate_half_once_down);

	}

	private void parseOrderInfo(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			// A response without the order key is ignored, and a JSONException is only logged, so
			// the screen keeps its previous content either way.
			if (jsonObject.has(ORDER_INFO_KEY)) {
				takeOutInfo = new TakeOutInfoBean();
				takeOutInfo = (TakeOutInfoBean) JsonUtil.fromJson(jsonObject.getString(
						ORDER_INFO_KEY), new TakeOutInfoDetailTypeToken(
						MyDeliveryDetail.this).getType());
				// A null result from JsonUtil shows a parse-failure toast instead of rendering.
				if (takeOutInfo != null) {
					showOrder(takeOutInfo);
				} else {
					Toast.makeText(MyDeliveryDetail.this, "数据解析失败",
							Toast.LENGTH_SHORT).show();
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void renderMenu() {
		
		// Child 0 is kept and every later row is removed, so a reload rebuilds the list instead of
		// appending duplicates.
		menuDetail.removeViews(1, menuDetail.getChildCount() - 1);
		
		ArrayList<TakeOutInfoBean.itemList> orderItems = takeOutInfo.getItem_list();
		// Summary rows are added only when the order has items; an empty list leaves just the kept
		// first child.
		if (orderItems.size() > 0) {
			menuDetail.setOnClickListener(this);
			for (int i = 0; i < orderItems.size(); i++) {
				MenuItemView menuItem = new MenuItemView(this);
				menuItem.setdishName(orderItems.get(i).getBit_name());
				menuItem.setPrice(orderItems.get(i).getBit_price(), false);
				menuItem.setAmount(orderItems.get(i).getNum());
				menuDetail.addView(menuItem);
			}
			
			// Four summary rows follow the items in fixed order: packing fee, shipping fee,
			// discount and amount paid.
			for (int i = 0; i < 4; i++) {
				MenuItemView menuItem = new MenuItemView(this);
				menuItem.setSummaryStyle();
				if (i == 0) {
					menuItem.setdishName(getString(R.string.packing_charges));
					menuItem.setPrice("+" + takeOutInfo.getTo_pack_money(), false);
					// Only a fee of exactly 0 hides the row.
					if (takeOutInfo.getTo_pack_money() == 0) {
						menuItem.setVisibility(View.GONE);
					} else {
						menuItem.setVisibility(View.VISIBLE);
					}
				} else if (i == 1) {
					menuItem.setdishName(getString(R.string.shipping_fee));
					menuItem.setPrice("+" + takeOutInfo.getTo_ship_money(), false);
					// The shipping fee comes as a string and must parse as a float. Only 0 hides
					// the row.
					if (Float.parseFloat(takeOutInfo.getTo_ship_money()) == 0) {
						menuItem.setVisibility(View.GONE);
					} else {
						menuItem.setVisibility(View.VISIBLE);
					}
				} else if (i == 2) {
					// The discount row is always visible, even when the discount is zero.
					menuItem.setdishName(getString(R.string.discount_amount));
					menuItem.setPrice("-" + takeOutInfo.getTo_fac_cmoney(), false);
				} else if (i == 3) {
					menuItem.setdishName(getString(R.string.real_pay));
					menuItem.setTotalStyle();
					// The total uses the total style and passes true where every other row passes
					// false.
					menuItem.setPrice(takeOutInfo.getTo_total() + "", true);
				}
				menuDetail.addView(menuItem);
			}
		}
	}
	
	/**
	 * The response arrives under "ptakeout_order_again" and is handled by addReorderToCart.
	 */
	private void requestReorder(String tonum) {
		Map<String, String> maps = new Hashtable<String, String>();
		maps.put("to_num", tonum);
		this.requestData("ptakeout_order_again", maps);
	}
	private void fillOrderInfo() {
		merchantName.setText(takeOutInfo.getBui_name());
		dateText.setText(takeOutInfo.getTo_first_time());
		// The header shows the formatted to_fac_money, while the amount-paid row in renderMenu
		// shows to_total.
		menuCost.setText(String.format(getResources().getString(
				R.string.price_format), takeOutInfo.getTo_fac_money()));
		// Without items the dish count is blanked and the expand arrow hidden.
		if (takeOutInfo.getItem_count() > 0.0) {
			menuSwitch.setVisibility(View.VISIBLE);
		} else {
			dishCount.setText(" ");
			menuSwitch.setVisibility(View.GONE);
		}
		consigneeName.setText(takeOutInfo.getTo_name());
		consigneePhone.setText(takeOutInfo.getTo_phone());
		consigneeAddr.setText(takeOutInfo.getTo_address());
		mealTime.setText(takeOutInfo.getTo_send_time());
		
		final String invoice_title = takeOutInfo.getInvoice_title();
		if(invoice_title == null || "".equals(invoice_title.trim())){
			invoiceTitle.setText("无");
		}else{
			invoiceTitle.setText(invoice_title);
		}
		// pay_type comes as a string; anything that is not an integer throws NumberFormatException
		// here, and unknown codes keep the previous text.
		switch (Integer.parseInt(takeOutInfo.getPay_type())) {
		case 0:
			paymentType.setText(R.string.mydelivery_detail_account_pay);
			break;

		case 1:
			paymentType.setText(R.string.mydelivery_detail_zhifubao_pay);
			break;
		case 2:
			paymentType.setText(R.string.cash_on_delivery);
			break;
		case 3:
			paymentType.setText(R.string.mydelivery_detail_weixin_pay);
			break;

		case 4:
			paymentType.setText(R.string.mydelivery_detail_yinlian_pay);
			break;
		default:
			break;
		}
		orderNoText.setText(takeOutInfo.getTo_num());
		
		renderMenu();

	}
	/**
	 * Copies the merchant and its items from the reorder response into the app's shopping cart,
	 * then opens that merchant's product list.
	 */
	private void addReorderToCart(String json){
		try {
			// A missing root object makes the next line throw; the catch below swallows any
			// exception, so the cart is left unchanged.
			JSONObject jsonObject = new JSONObject(json)
			.optJSONObject("ptakeout_order_again");
			ShoppingCartBean.BuiInfo shopBuiInfo = new ShoppingCartBean.BuiInfo();
			shopBuiInfo.setBui_id(jsonObject.optInt("bui_id"));
			shopBuiInfo.setBui_name(jsonObject.optString("bui_name"));
			// optDouble yields NaN for an absent field, so missing amounts become NaN floats.
			shopBuiInfo.setBui_takeout_free((float)jsonObject.optDouble("bui_takeout_free"));
			shopBuiInfo.setBui_takeout_money((float)jsonObject.optDouble("bui_takeout_money"));
			shopBuiInfo.setBui_takeout_ship((float)jsonObject.optDouble("bui_takeout_ship"));
			JSONArray bits = jsonObject.optJSONArray("item_list"); 
			// Without an item list nothing is added to the cart and no screen opens.
			if(bits != null){
				ArrayList<ShoppingCartBean.BitInfo> shopBitInfos = new ArrayList<ShoppingCartBean.BitInfo>();
				for(int i = 0; i < bits.length(); i++){
					JSONObject itemObject = bits.optJSONObject(i);
					ShoppingCartBean.BitInfo bitinfo = new ShoppingCartBean.BitInfo();
					bitinfo.setBit_id(itemObject.optInt("bit_id"));
					bitinfo.setBit_name(itemObject.optString("bit_name"));
					// Each item takes the merchant id from the shop entry, not from its own JSON.
					bitinfo.setBui_id(shopBuiInfo.getBui_id());
					bitinfo.setItem_num(itemObject.optInt("bit_num"));
					bitinfo.setItem_price((float)itemObject.optDouble("bit_price"));
					bitinfo.setItem_oprice((float)itemObject.optDouble("bit_oprice"));
					bitinfo.setBit_pack_price((float)itemObject.optDouble("bit_pack_price"));
					bitinfo.setBit_unit(itemObject.optString("bit_unit"));
					bitinfo.setBit_dimg(itemObject.optString("bit_dimg"));
					bitinfo.setBit_url(itemObject.optString("bit_url"));
					shopBitInfos.add(bitinfo);
				}
				shopBuiInfo.addBits(shopBitInfos);
				
				((MyApplication)MyDeliveryDetail.this.getApplication()).getShoppingCart().add2ShoppingCart(shopBuiInfo);
				
				Intent intent = new Intent(MyDeliveryDetail.this, MerProductListActivity.class);
				intent.putExtra("id", "" + shopBuiInfo.getBui_id());
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ratings are shown only when a taste rating exists; the comment line appears only for
	 * non-blank text and is never hidden again here.
	 */
	private void showEvaluation() {
		TakeOutInfoBean.MyAssessment myAssessment = takeOutInfo.getMy_assessment();
		if(myAssessment == null){
			evaluateLayout.setVisibility(View.GONE);
		}else if(!TextUtils.isEmpty(myAssessment.getPam_taste())){
			tasteText.setText(myAssessment.getPam_taste());
			speedText.setText(myAssessment.getPam_speed());
			attitudeText.setText(myAssessment.getPam_service());
			final String assessment = myAssessment.getPam_assessment();
			if(assessment != null && !"".equals(assessment.trim())){
				wordText.setText(myAssessment.getPam_assessment());
				wordText.setVisibility(View.VISIBLE);
			}
			evaluateLayout.setVisibility(View.VISIBLE);
		}else{
			evaluateLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Like the confirm and call requests, this reads to_num from the loaded order, so it needs a
	 * successful load first.
	 */
	final void requestCancel() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("to_num", takeOutInfo.getTo_num());
		this.requestData(CANCEL_KEY, params);
	}

	private void requestConfirm() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("to_num", takeOutInfo.getTo_num());
		this.requestData(CONFIRM_KEY, params);
	}

	private void requestCall() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("to_num", takeOutInfo.getTo_num());
		this.requestData(CALL_KEY, params);
	}
	
	/**
	 * Only sets the result; the caller still has to finish the activity. Nothing is set if the
	 * order never loaded.
	 */
	private void returnResult(){
		if(takeOutInfo != null){
		Intent i = new Intent();
		i.putExtra("to_num", takeOutInfo.getTo_num());
		i.putExtra("to_status", toStatus);
		i.putExtra("assessment", takeOutInfo.getAssessment());
		setResult(RESULT_OK, i);
		}
	}
	@Override
	public void onRequestSuccess(String key, String json) {
		if (key.equals(ORDER_INFO_KEY)) {
			parseOrderInfo(json);
		} else if (key.equals(CANCEL_KEY)) {
			try {
				JSONObject jsonObject = new JSONObject(json)
						.optJSONObject(CANCEL_KEY);
				String status = jsonObject == null ? "" : jsonObject.optString("status");
				// Only the string "1" counts as success; any other status shows nothing and leaves
				// the order as it is.
				if (status.equals("1")) {
					Toast.makeText(MyDeliveryDetail.this, "取消成功", Toast.LENGTH_SHORT)
							.show();
					// Reloading with resetData true refreshes the screen for the new status and
					// marks it changed for the caller.
					loadOrder(true);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (key.equals(CONFIRM_KEY)) {
			try {
				JSONObject jsonObject = new JSONObject(json)
						.optJSONObject(CONFIRM_KEY);
				String status = jsonObject == null ? "" : jsonObject.optString("status");
				if (status.equals("1")) {
					Toast.makeText(MyDeliveryDetail.this, "确认成功", Toast.LENGTH_SHORT)
							.show();
					loadOrder(true);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (key.equals(CALL_KEY)) {
			try {
				JSONObject jsonObject = new JSONObject(json)
						.optJSONObject(CALL_KEY);
				if (jsonObject != null) {
					int status = jsonObject.optInt("status");
					String status_info = jsonObject.optString("status_info");
					// After a successful reminder the button's tag blocks further reminders, and
					// reminderTask is scheduled for 300000 ms, that is 5 minutes, later.
					if (status == 1) {
						reminderButton.setTag(R.id.mydelivery_detail_reminder, Boolean.valueOf(false));
						reminderHandler.postDelayed(reminderTask, 300000);
					}
					// The server's status_info message is shown whether or not the reminder
					// succeeded.
					Toast.makeText(MyDeliveryDetail.this, status_info,
							Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if(key.equals("ptakeout_order_again")){
			addReorderToCart(json);
		}
	}

	@Override
	public void onRetryRequests(Collection<String> c) {
		// Only order, cancel and confirm requests are re-sent; a reminder or reorder is not
		// retried. Reloading the order here passes false, so statusChanged is not forced.
		for (String key : c) {
			if (key.equals(ORDER_INFO_KEY)) {
				loadOrder(false);
			} else if (key.equals(CANCEL_KEY)) {
				requestCancel();
			} else if (key.equals(CONFIRM_KEY)) {
				requestConfirm();
			}
		}
	}

	@Override
	public void onRequestFailed(String key, String data) {
		// Every failure shows the returned data as a toast; no key needs extra handling.
		ToastUtil.show(this, data);
		if (key.equals(ORDER_INFO_KEY)) {

		} else if (key.equals(CANCEL_KEY)) {

		} else if (key.equals(CONFIRM_KEY)) {

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_EVALUATE && resultCode == RESULT_OK) {
			loadOrder(true);
		}
		if(REQUEST_PAY == requestCode && resultCode == RESULT_OK){
			loadOrder(true);
		}
	}
	
	@Override
	public void onBackPressed() {
		// The result must be set before super finishes the activity, or the caller would not
		// receive it.
		if(statusChanged){
			returnResult();
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ibtn_title_left:
			if(statusChanged){
				returnResult();
			}
			finish();
			break;
		case R.id.mydelivery_detail_bottom_btns_left:
			if (takeOutInfo != null) {
				// A tap is ignored while the button bar is hidden.
				if(bottomBtns.getVisibility() == View.GONE){
					return;
				}
				// Branches mirror the labels showOrder gave the left button: pay, cancel, confirm
				// receipt or evaluate.
				switch (takeOutInfo.getTo_status()) {
				case 0:
					Intent intent = new Intent(MyDeliveryDetail.this, PayDeliveryConfirmActivity.class);
					DeliveryBean deliveryBean = new DeliveryBean();
					deliveryBean.setBit_name(takeOutInfo.getBit_name());
					deliveryBean.setBui_name(takeOutInfo.getBui_name());
					deliveryBean.setTo_num(takeOutInfo.getTo_num());
					deliveryBean.setItem_count(takeOutInfo.getItem_count());
					deliveryBean.setTo_total(takeOutInfo.getTo_total());
					intent.putExtra("delivery", deliveryBean);
					// "online" is fixed here, so this path always opens the pay screen for online
					// payment.
					intent.putExtra("pay_way", "online");
					startActivityForResult(intent, REQUEST_PAY);
					break;
				case 1:
					if (takeOutInfo != null) {
						showActionDialog(DIALOG_CANCEL);
					}
					break;
				case 2:
				// Confirming receipt sends the request straight away, with no confirmation dialog.
				case 7:
					if (takeOutInfo != null) {
						requestConfirm();
					}
					break;
				case 3:
					if (takeOutInfo != null) {
						Intent i = new Intent(this, EvaluateDeliveryActivity.class);
						i.putExtra("to_num", takeOutInfo.getTo_num());
						i.putExtra("bui_id", takeOutInfo.getBui_id());
						startActivityForResult(i, REQUEST_EVALUATE);
					}
					break;
				default:
					break;
				}
			}
			break;
		case R.id.mydelivery_detail_bottom_btns_right:
			if (takeOutInfo != null) {
				if(bottomBtns.getVisibility() == View.GONE){
					return;
				}
				switch (takeOutInfo.getTo_status()) {
				// Right button: statuses 0 and 1 ask before cancelling; 3 and 4 reorder.
				case 1:
				case 0:
					if (takeOutInfo != null) {
						showActionDialog(DIALOG_CANCEL);
					}
					break;
				case 3:
				case 4:
					// The reorder uses the number from the launching intent, not the loaded order.
					requestReorder(toNum);
					break;
				default:
					break;
				}
			}
			break;
		case R.id.mydelivery_detail_merchant_name:
			if(takeOutInfo != null){
				final String bui_id = takeOutInfo.getBui_id();
				// A blank merchant id shows an error toast instead of opening the merchant screen.
				if(bui_id == null || "".equals(bui_id.trim())){
					Toast.makeText(this, "商家信息错误", Toast.LENGTH_SHORT).show();
				}else{
				startActivity(new Intent(context, MerchantMainActivity.class).
						putExtra("bui_id", takeOutInfo.getBui_id()));
				}
			}
			
			break;
		case R.id.mydelivery_detail_deliveryman_name:
			// Only reachable while setDeliverymanInfo has left the name enabled; the order number
			// is passed as the "trail" extra.
			if (!TextUtils.isEmpty(toNum)) {
				Intent intent = new Intent(MyDeliveryDetail.this, DeliverymanLocationActivity.class);
				intent.putExtra("trail", toNum);
				startActivity(intent);
			}
			break;
		case R.id.mydelivery_detail_deliveryman_phone:
			if(deliverymanPhone.getText().toString().equals(getString(R.string.unknow))){
				return;
			}
			//call
			showActionDialog(DIALOG_CALL);
			break;
		case R.id.mydelivery_detail_reminder:
			if(takeOutInfo == null || reminderButton.getVisibility() != View.VISIBLE){
				return;
			}
			// The tag is true until a successful reminder sets it false; while blocked, one reused
			// toast shows the failure message.
			if((Boolean)reminderButton.getTag(R.id.mydelivery_detail_reminder)){
				requestCall();
			} else {
				if(toast == null){
					toast = Toast.makeText(this, getString(R.string.mydelivery_detail_reminder_fail), Toast.LENGTH_SHORT);
				}
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.show();
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mydelivery_detail);
		toNum = getIntent().getStringExtra("to_num");
		setTitle(R.string.indent_detail);
		// Routes the title's left button to onClick, which also returns the result before
		// finishing.
		setLeftClickListener(this);
		// Views must be bound before loadOrder, because the response handlers write straight into
		// them.
		initViews();
		loadOrder(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes a pending reminder task so it cannot run after the activity is destroyed.
		if (reminderHandler != null && reminderTask != null)
			reminderHandler.removeCallbacks(reminderTask);
		
		toast = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancels the reminder toast so it does not stay on screen over other activities.
		if(toast != null){
			toast.cancel();
		}
	}

}
