/*
 * Shows a stored-value coupon's details and lets the user buy it. onCreate reads sc_id from the
 * intent, binds the views, then asks the base class to request get_stored_info. The reply arrives
 * in onRequestSuccess, which sets the click flag and has fillDetail parse the JSON into both the
 * main views and a floating price bar. fillDetail also keeps the merchant id, name, address, phone
 * and coordinates in fields, which the click handlers later read to open the merchant page, a map,
 * a call dialog or the purchase confirmation. Scrolling past a threshold, measured once the window
 * has focus, shows the floating bar.
 */
package com.lornebex.client.ui.svcoupon;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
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
import com.lornebex.client.config.ServerConfig;
import com.lornebex.client.util.AppInstallChecker;
import com.lornebex.client.util.DeviceUtil;
import com.lornebex.client.util.ImageUtil;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.ui.merchant.MerchantLocationMapActivity;
import com.lornebex.client.ui.merchant.MerchantMainActivity;
import com.lornebex.client.widget.AlertDialogBuilder;
import com.lornebex.client.widget.CanListenScrollView;
import com.lornebex.client.widget.OnScrollChangedListener;

import java.util.Collection;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description: 储值券详情和购买页
 */
public class StoreValueCouponDetailBuy extends com.lornebex.client.base.BaseActivity implements View.OnClickListener,
                                       OnScrollChangedListener {

    /**
     * Title-bar button that opens the merchant's main page.
     */
    private ImageButton titleRightButton;
    /**
     * Set in initViews and read by fillDetail for the label strings, so the views must be bound
     * before any reply is filled.
     */
    private Resources resources;
    private String scId;

    /**
     * Scroll view whose offset controls whether the floating bar is shown.
     */
    private CanListenScrollView scrollView;
    /**
     * Bar that repeats the price, face value, refund note and buy button while the main ones are
     * scrolled out of view.
     */
    private RelativeLayout floatBar;
    private ImageView coverImage;
    private TextView buiNameText;
    private TextView topTitleText;
    private TextView moneyText;
    private TextView floatMoneyText;
    private TextView faceValueText;
    private TextView floatFaceValueText;
    private TextView refundText;
    private TextView floatRefundText;
    private TextView validTimeText;
    private TextView howToUseText;
    private TextView useLimitText;
    private TextView explainText;
    private TextView otherText;
    private TextView addressText;
    private TextView callText;
    private Button buyButton;
    private Button floatBuyButton;
    private View addressParent;
    private View callParent;
    /**
     * Vertical scroll offset in pixels at which the floating bar appears; it stays 0 until the
     * window first gains focus.
     */
    private int floatThreshold;

    /**
     * Styles for the label part and the value part of each info line built in fillDetail; the same
     * two span objects are passed to every line.
     */
    private TextAppearanceSpan tagSpan;
    private TextAppearanceSpan textSpan;

    /**
     * Merchant details copied from the reply. A key missing from the reply leaves the earlier
     * value in place, which is null at first. lat and lot stay strings until openMapNavigation
     * parses them.
     */
    private String buiId, buiName, lat, lot, address;
    /**
     * Number shown in the call dialog; the dialog is not offered while this is null.
     */
    String phone;

    /**
     * Built on the first tap of the call row and reused after that, so its message stays the phone
     * value from that first tap.
     */
    AlertDialogBuilder callDialog;

    /**
     * Request parameters, created once and reused, so a retry sends the same sc_id.
     */
    private HashMap<String, String> params;

    /**
     * onClick acts only while this is true. onRequestSuccess sets it and onRequestFailed clears it.
     */
    private boolean requesting;

    /* 读取传入的储值券ID */
    private void readCouponId() {
        // Null when the starting intent carried no sc_id; requestDetail then shows an error toast
        // and sends nothing.
        scId = this.getIntent().getStringExtra("sc_id");
        if (!ServerConfig.isDevServer()) {

        }
    }

    /* 填充详情 */
    private void fillDetail(String data) {
        try {
            if (!ServerConfig.isDevServer()) {
                System.out.println("填充数据");
            }
            // The reply holds the detail under a get_stored_info object. optJSONObject returns
            // null when that key is missing or not an object, and that case is treated as a data
            // error.
            JSONObject jsonObject = new JSONObject(data);
            jsonObject = jsonObject.optJSONObject("get_stored_info");
            if (jsonObject == null) {
                showToast("数据错误!");
            } else {

                // fill cover
                if (!jsonObject.isNull("sc_img")) {
                    ImageUtil.setImage(coverImage,
                            jsonObject.getString("sc_img"),
                            R.drawable.svcoupon_detail_bg);
                }

                // Each key is read only when it is present and not null, so a missing field leaves
                // the matching view and field untouched.
                if (!jsonObject.isNull("bui_id")) {
                    buiId = jsonObject.getString("bui_id");
                }
                // fill storeName
                if (!jsonObject.isNull("bui_name")) {
                    buiName = jsonObject.getString("bui_name");
                    buiNameText.setText(buiName);
                    topTitleText.setText(buiName);
                }
                // fill money
                if (!jsonObject.isNull("sc_money")) {
                    // Price and face value are written to both the main views and the floating bar
                    // so the two always match.
                    moneyText.setText("￥" + jsonObject.getString("sc_money"));
                    floatMoneyText.setText("￥"
                            + jsonObject.getString("sc_money"));
                }
                // fill face value
                if (!jsonObject.isNull("sc_face_money")) {
                    faceValueText.setText(jsonObject
                            .getString("sc_face_money"));
                    floatFaceValueText.setText(jsonObject
                            .getString("sc_face_money"));
                }
                // fill refund note
                if (!jsonObject.isNull("sc_rule_alert")) {
                    refundText.setText(jsonObject.getString("sc_rule_alert"));
                    // The refund icon is added only when a refund note exists.
                    refundText
                            .setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.ic_svcoupon_detail_buy_refund,
                                    0, 0, 0);
                    floatRefundText.setText(jsonObject
                            .getString("sc_rule_alert"));
                    floatRefundText
                            .setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.ic_svcoupon_detail_buy_refund,
                                    0, 0, 0);
                }
                // valid time
                if (!jsonObject.isNull("sc_stop_time_alert")) {
                    String validTimeStr = jsonObject
                            .getString("sc_stop_time_alert");
                    // The label string from resources comes first, then the value. tagSpan styles
                    // characters 0 to 5, and textSpan runs from 5 to the value length plus 6, for
                    // example 5 to 16 for a 10-character value.
                    SpannableString validSpan = new SpannableString(
                            resources
                                    .getString(R.string.svcoupon_detail_buy_validtime)
                                    + validTimeStr);
                    validSpan.setSpan(tagSpan, 0, 5,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    validSpan.setSpan(textSpan, 5, validTimeStr.length() + 6,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    validTimeText.setText(validSpan);
                }

                if (!jsonObject.isNull("sc_use_alert")) {
                    String text = jsonObject.getString("sc_use_alert");
                    SpannableString howToUseSpan = new SpannableString(
                            resources
                                    .getString(R.string.svcoupon_detail_buy_howuse)
                                    + text);
                    howToUseSpan.setSpan(tagSpan, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    howToUseSpan.setSpan(textSpan, 5, text.length() + 6,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    howToUseText.setText(howToUseSpan);
                }
                if (!jsonObject.isNull("sc_limit_alert")) {
                    String text = jsonObject.getString("sc_limit_alert");
                    SpannableString useLimitSpan = new SpannableString(
                            resources
                                    .getString(R.string.svcoupon_detail_buy_uselimit)
                                    + text);
                    useLimitSpan.setSpan(tagSpan, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    useLimitSpan.setSpan(textSpan, 5, text.length() + 6,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    useLimitText.setText(useLimitSpan);
                }
                if (!jsonObject.isNull("sc_other_alert")) {
                    String text = jsonObject.getString("sc_other_alert");
                    SpannableString other = new SpannableString(
                            resources
                                    .getString(R.string.svcoupon_detail_buy_other)
                                    + text);
                    // This line uses shorter offsets than the other info lines: tagSpan covers 0
                    // to 3 and textSpan covers 4 to the value length plus 5.
                    other.setSpan(tagSpan, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    other.setSpan(textSpan, 4, text.length() + 5,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    otherText.setText(other);
                }

                // sc_info
                if (!jsonObject.isNull("sc_info")) {
                    String text = jsonObject.getString("sc_info");
                    // The explanation view is made visible only for non-blank sc_info, so a blank
                    // or missing value leaves it as the layout sets it.
                    if (!text.trim().equals("")) {
                        SpannableString validSpan = new SpannableString(
                                resources
                                        .getString(R.string.svcoupon_detail_buy_explain)
                                        + text);
                        validSpan.setSpan(tagSpan, 0, 5,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        validSpan.setSpan(textSpan, 5, text.length() + 6,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        explainText.setVisibility(View.VISIBLE);
                        explainText.setText(validSpan);
                    }
                }

                // bui_address
                if (!jsonObject.isNull("bui_address")) {
                    address = jsonObject.getString("bui_address");
                    addressText.setText(address);
                }
                // bui_call
                if (!jsonObject.isNull("bui_call")) {
                    phone = jsonObject.getString("bui_call");
                    callText.setText(phone);
                }
                // bui_lot
                if (!jsonObject.isNull("bui_lot")) {
                    // Coordinates are stored as given and are checked only for emptiness when the
                    // address row is tapped.
                    lot = jsonObject.getString("bui_lot");
                }
                // bui_lat
                if (!jsonObject.isNull("bui_lat")) {
                    lat = jsonObject.getString("bui_lat");
                }
            }
        } catch (JSONException e) {
            // Malformed reply text or a failing getString ends up here; views filled before the
            // failure keep their new values.
            System.out.println(e.getStackTrace()[2] + ":" + e.getMessage());
            e.printStackTrace();
            showToast("数据错误!");
        }
    }

    private void initViews() {
        resources = getResources();
        titleView.setText(resources.getString(R.string.svcoupon_detail_title));
        titleRightButton = (ImageButton) this.findViewById(R.id.ibtn_title_right);
        titleRightButton.setVisibility(View.VISIBLE);
        titleRightButton.setImageResource(R.drawable.ic_mer);
        titleRightButton.setOnClickListener(this);

        scrollView = (CanListenScrollView) findViewById(R.id.svcoupon_detail_buy_root);
        floatBar = (RelativeLayout) findViewById(R.id.svcoupon_detail_buy_float);
        coverImage = (ImageView) findViewById(R.id.svcoupon_detail_buy_img);
        buiNameText = (TextView) findViewById(R.id.svcoupon_detail_buy_bui);
        topTitleText = (TextView) findViewById(R.id.svcoupon_detail_buy_top);
        moneyText = (TextView) findViewById(R.id.svcoupon_detail_buy_money);
        floatMoneyText = (TextView) findViewById(R.id.svcoupon_detail_buy_float_money);
        faceValueText = (TextView) findViewById(R.id.svcoupon_detail_buy_face);
        floatFaceValueText = (TextView) findViewById(R.id.svcoupon_detail_buy_float_face);
        // Both face-value views are drawn struck through. The flag is OR-ed into the existing
        // paint flags so the other flags stay set.
        faceValueText.setPaintFlags(faceValueText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        floatFaceValueText.setPaintFlags(floatFaceValueText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        refundText = (TextView) findViewById(R.id.svcoupon_detail_buy_refund);
        floatRefundText = (TextView) findViewById(R.id.svcoupon_detail_buy_float_refund);
        buyButton = (Button) findViewById(R.id.svcoupon_detail_buy_btn);
        floatBuyButton = (Button) findViewById(R.id.svcoupon_detail_buy_float_btn);

        tagSpan = new TextAppearanceSpan(this, R.style.svcoupon_detail_buy_info_tag);
        textSpan = new TextAppearanceSpan(this, R.style.svcoupon_detail_buy_info_text);

        validTimeText = (TextView) findViewById(R.id.svcoupon_detail_buy_validtime);
        howToUseText = (TextView) findViewById(R.id.svcoupon_detail_buy_howuse);
        useLimitText = (TextView) findViewById(R.id.svcoupon_detail_buy_uselimit);
        explainText = (TextView) findViewById(R.id.svcoupon_detail_buy_explain);
        otherText = (TextView) findViewById(R.id.svcoupon_detail_buy_other);
        addressText = (TextView) findViewById(R.id.svcoupon_detail_buy_addr);
        addressParent = findViewById(R.id.svcoupon_detail_buy_addr_parent);
        callText = (TextView) findViewById(R.id.svcoupon_detail_buy_call);
        callParent = findViewById(R.id.svcoupon_detail_buy_call_parent);

        // All four clickable views and the scroll view report to this activity, and onClick tells
        // the views apart by their id.
        buyButton.setOnClickListener(this);
        floatBuyButton.setOnClickListener(this);
        addressParent.setOnClickListener(this);
        callParent.setOnClickListener(this);
        scrollView.setOnScrollChangedListener(this);
    }

    /* 简化一下Toast */
    private void showToast(String msg) {
        // Toasts appear only when ServerConfig reports a non-dev server; on the dev server the
        // messages are dropped.
        if (!ServerConfig.isDevServer()) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /* 获取详情页数据 */
    private void requestDetail() {
        if (null == params) {
            params = new HashMap<String, String>();
        }
        // A null or whitespace-only id sends no request and only shows a toast, so the page stays
        // empty and clicks stay ignored.
        if (null != scId && !"".equals(scId.trim())) {
            params.put("sc_id", scId);
            requestData("get_stored_info", params);
        } else {
            showToast("参数传递错误");
        }
    }

    /**
     * 调用地图程序
     */
    private void openMapNavigation() {
        // Both coordinates must be non-empty strings; otherwise a toast reports the location
        // failure and nothing opens.
        if (null != lot && lot.length() > 0 && null != lat && lat.length() > 0) {
            double longitude = Double.parseDouble(lot);
            double latitude = Double.parseDouble(lat);
            // When the external map package is installed, a marker intent URI is built with
            // latitude before longitude, and the merchant name and address are URI-encoded.
            if (AppInstallChecker
                    .isInstalled("com.baidu.BaiduMap")) {// 检查是否安装了百度地图
                try {// 尝试使用百度地图
                    String mapURL = "intent://map/marker?location=" + latitude + ","
                            + longitude + "&title=" + Uri.encode(buiName) + "&content="
                            + Uri.encode(address)
                            + "&src=SampleCo|com.lornebex.client#Intent;"
                            + "scheme=bdapp;package="
                            + "com.baidu.BaiduMap"
                            + ";end";
                    Intent mapIntent = Intent.getIntent(mapURL);
                    startActivity(mapIntent); //启动调用
                } catch (Exception e) {
                    e.printStackTrace();
                    Intent intent = new Intent(StoreValueCouponDetailBuy.this,
                            MerchantLocationMapActivity.class);
                    intent.putExtra("name", buiName);
                    intent.putExtra("lat", latitude);
                    intent.putExtra("lot", longitude);
                    startActivity(intent);
                }
            } else {
                // The same in-app map fallback, used when the external map app is not installed.
                Intent intent = new Intent(StoreValueCouponDetailBuy.this,
                        MerchantLocationMapActivity.class);
                intent.putExtra("name", buiName);
                intent.putExtra("lat", latitude);
                intent.putExtra("lot", longitude);
                startActivity(intent);
            }
        } else {
            ToastUtil.show(this, R.string.get_mer_location_fail);
        }
    }

    @Override
	public void onScrollChanged(ScrollView obj, int l, int t, int oldl, int oldt) { 
        // t is the new vertical offset, and the two checks cover opposite cases. For example, with
        // a threshold of 770 an offset of 770 shows the bar and 769 hides it.
        if (t >= floatThreshold && floatBar != null) {
            floatBar.setVisibility(View.VISIBLE);
        }
        if (t < floatThreshold && floatBar != null) {
            floatBar.setVisibility(View.GONE);
        }
    }

    /**
     * Every successful reply is filled as detail data, whatever method name f carries.
     */
    @Override
    public void onRequestSuccess(String f, String data) {
        if (ServerConfig.isDevServer()) {
            System.out.println(data);
        }
        // The flag is set before filling, so clicks are accepted even when fillDetail then finds a
        // data error.
        requesting = true;
        fillDetail(data);
    }

    /**
     * Ignores which methods failed and sends the single detail request again.
     */
    @Override
    public void onRetryRequests(Collection<String> methods) {
        requestDetail();
    }

    @Override
    public void onRequestFailed(String f, String data) {
        requesting = false;
    }

    /**
     * Taps that arrive before a successful reply, or after a failure, do nothing.
     */
    @Override
    public void onClick(View v) {
        if (requesting) {
            switch (v.getId()) {
                case R.id.ibtn_title_right:
                    startActivity(new Intent(context,
                            MerchantMainActivity.class).putExtra("bui_id", buiId));
                    break;
                case R.id.svcoupon_detail_buy_addr_parent:
                    openMapNavigation();
                    break;
                case R.id.svcoupon_detail_buy_call_parent:
                    // checkPhoneAvailable must pass before the dialog is shown, and the dialog's
                    // positive button passes control to BuyClickListener.
                    if (DeviceUtil.checkPhoneAvailable(this, true)) {
                        if (phone != null) {
                            if (callDialog == null) {
                                callDialog = new AlertDialogBuilder(this).setCancelable(true).setTitleVisible(false)
                                        .setMessage(phone)
                                        .setNegativeListener(null)
                                        .setPositiveListener(new BuyClickListener(this))
                                        .setNegativeText(R.string.cancel).setPositiveText(R.string.call)
                                        .setPositiveTextColor(getResources()
                                                .getColor(R.color.blue));
                            }
                            callDialog.show();
                        }
                    }
                    break;
                // The main and floating buy buttons share one case, passing the merchant id,
                // coupon id and merchant name to the confirmation screen.
                case R.id.svcoupon_detail_buy_btn:
                case R.id.svcoupon_detail_buy_float_btn:
                    Intent intent = new Intent(this, ValueCouponBuyConfirmActivity.class);
                    intent.putExtra("bui_id", buiId);
                    intent.putExtra("sc_id", scId + "");
                    intent.putExtra("bui_name", buiName);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The order matters: the layout must be set before initViews looks up views, and scId must be
     * read before requestDetail checks it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_svcoupon_detail_buy);
        readCouponId();

        initViews();
        requestDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
	public void onWindowFocusChanged(boolean hasFocus) { 
        super.onWindowFocusChanged(hasFocus);
        // The threshold is measured on focus because view positions are known only after layout.
        // It is the top of the buy button's parent minus the px20 dimension, so a parent top of
        // 800 and a dimension of 30 give 770.
        if (hasFocus) {
            floatThreshold = (int) (((View)buyButton.getParent()).getTop() - resources
                    .getDimension(R.dimen.px20));
        }
    }

}
