/*
 * Shows one payment record, fetched by its payment number, and lets the user delete it. onCreate
 * takes the number from the pp_num extra and finishes at once if the extra is absent. initViews
 * hides the optional rows, builds the arrow animations and requests perpay_info. Responses are
 * routed by api name: details are parsed into UserPayDetailsBean and displayed. A delete result
 * with status 1 sets RESULT_OK and closes the screen so the list drops the row. The delete itself
 * is sent from a confirmation dialog through DeleteDialogClickListener.
 */
package com.lornebex.client.ui.usercenter.payment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.bean.UserPayDetailsBean;
import com.lornebex.client.config.ServerConfig;
import com.lornebex.client.util.DialogUtil;
import com.lornebex.client.util.JsonUtil;
import com.lornebex.client.util.ToastUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户中心--->支付记录详情
 */
public class PaymentRecordDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tvTime, tvState;

	/**
	 * Set from the launching intent before initViews runs, because the details request needs it.
	 */
	String payNum;// 款项编号
	private TextView tvMoney;
	private TextView tvRemark;
	private View userLayout;
	private RotateAnimation collapseAnim;
	private RotateAnimation expandAnim;
	private TextView tvCoupon;
	private TextView tvValueCoupons;
	private TextView tvAmountPaid;
	private LinearLayout valueCouponsLayout;
	private LinearLayout couponsLayout;
	private LinearLayout amountPaidLayout;
	private ImageView arrowIcon;
	private TextView tvMerchant;
	private TextView tvPayWay;
	private TextView tvPayNumber;

	private void showDetails(UserPayDetailsBean upd) {
		// The three optional rows start hidden and are shown only for amounts above zero; for
		// example, a stored-money deduction of 0 leaves its row hidden.
		if (upd.getPp_stored_money() > 0) {
			valueCouponsLayout.setVisibility(View.VISIBLE);
			tvValueCoupons.setText(String.format(
					getString(R.string.minus_money), upd.getPp_stored_money()));
		}
		if (upd.getPp_fac_cmoney() > 0) {
			couponsLayout.setVisibility(View.VISIBLE);
			tvCoupon.setText(String.format(getString(R.string.minus_money),
					upd.getPp_fac_cmoney()));
		}
		if (upd.getPp_money() > 0) {
			amountPaidLayout.setVisibility(View.VISIBLE);
			tvAmountPaid.setText(String.format(getString(R.string.cny_sum),
					upd.getPp_money()));
		}

		tvMerchant.setText(upd.getBui_name());
		tvMoney.setText(String.format(getString(R.string.cny_sum),
				upd.getPc_fac_money()));
		tvRemark.setText(upd.getPp_reason());
		tvTime.setText(upd.getPp_first_time());
		// A pp_ispay of 0 reads as unpaid; any other value reads as paid.
		tvState.setText(upd.getPp_ispay() == 0 ? "未支付" : "已支付");
		tvPayWay.setText(upd.getPp_pay_alert());
		tvPayNumber.setText(upd.getPp_number());
	}

	private void initViews() {
		setTitle(R.string.record_details);

		tvTime = (TextView) findViewById(R.id.tv_recdetails_time);
		tvState = (TextView) findViewById(R.id.tv_recdetails_state);
		tvMoney = (TextView) findViewById(R.id.tv_money);
		tvRemark = (TextView) findViewById(R.id.tv_remark);
		userLayout = findViewById(R.id.ll_user);

		valueCouponsLayout = (LinearLayout) findViewById(R.id.ll_value_coupons);
		couponsLayout = (LinearLayout) findViewById(R.id.ll_coupons);
		amountPaidLayout = (LinearLayout) findViewById(R.id.ll_amount_paid);
		// Hidden here because showDetails only ever makes these rows visible.
		userLayout.setVisibility(View.GONE);
		valueCouponsLayout.setVisibility(View.GONE);
		couponsLayout.setVisibility(View.GONE);
		amountPaidLayout.setVisibility(View.GONE);
		tvValueCoupons = (TextView) findViewById(R.id.tv_value_coupons);
		tvCoupon = (TextView) findViewById(R.id.tv_coupon);
		tvAmountPaid = (TextView) findViewById(R.id.tv_amount_paid);
		tvMerchant = (TextView) findViewById(R.id.tv_recdetails_collmerchant);
		arrowIcon = (ImageView) findViewById(R.id.iv_direction);
		tvPayWay = (TextView) findViewById(R.id.tv_pay_way);
		tvPayNumber = (TextView) findViewById(R.id.tv_pay_number);

		// The arrow turns half a turn about its own centre, and fill-after keeps the end angle, so
		// expand leaves it at 180 degrees and collapse brings it back to 0.
		expandAnim = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		expandAnim.setFillAfter(true);
		collapseAnim = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		collapseAnim.setFillAfter(true);
		requestDetails();

	}

	private void handleDetails(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			// A response without perpay_info leaves the screen unchanged; only malformed JSON
			// shows the data error toast.
			if (jsonObject.has("perpay_info")) {
				String str = jsonObject.getString("perpay_info");
				UserPayDetailsBean upd = JsonUtil.fromJson(str,
						UserPayDetailsBean.class);
				showDetails(upd);
			}
		} catch (JSONException e) {
			ToastUtil.show(this, R.string.data_error);
		}
	}

	private void requestDetails() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pp_num", payNum);
		requestData("perpay_info", params, true);

	}

	private void handleDeleteResult(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.has("perpay_puser_update")) {
				JSONObject object = jsonObject.getJSONObject("perpay_puser_update");
				int status = object.getInt("status");
				if (status == 1) {
					ToastUtil.show(this, R.string.operation_succeed);
					// RESULT_OK tells the list, which started this screen with request code 1, to
					// remove the entry matching its stored payment number.
					setResult(RESULT_OK);
					finish();
				} else {
					ToastUtil.show(this, getString(R.string.operation_fail));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void showDeleteDialog() {
		Dialog dialog = DialogUtil.createDialog(this, R.layout.ding_dialog);
		View view = dialog.getWindow().getDecorView();
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		tvTitle.setText(R.string.del_payment_record);
		// One listener serves both buttons and tells them apart by view id.
		DeleteDialogClickListener ddcl = new DeleteDialogClickListener(this,dialog);
		view.findViewById(R.id.btn_cancel).setOnClickListener(ddcl);
		view.findViewById(R.id.btn_sure).setOnClickListener(ddcl);
		dialog.show();
	}

	@Override
	public void onRequestSuccess(String api, String errormsg) {
		// Raw responses are printed only when the dev server configuration is active.
		if (ServerConfig.isDevServer()) {
			System.out.println(errormsg);
		}
		if (api.equals("perpay_info")) {
			handleDetails(errormsg);
		} else if (api.equals("perpay_puser_update")) {
			handleDeleteResult(errormsg);
		}
	}

	@Override
	public void onRetryRequests(Collection<String> favorited) {

	}

	@Override
	public void onRequestFailed(String api, String errormsg) {
		// A failed request offers a reload and shows the error text as a toast.
		loadingHelper.showReload();
		ToastUtil.show(this, errormsg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_title_left:
			onBackPressed();
			break;
		case R.id.ll_monetary:
			// Each tap toggles the user block, and the arrow rotates to match the new state over
			// 800 ms.
			if (userLayout.getVisibility() == View.GONE) {
				expandAnim.setDuration(800);
				arrowIcon.startAnimation(expandAnim);
				userLayout.setVisibility(View.VISIBLE);
			} else {
				collapseAnim.setDuration(800);
				arrowIcon.startAnimation(collapseAnim);
				userLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.btn_recdetails_del:
			showDeleteDialog();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_details_two);

		// Without a payment number nothing can be requested, so the screen closes.
		if (getIntent().hasExtra("pp_num")) {
			payNum = getIntent().getStringExtra("pp_num");
			initViews();
		} else {
			finish();
		}

	}

}
