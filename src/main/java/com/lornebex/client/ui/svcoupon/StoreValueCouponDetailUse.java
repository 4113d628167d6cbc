/*
 * Shows the details of one stored-value coupon, identified by the psc_num intent extra, and lets
 * the user use it, open the merchant page, open a map or call the shop. onCreate binds the views,
 * then requestDetail sends get_puser_stored_info. The base class delivers the reply to
 * onRequestSuccess, which sets loaded and passes the JSON to bindCouponInfo. bindCouponInfo fills
 * the views and stores the merchant fields that the click handlers use later. onClick ignores taps
 * until loaded is true, and a scroll listener shows a floating copy of the use bar once the page
 * scrolls past a threshold measured when the window gains focus.
 */
package com.lornebex.client.ui.svcoupon;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.config.ServerConfig;
import com.lornebex.client.ui.merchant.MerchantLocationMapActivity;
import com.lornebex.client.ui.merchant.MerchantMainActivity;
import com.lornebex.client.util.AppInstallChecker;
import com.lornebex.client.util.DeviceUtil;
import com.lornebex.client.util.ImageUtil;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.widget.AlertDialogBuilder;
import com.lornebex.client.widget.CanListenScrollView;
import com.lornebex.client.widget.OnScrollChangedListener;

import java.util.Collection;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreValueCouponDetailUse extends BaseActivity implements
		View.OnClickListener, OnScrollChangedListener {

	/**
	 * pscNum comes from the intent and keys the detail request; buiId is filled from the response
	 * and passed to the merchant page.
	 */
	private String pscNum, buiId;
	/**
	 * Filled by bindCouponInfo. longitude and latitude stay as strings until openMap parses them,
	 * and buiName and address become the map marker's title and content.
	 */
	private String buiName, address, longitude, latitude;
	/**
	 * Set from bui_call; the call dialog is offered only while it is non-null.
	 */
	String phoneNumber;
	/**
	 * Built on the first call tap and reused after that, so its message is the number held at that
	 * first tap.
	 */
	AlertDialogBuilder dialogBuilder;
	private Resources resources;
	private CanListenScrollView scrollView;
	private RelativeLayout floatLayout;
	private ImageView couponImage;
	private TextView couponTitle;
	private TextView sourceMoneyText;
	private TextView faceMoneyText;
	private TextView refundText;
	private TextView floatRefundText;
	private Button useButton;
	private Button floatUseButton;
	private TextView buiText;
	private TextView validTimeText;
	private TextView howToUseText;
	private TextView useLimitText;
	private TextView explainText;

	private TextView addressText;
	private View addressParent;
	private TextView callText;
	private View callParent;
	/**
	 * Shared styles: bindCouponInfo applies the tag span to each section's label and the text span
	 * to its value.
	 */
	private TextAppearanceSpan tagStyleSpan;
	private TextAppearanceSpan textStyleSpan;
	/**
	 * Scroll offset in pixels past which the floating bar shows; it is 0 until
	 * onWindowFocusChanged measures the layout.
	 */
	private int scrollThreshold;
	/**
	 * Starts true, so a response without bui_ispay still allows the coupon to be used.
	 */
	private boolean payEnabled = true;
	private TextView otherText;
	/**
	 * True after a successful detail response and false after a failed one; onClick ignores every
	 * tap while it is false.
	 */
	private boolean loaded;
	private ImageButton titleRightButton;

	/**
	 * Request parameters, created once and reused by every requestDetail call, retries included.
	 */
	private HashMap<String, String> params;

	/**
	 * Must run after setContentView, because every view is looked up in that layout; it also
	 * caches resources, which bindCouponInfo relies on.
	 */
	private void initViews() {
		resources = getResources();
		titleView.setText(resources.getString(R.string.svcoupon_detail_title));

		titleRightButton = (ImageButton) findViewById(R.id.ibtn_title_right);
		titleRightButton.setVisibility(View.VISIBLE);
		titleRightButton.setImageResource(R.drawable.ic_mer);
		titleRightButton.setOnClickListener(this);

		scrollView = (CanListenScrollView) findViewById(R.id.svcoupon_detail_use_root);
		floatLayout = (RelativeLayout) findViewById(R.id.svcoupon_detail_use_float);

		couponImage = (ImageView) findViewById(R.id.svcoupon_detail_use_img);
		couponTitle = (TextView) findViewById(R.id.svcoupon_detail_use_svtitle);
		sourceMoneyText = (TextView) findViewById(R.id.svcoupon_detail_use_money);
		faceMoneyText = (TextView) findViewById(R.id.svcoupon_detail_use_balance);
		refundText = (TextView) findViewById(R.id.svcoupon_detail_use_refund);
		floatRefundText = (TextView) findViewById(R.id.svcoupon_detail_use_float_refund);
		useButton = (Button) findViewById(R.id.svcoupon_detail_use_btn);
		floatUseButton = (Button) findViewById(R.id.svcoupon_detail_use_float_btn);
		tagStyleSpan = new TextAppearanceSpan(this,
				R.style.svcoupon_detail_buy_info_tag);
		textStyleSpan = new TextAppearanceSpan(this,
				R.style.svcoupon_detail_buy_info_text);

		buiText = (TextView) findViewById(R.id.svcoupon_detail_use_bui);
		validTimeText = (TextView) findViewById(R.id.svcoupon_detail_use_validtime);
		howToUseText = (TextView) findViewById(R.id.svcoupon_detail_use_howuse);
		useLimitText = (TextView) findViewById(R.id.svcoupon_detail_use_uselimit);
		explainText = (TextView) findViewById(R.id.svcoupon_detail_use_explain);

		otherText = (TextView) findViewById(R.id.svcoupon_detail_use_other);
		addressText = (TextView) findViewById(R.id.svcoupon_detail_use_addr);
		addressParent = findViewById(R.id.svcoupon_detail_use_addr_parent);
		callText = (TextView) findViewById(R.id.svcoupon_detail_use_call);
		callParent = findViewById(R.id.svcoupon_detail_use_call_parent);

		// Both use buttons, the address row, the call row and the title button all go to onClick,
		// which tells them apart by view id.
		useButton.setOnClickListener(this);
		floatUseButton.setOnClickListener(this);
		addressParent.setOnClickListener(this);
		callParent.setOnClickListener(this);
		scrollView.setOnScrollChangedListener(this);
	}

	/**
	 * Reads the reply's get_puser_stored_info object and fills a view only when its key is present
	 * and not JSON null, so an absent key leaves that view as laid out.
	 */
	private void bindCouponInfo(String soiString) {
		try {
			if (!ServerConfig.isDevServer()) {
			}
			JSONObject object = new JSONObject(soiString)
					.optJSONObject("get_puser_stored_info");
			// A missing object shows the error toast and returns, with loaded already true and
			// every view left unfilled.
			if (object == null) {
				showToast("数据错误!");
				return;
			}
			if (!object.isNull("psc_img")) {
				ImageUtil.setImage(couponImage, object.getString("psc_img"),
						R.drawable.default_pic_136);
			}
			if (!object.isNull("psc_title")) {
				couponTitle.setText(object.getString("psc_title"));
			}
			if (!object.isNull("bui_ispay")) {
				// getInt throws JSONException for a non-numeric value, which jumps to the catch
				// below; fields set before this key keep their values.
				int isPayEnabled = object.getInt("bui_ispay");
				// Only the value 1 enables paying; 0 or any other number makes the use buttons
				// show a toast instead.
				payEnabled = (isPayEnabled == 1) ? true : false;
			}
			if (!object.isNull("psc_source_money")) {
				sourceMoneyText.setText(object.getString("psc_source_money")
						+ "元");
			}
			if (!object.isNull("psc_face_money")) {
				faceMoneyText.setText("￥" + object.getString("psc_face_money"));
			}
			if (!object.isNull("psc_rule_alert")) {
				// The same rule text goes to both the inline bar and the floating bar, so the two
				// read alike.
				refundText.setText(object.getString("psc_rule_alert"));
				floatRefundText.setText(object.getString("psc_rule_alert"));
			}
			if (!object.isNull("bui_id")) {
				buiId = object.getString("bui_id");
			}
			if (!object.isNull("bui_name")) {
				buiName = object.getString("bui_name");
				// Each labelled section below joins a label string to the value, then styles the
				// first five characters as the label and the text from index 5 as the value.
				String text = resources
						.getString(R.string.svcoupon_detail_use_bui) + buiName;
				SpannableString ss = new SpannableString(text);
				ss.setSpan(tagStyleSpan, 0, 5,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				ss.setSpan(textStyleSpan, 5, 6 + buiName.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				buiText.setText(ss);
			}
			if (!object.isNull("psc_stop_time_alert")) {
				String validTime = object.getString("psc_stop_time_alert");
				String text = resources
						.getString(R.string.svcoupon_detail_buy_validtime)
						+ validTime;
				SpannableString ss = new SpannableString(text);
				ss.setSpan(tagStyleSpan, 0, 5,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				ss.setSpan(textStyleSpan, 5, 6 + validTime.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				validTimeText.setText(ss);
			}
			if (!object.isNull("psc_use_alert")) {
				String useText = object.getString("psc_use_alert");
				String text = resources
						.getString(R.string.svcoupon_detail_buy_howuse)
						+ useText;
				SpannableString ss = new SpannableString(text);
				ss.setSpan(tagStyleSpan, 0, 5,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				ss.setSpan(textStyleSpan, 5, 6 + useText.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				howToUseText.setText(ss);
			}
			if(!object.isNull("psc_limit_alert")){
				String useText = object.getString("psc_limit_alert");
				String text = resources
						.getString(R.string.svcoupon_detail_buy_uselimit)
						+ useText;
				SpannableString ss = new SpannableString(text);
				ss.setSpan(tagStyleSpan, 0, 5,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				ss.setSpan(textStyleSpan, 5, 6 + useText.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				useLimitText.setText(ss);
			}
			if (!object.isNull("psc_other_alert")) {
				String otherContent = object.getString("psc_other_alert");
				String text = resources
						.getString(R.string.svcoupon_detail_buy_other)
						+ otherContent;
				SpannableString ss = new SpannableString(text);
				// Here the label is styled over its first three characters and the value starts at
				// index 4, unlike the five-character labels of the other sections.
				ss.setSpan(tagStyleSpan, 0, 3,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				ss.setSpan(textStyleSpan, 4, 5 + otherContent.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				otherText.setText(ss);
			}
			if (!object.isNull("psc_info")) {
				String explainContent = object.getString("psc_info");
				// A blank or whitespace-only psc_info leaves explainText as laid out; only
				// non-blank text makes it visible.
				if (!explainContent.trim().equals("")) {
					String text = resources
							.getString(R.string.svcoupon_detail_buy_explain)
							+ explainContent;
					SpannableString ss = new SpannableString(text);
					ss.setSpan(tagStyleSpan, 0, 5,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					ss.setSpan(textStyleSpan, 5, 6 + explainContent.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					explainText.setVisibility(View.VISIBLE);
					explainText.setText(ss);
				}
			}
			if (!object.isNull("bui_address")) {
				address = object.getString("bui_address");
				addressText.setText(address);
			}
			if (!object.isNull("bui_call")) {
				phoneNumber = object.getString("bui_call");
				callText.setText(phoneNumber);
			}
			// Coordinates are only stored here; openMap parses them when the address row is
			// tapped.
			if (!object.isNull("bui_lot")) {
				longitude = object.getString("bui_lot");
			}
			if (!object.isNull("bui_lat")) {
				latitude = object.getString("bui_lat");
			}
		} catch (JSONException e) {
			// Every parse failure is logged and shows the same toast as a missing object; views
			// filled before the failing key keep their new values.
			System.out.println(e.getStackTrace()[2] + ":" + e.getMessage());
			e.printStackTrace();
			showToast("数据错误!");
		}
	}

	/**
	 * Sends the detail request keyed by psc_num; a null or blank pscNum sends nothing and only
	 * shows a toast.
	 */
	private void requestDetail() {
		if (params == null) {
			params = new HashMap<String, String>();
		}
		if (pscNum != null && !"".equals(pscNum.trim())) {
			params.put("psc_num", pscNum);
			requestData("get_puser_stored_info", params);
		} else {
			showToast("参数传递错误");
		}
	}

	/**
	 * Toasts appear only when not on the dev server, so these messages are silent there.
	 */
	private void showToast(String text) {
		if (!ServerConfig.isDevServer()) {
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_svcoupon_detail_use);
		// pscNum is read first because requestDetail needs it.
		pscNum = getIntent().getStringExtra("psc_num");
		// initViews has to run before requestDetail, because the reply fills the views it looks
		// up.
		initViews();
		requestDetail();
	}

	/**
	 * Requires both coordinate strings to be non-empty. It prefers an installed external map app
	 * reached through an intent URI, and otherwise opens MerchantLocationMapActivity.
	 */
	private void openMap() {
		if (longitude != null && longitude.length() > 0 && latitude != null
				&& latitude.length() > 0) {
			// Parsed with Double.parseDouble, so the stored strings must be numeric.
			double lot = Double.parseDouble(longitude);
			double lat = Double.parseDouble(latitude);
			if (AppInstallChecker.isInstalled("com.baidu.BaiduMap")) {
				try {

					// The location parameter puts latitude first: lat 31.2 and lot 121.5 give
					// location=31.2,121.5. Name and address are URI-encoded so spaces and symbols
					// survive.
					String uri = "intent://map/marker?location=" + lat + ","
							+ lot + "&title=" + Uri.encode(buiName) + "&content="
							+ Uri.encode(address)
							+ "&src=ACME|com.lornebex.client#Intent;"
							+ "scheme=bdapp;package=com.baidu.BaiduMap;end";
					// Intent.getIntent parses the intent: URI; a parse error or a failed start
					// falls into the catch, which opens the in-app map instead.
					Intent intent = Intent.getIntent(uri);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					Intent intent = new Intent(this,
							MerchantLocationMapActivity.class);
					intent.putExtra("name", buiName);
					intent.putExtra("lat", lat);
					intent.putExtra("lot", lot);
					startActivity(intent);
				}
			} else {
				// Without the external app, the in-app map gets the same name and coordinates.
				Intent intent = new Intent(this,
						MerchantLocationMapActivity.class);
				intent.putExtra("name", buiName);
				intent.putExtra("lat", lat);
				intent.putExtra("lot", lot);
				startActivity(intent);
			}
		} else {
			// Reached when either coordinate was absent or empty in the response.
			ToastUtil.show(this, R.string.get_mer_location_fail);
		}
	}

	// Shows the floating use bar once the inline use button has scrolled out of view
	@Override
	public void onScrollChanged(ScrollView view, int l, int t, int oldl,
			int oldt) {
		// The two checks are exclusive, so exactly one visibility applies per scroll event. With a
		// threshold of 580, t = 600 shows the bar and t = 500 hides it.
		if (t >= scrollThreshold && floatLayout != null) {
			floatLayout.setVisibility(View.VISIBLE);
		}
		if (t < scrollThreshold && floatLayout != null) {
			floatLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Layout positions are only final once the window is shown, so the threshold is taken
			// here as the top of the use button's parent minus the px20 dimension (600 - 20 =
			// 580). It is recomputed on every focus gain.
			scrollThreshold = (int) (((View) useButton.getParent()).getTop()
					- resources.getDimension(R.dimen.px20));
		}
	}

	@Override
	public void onRequestSuccess(String api, String data) {
		// loaded is set before binding, so taps are accepted even if the reply turns out
		// malformed.
		loaded = true;
		bindCouponInfo(data);
	}

	@Override
	public void onRetryRequests(Collection<String> changedKeys) {
		// A retry repeats the same request with the reused params.
		requestDetail();
	}

	@Override
	public void onRequestFailed(String api, String hint) {
		loaded = false;
	}

	@Override
	public void onClick(View view) {
		// Every action below waits for a successful detail response.
		if (loaded)
			switch (view.getId()) {
			case R.id.svcoupon_detail_use_btn:
			case R.id.svcoupon_detail_use_float_btn:
				// When paying is allowed, RESULT_OK is returned to the caller and this screen
				// closes; the caller decides what happens next.
				if (payEnabled) {
					setResult(RESULT_OK);
					finish();
				} else {
					ToastUtil.show(this,
							R.string.pay_current_mer_no_open_pay);
				}
				break;
			case R.id.svcoupon_detail_use_addr_parent:
				openMap();
				break;
			case R.id.svcoupon_detail_use_call_parent:
				// The call dialog opens only when the device check passes and a number was
				// received.
				if (DeviceUtil.checkPhoneAvailable(this, true)) {
					if (phoneNumber != null) {
						if (dialogBuilder == null) {
							// The right button runs UseClickListener with this activity; the left
							// button has no listener.
							dialogBuilder = new AlertDialogBuilder(
									StoreValueCouponDetailUse.this)
									.hideTitle(true)
									.setCancelable(false)
									.setMessage(phoneNumber)
									.setLeftClickListener(null)
									.setRightClickListener(new UseClickListener(
											StoreValueCouponDetailUse.this))
									.setLeftText(R.string.cancel)
									.setRightText(R.string.call)
									.setRightTextColor(getResources()
											.getColor(R.color.blue));
						}
						dialogBuilder.show();
					}
				}
				break;
			case R.id.ibtn_title_right:
				// Opens the merchant page with the buiId taken from the response.
				Intent data = new Intent(context, MerchantMainActivity.class)
						.putExtra("bui_id", buiId);
				startActivity(data);
			}
	}
}
