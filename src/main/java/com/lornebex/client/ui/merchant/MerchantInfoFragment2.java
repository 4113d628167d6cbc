/*
 * Shows one merchant's detail page and the actions on it. onActivityCreated inflates the layout
 * and, when an id arrived in the arguments, wires the views and requests merchant info; the
 * response is parsed on RequestManager.executor and handler posts bring the merchant, the
 * stored-value coupon list and any assessment rows back to the views. Taps reach onClick, which
 * opens pages for booking, paying, stored value, take-out, membership, the map or shop management,
 * mostly only once merchant has loaded. Sharing runs in a fixed order: a picked channel requests
 * share info, parseShareInfo fills shareBean and starts that channel, the share screen's result is
 * sent as a share record, and parseShareRecord picks the dialog that follows. The fields merchant,
 * buiId, shareBean, seId and shareAction carry state from one step to the next.
 */
package com.lornebex.client.ui.merchant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.base.BaseFragment;
import com.lornebex.client.bean.IndexBuiListBean;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.bean.ShareBean;
import com.lornebex.client.config.AppState;
import com.lornebex.client.dbbean.BTokenBuibean;
import com.lornebex.client.dbbean.MerchantModel;
import com.lornebex.client.dbbean.MerchantModel.PuserAssessment;
import com.lornebex.client.net.RequestManager;
import com.lornebex.client.ui.delivery.DeliveryOpenActivity;
import com.lornebex.client.ui.delivery.product.MerProductListActivity;
import com.lornebex.client.ui.indent.ReserveActivity;
import com.lornebex.client.ui.pay.PayActivity;
import com.lornebex.client.ui.share.CouponDialog;
import com.lornebex.client.ui.share.CouponDialog2;
import com.lornebex.client.ui.share.ShareActivity;
import com.lornebex.client.ui.share.ShareDialog;
import com.lornebex.client.ui.share.ShareHelper;
import com.lornebex.client.ui.share.ShareTypeListener;
import com.lornebex.client.ui.share.ShareTypePopup;
import com.lornebex.client.ui.svcoupon.StoreValueCouponListActivity;
import com.lornebex.client.ui.usercenter.account.PhoneVerifyDialog;
import com.lornebex.client.ui.usercenter.account.SetPasswordActivity;
import com.lornebex.client.ui.usercenter.manager.ShopMainActivity;
import com.lornebex.client.ui.usercenter.manager.product.ProductListActivity;
import com.lornebex.client.ui.usercenter.member.MemberIntroduceActivity;
import com.lornebex.client.ui.usercenter.member.MyMemberActivity;
import com.lornebex.client.util.ActionRouter;
import com.lornebex.client.util.AppInstallChecker;
import com.lornebex.client.util.DeviceUtil;
import com.lornebex.client.util.ImageUtil;
import com.lornebex.client.util.JsonUtil;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.MerchantHelper;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.web.WebDisposeActivity;
import com.lornebex.client.widget.AlertDialogBuilder;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the views wired in initViews and as the ShareTypeListener that
 * receives the channel chosen in the share popup.
 */
public class MerchantInfoFragment2 extends BaseFragment implements View.OnClickListener, ShareTypeListener {
    /**
     * Serves both as the request id and as the JSON key of the merchant payload: onRequestSuccess
     * and onRetryRequests route on it, and parseMerchantInfo only parses bodies that contain it.
     */
    private static final String KEY_BUI_INFO = "get_bui_info";

    private static final String TAG = "MerInfoFragment";

    /**
     * Request codes for startActivityForResult, matched in onActivityResult; they only need to
     * differ from one another.
     */
    private static final int REQUEST_CODE_DELIVERY = 292;

    private static final int REQUEST_CODE_MEMBER = 291;

    private static final int REQUEST_CODE_SHARE = 293;

    /**
     * Assigned in bindMerchantView, and only when the merchant has at least one assessment;
     * otherwise it stays null.
     */
    LinearLayout ratingListLayout;

    /**
     * Popup for choosing a share channel; it was built with this fragment as listener, so a choice
     * comes back through onShareTypePicked.
     */
    private ShareTypePopup shareHelper;

    ShareDialog shareDialog;

    /**
     * View captured as the share image when shareWithScreenshot is set. initShareDialog makes it
     * the dialog's root view, and parseShareRecord compares it with that root to decide whether
     * the coupon-arrived dialog is shown.
     */
    View shareView;

    /**
     * Reset to false by each parseShareInfo. When true, shareMerchant starts ShareActivity for a
     * result, and only then does onActivityResult send a share record.
     */
    boolean shareWithScreenshot;

    /**
     * Last result passed to submitShareRecord, kept so that parseShareRecord and a retry read the
     * same value; parseShareRecord acts on 2 and 1.
     */
    private int shareAction;

    /**
     * Shown after the currency prefix in the share and coupon-arrived dialogs.
     */
    private int totalAmount;

    /**
     * Second dialog that is dismissed or enabled only when it is non-null; setShareVisible uses it
     * only when shareDialog is null.
     */
    CouponDialog2 shareDialogFallback;

    /**
     * Mapped to share_type in submitShareRecord ("weixin" 0, "weibo" 1, "friends" 2); any other
     * value leaves that parameter out. It is separate from shareChannel, which picks the channel
     * to launch.
     */
    String shareTarget = "";

    private TextView nameText;

    private TextView avgText;

    private TextView openTimeText;

    private ImageView merIconView;

    private Button addressButton;

    private Button phoneButton;

    private TextView broadcastText;

    private ImageButton collectButton;

    private ImageButton shareButton;

    private View discountIndentLayout;

    private TextView discountText;

    private Button indentButton;

    private Button payButton;

    private Button deliveryButton;

    private Button couponButton;

    private Button vipButton;

    private Button menuButton;

    private Button managerButton;

    private ImageView adImage;

    private TextView subText;

    private ImageView rebateNowIcon; // 立即返利

    private ImageView payRebateIcon; // 账单返利

    private ImageView payOpenIcon; // 支付开通

    private ImageView valueOpenIcon; // 储值开通

    private ImageView hasCouponIcon;

    private LinearLayout couponsGroup;

    private LinearLayout couponsContainer;

    private LinearLayout couponsMoreLayout;

    private TextView couponsMoreText;

    /**
     * Coupons parsed from "stored_list". showCoupons lists the first two, and the expand toggle in
     * onClick adds the rest.
     */
    private List<IndexBuiListBean> storedCoupons;

    /**
     * False while only the first two coupons are listed; showCoupons resets it to false each time
     * it rebuilds the list.
     */
    private boolean couponsExpanded;

    /**
     * Share id from the last get_bui_share response, sent back as se_id; it is 0 until a share
     * response has been parsed.
     */
    private int seId;

    private ShareBean shareBean;

    /**
     * Null until parseMerchantInfo succeeds, which is why most onClick cases check it before use.
     */
    MerchantModel merchant = null;

    /**
     * Chooses between the member page and the introduction page in openVipPage; set to true after
     * the member page returns RESULT_OK.
     */
    private boolean isMember = false;

    /**
     * Read from the "buiID" argument in onCreate; loadMerchant can replace it with another id.
     */
    String buiId = null;

    /**
     * Filled in bindMerchantView for a merchant with membership when the user is not a member;
     * openVipPage falls back to the merchant's own discount text when it is empty.
     */
    private String discountInfo = "";

    /**
     * Both colours are resolved in onCreate only when arguments exist; otherwise they stay 0.
     */
    private int enabledTextColor;

    private int disabledTextColor;

    private RatingBar ratingBar;

    /**
     * Channel picked in the popup: "sina", "wx", "friend" or "sms" each start a different share in
     * parseShareInfo.
     */
    private String shareChannel = "";

    /**
     * Built on the first phone tap and then reused, so its message keeps the phone number it was
     * built with.
     */
    AlertDialogBuilder phoneDialog;

    /**
     * Stores the id under "buiID", the same key onCreate reads back.
     */
    public static MerchantInfoFragment2 newInstance(String merBuiID) {
        MerchantInfoFragment2 fragment = new MerchantInfoFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("buiID", merBuiID);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Without arguments, buiId stays null, and onActivityCreated then neither wires the views nor
     * loads anything.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            buiId = getArguments().getString("buiID");
            // The enabled and disabled text colours used by setButtonStateWithIcon and
            // setButtonIconState.
            enabledTextColor = activity.getResources().getColor(R.color.m323232);
            disabledTextColor = activity.getResources().getColor(R.color.mb4b4b4);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before initViews, because each findView there looks inside this layout.
        setBodyLayout(R.layout.f_mer_info);
        if (buiId != null) {
            initViews();
            requestMerchantInfo();
        }
    }

    /**
     * Looks up and wires the views, and creates shareHelper, shareDialog and shareBean. The share
     * code and the binding code expect these to exist, so this must run before any response is
     * handled.
     */
    private void initViews() {
        findView(R.id.ibtn_title_left).setOnClickListener(this);
        ((TextView) findView(R.id.tv_title_title)).setText(R.string.mer_detail);

        merIconView = (ImageView) findView(R.id.iv_icon);
        merIconView.setOnClickListener(this);
        nameText = (TextView) findView(R.id.tv_mer_main_name);
        avgText = (TextView) findView(R.id.tv_avg);
        openTimeText = (TextView) findView(R.id.tv_mer_open_time);
        subText = (TextView) findView(R.id.tv_sub);
        subText.setOnClickListener(this);

        collectButton = (ImageButton) findView(R.id.ibtn_title_right);
        collectButton.setVisibility(View.VISIBLE);
        collectButton.setOnClickListener(this);
        shareButton = (ImageButton) findView(R.id.ibtn_title_right_share);
        shareButton.setImageResource(R.drawable.share_icon_selecter);
        shareButton.setOnClickListener(this);

        addressButton = (Button) findView(R.id.btn_address);
        addressButton.setOnClickListener(this);

        phoneButton = (Button) findView(R.id.btn_phone);
        phoneButton.setOnClickListener(this);
        broadcastText = (TextView) findView(R.id.btn_broadcast);
        broadcastText.setOnClickListener(this);

        indentButton = (Button) findView(R.id.btn_indent);
        indentButton.setOnClickListener(this);
        payButton = (Button) findView(R.id.btn_pay);
        payButton.setOnClickListener(this);
        couponButton = (Button) findView(R.id.btn_coupon);
        couponButton.setOnClickListener(this);
        discountIndentLayout = findView(R.id.discount_indent);
        discountText = (TextView) findView(R.id.tv_discount_indent);
        deliveryButton = (Button) findView(R.id.btn_delivery);
        deliveryButton.setOnClickListener(this);
        vipButton = (Button) findView(R.id.btn_vip);
        vipButton.setOnClickListener(this);
        menuButton = (Button) findView(R.id.btn_menu);
        menuButton.setOnClickListener(this);
        adImage = (ImageView) findView(R.id.ibtn_advice);
        adImage.setOnClickListener(this);
        managerButton = (Button) findView(R.id.btn_manager);
        managerButton.setOnClickListener(this);

        // Passing this fragment as the ShareTypeListener routes the popup's choice to
        // onShareTypePicked.
        shareHelper = new ShareTypePopup(activity, true, MerchantInfoFragment2.this, 4);
        shareDialog = new ShareDialog(activity);
        shareBean = new ShareBean();
        if ((MyApplication.getCurrentMerchant() != null)
                && !(TextUtils.isEmpty(MyApplication.getCurrentMerchant().getBuiID()))
                && MyApplication.getCurrentMerchant().getBuiID().equals(buiId)) {
        }

        payRebateIcon = (ImageView) findView(R.id.iv_pay_rebate);
        rebateNowIcon = (ImageView) findView(R.id.iv_rebate_now);
        payOpenIcon = (ImageView) findView(R.id.iv_pay_open);
        valueOpenIcon = (ImageView) findView(R.id.iv_value_open);
        hasCouponIcon = (ImageView) findView(R.id.iv_has_coupon);

        couponsGroup = (LinearLayout) findView(R.id.ll_mer_value_coupons_group);
        couponsContainer = (LinearLayout) findView(R.id.ll_mer_value_coupons);
        couponsMoreLayout = (LinearLayout) findView(R.id.ll_mer_value_coupons_more);
        couponsMoreText = (TextView) findView(R.id.tv_mer_value_coupons_more);
        couponsMoreLayout.setOnClickListener(this);
        ratingBar = (RatingBar) findView(R.id.rb_mer_rating);
        findView(R.id.btn_rating).setOnClickListener(this);
    }

    /**
     * Public so that the host can switch this fragment to another merchant; the response returns
     * under KEY_BUI_INFO and flows through onRequestSuccess into parseMerchantInfo.
     */
    public void loadMerchant(String buiId) {
        this.buiId = buiId;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("bui_id", buiId);
        String smac = MyApplication.routerInfo.getSmac();
        // smac is sent only when the router info has a non-empty value, so the request omits it
        // rather than sending an empty string.
        if (smac != null && smac.length() > 0) {
            map.put("smac", smac);
        }
        request(KEY_BUI_INFO, map, true);
    }

    /**
     * Calls loadMerchant unless both merchant and buiId are null; onActivityCreated calls it only
     * after checking buiId, so from there it always loads.
     */
    private void requestMerchantInfo() {
        if (!(merchant == null && buiId == null)) {
            loadMerchant(buiId);
        }
    }

    /**
     * Fills the page from merchant. Everything runs inside one try block, so the first exception
     * (for example a bad number) is logged and every view after that point keeps its previous
     * state.
     */
    final void bindMerchantView() {
        try {
            String avgString;
            ImageUtil.setImage(null, merIconView, merchant.getPicUrl(), R.drawable.default_pic_172,
                    getResources().getDimensionPixelOffset(R.dimen.px170),
                    getResources().getDimensionPixelOffset(R.dimen.px170));
            nameText.setText(merchant.getName());
            // Per-capita cost shows only when the value is non-empty, not "暂无" and greater than 0
            // when parsed. For example, "35" gives "人均：¥35", while "0" shows the not-available
            // string; a non-numeric value throws, and the catch below ends binding there.
            if (merchant.getBuiConsume() != null && merchant.getBuiConsume().length() > 0
                    && !merchant.getBuiConsume().equals("暂无") && Double.parseDouble(merchant.getBuiConsume()) > 0) {
                avgString = "人均：¥" + merchant.getBuiConsume();
                avgText.setText(avgString);
            } else {
                avgText.setText(R.string.per_capita_not_available);
            }
            openTimeText.setText(merchant.getBuiStartTime() + "-" + merchant.getBuiEndTime());
            if (merchant.getIscollect() == 1) {
                collectButton.setImageResource(R.drawable.ic_collect_pressed);
            } else {
                collectButton.setImageResource(R.drawable.ic_collect);
            }
            setButtonTextOrHide(addressButton, merchant.getAddress());
            setButtonTextOrHide(phoneButton, merchant.getPhone());
            broadcastText.setText(merchant.getBuiBroadcast());
            broadcastText.requestFocus();
            // setButtonIconState only changes the colour and icon; pay and coupon keep their own
            // enabled rules below, so they can stay tappable for a business user who can open the
            // service.
            setButtonIconState(payButton, merchant.getBuiIsPay() == 1, R.drawable.ic_rmb, R.drawable.ic_rmb_dis);
            setButtonIconState(couponButton, merchant.getBui_isstore() == 1, R.drawable.ic_yhq, R.drawable.ic_yhq_dis);

            // These two buttons use setButtonStateWithIcon, which also disables them when the
            // service is off.
            setButtonStateWithIcon(vipButton, merchant.getBui_ismember() == 1, R.drawable.ic_vip, R.drawable.ic_vip_dis);
            setButtonStateWithIcon(indentButton, merchant.getIndent().equals("1"), R.drawable.ic_indent,
                    R.drawable.ic_indent_dis);
            // 账单支付
            if (merchant.getBuiIsPay() != 1 && merchant.getBui_isbuser() == 1) {
                payOpenIcon.setVisibility(View.VISIBLE);
            } else {
                payOpenIcon.setVisibility(View.GONE);
            }
            if (merchant.getBuiIsPay() == 1 || merchant.getBui_isbuser() == 1) {
                payButton.setEnabled(true);
            } else {
                payButton.setEnabled(false);
            }

            // 储值优惠
            if (merchant.getBui_isstore() != 1 && merchant.getBui_isbuser() == 1) {
                valueOpenIcon.setVisibility(View.VISIBLE);
            } else {
                valueOpenIcon.setVisibility(View.GONE);
            }
            if (merchant.getBui_isstore() == 1 || merchant.getBui_isbuser() == 1) {
                couponButton.setEnabled(true);
            } else {
                couponButton.setEnabled(false);
            }
            // The coupon badge needs both stored value on and getCoupon_isalert equal to 1.
            if (merchant.getBui_isstore() == 1) {
                if (merchant.getCoupon_isalert() == 1) {
                    hasCouponIcon.setVisibility(View.VISIBLE);
                } else {
                    hasCouponIcon.setVisibility(View.GONE);
                }
            } else {
                hasCouponIcon.setVisibility(View.GONE);
            }
            // 立即返利、账单返利
            if (merchant.getBuiIsPay() == 1) {
                if (merchant.getBui_isfrist_order() == 1) {
                    rebateNowIcon.setVisibility(View.VISIBLE);
                    payRebateIcon.setVisibility(View.GONE);
                } else {
                    payRebateIcon.setVisibility(View.VISIBLE);
                    rebateNowIcon.setVisibility(View.GONE);
                }
            } else {
                payRebateIcon.setVisibility(View.GONE);
                rebateNowIcon.setVisibility(View.GONE);
            }
            // For example, a discount of 8.5 shows "8.5折". When booking is on but the discount is
            // 0 or less, the layout's visibility is left as it was.
            if (merchant.getIndent().equals("1")) {
                if (merchant.getBui_indent_dis() > 0) {
                    discountText.setText(merchant.getBui_indent_dis() + "折");
                    discountIndentLayout.setVisibility(View.VISIBLE);
                }
            } else {
                discountIndentLayout.setVisibility(View.GONE);
            }
            // Only the icon changes here; the button stays enabled because openTakeOut handles the
            // merchant without take-out itself.
            if (merchant.getBui_istakeout() == 1) {
                deliveryButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_deliver, 0, 0);
            } else {
                deliveryButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_deliver_dis, 0, 0);
            }

            // The connection mark appears only for a merchant with getBuiWifi 1. It switches to
            // the connected image when getIsCurrent is "1" or when this merchant's id matches the
            // app's current merchant; otherwise the layout's default image stays.
            if (merchant.getBuiWifi() == 1) {
                findView(R.id.iv_mer_connect).setVisibility(View.VISIBLE);
                if (merchant.getIsCurrent().equals("1")) {
                    ((ImageView) findView(R.id.iv_mer_connect)).setImageResource(R.drawable.mer_connected);
                } else {
                    if (MyApplication.getCurrentMerchant() != null
                            && merchant.getBuiID().equals(MyApplication.getCurrentMerchant().getBuiID())) {
                        ((ImageView) findView(R.id.iv_mer_connect)).setImageResource(R.drawable.mer_connected);
                    }
                }
            }

            // Membership is evaluated only for merchants that offer it; otherwise isMember keeps
            // its earlier value. The high discount goes into discountInfo unless it equals -1.0.
            if (merchant.getBui_ismember() == 1) {
                if (merchant.getBui_current_ismember() == 1) {
                    isMember = true;
                } else {
                    if (merchant.getMg_high_discount() != -1.0) {
                        discountInfo = activity.getString(R.string.pass_seven_pay, merchant.getMg_high_discount());
                    }
                    isMember = false;
                }
            }

            // The visibility choice depends on ad_url while the image loads from ad_img; a shown
            // ad replaces the button row.
            if (!TextUtils.isEmpty(merchant.getAd_url())) {
                ImageLoader.getInstance().displayImage(merchant.getAd_img(), adImage);
                adImage.setVisibility(View.VISIBLE);
                findView(R.id.v_mer_buttons).setVisibility(View.GONE);
            } else {
                adImage.setVisibility(View.GONE);
                findView(R.id.v_mer_buttons).setVisibility(View.VISIBLE);
            }

            if (merchant.getBui_isbuser() == 1) {
                managerButton.setVisibility(View.VISIBLE);
            } else {
                managerButton.setVisibility(View.GONE);
            }

            // Shown only once data has been bound, so sharing cannot start before shareBean has a
            // merchant to refer to.
            shareButton.setVisibility(View.VISIBLE);

            ratingBar.setRating(merchant.getBui_level());
            if (merchant.getAssessment_count() > 0) {
                findView(R.id.layout_rating).setVisibility(View.VISIBLE);
                // The first 4 characters of the formatted count are coloured with tab_select and
                // the rest grey; the split at index 4 relies on the formatted string being longer
                // than 4 characters.
                String info = String.format(activity.getString(R.string.mer_assessment),
                        merchant.getAssessment_count());
                SpannableString ss = new SpannableString(info);
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tab_select)), 0, 4,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray)), 4, info.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                ((Button) findView(R.id.btn_rating)).setText(ss);
                ratingListLayout = (LinearLayout) findView(R.id.lv_rating);
                if (merchant.getPuserAssessmentList() != null && merchant.getPuserAssessmentList().size() > 0) {
                    // Building the rows happens on RequestManager.executor, which only starts when
                    // the parsed list is non-empty.
                    RequestManager.executor.execute(new RefreshRunnable2(this));
                }
            } else {
                findView(R.id.layout_rating).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtil.logError("MerInfoFrag", e);
            e.printStackTrace();
        }
    }

    /**
     * Runs on RequestManager.executor, started from bindMerchantView. It builds one key-to-value map per
     * assessment off the main thread, then posts the rows to the handler so RatingsRenderer
     * touches views on the main thread.
     */
    final void collectAssessments() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Each key becomes a getter name by upper-casing its first letter: "to_name" gives
        // getTo_name and "pam_first_time" gives getPam_first_time. Each getter must exist and
        // return a String; otherwise getMethod or the cast throws to the caller.
        List<PuserAssessment> list = merchant.getPuserAssessmentList();
        if (list != null && list.size() > 0) {
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            String[] keyStrings = new String[] {"to_name", "pam_first_time", "pam_assessment", "taste"};
            Method method;
            Map<String, String> map;
            for (PuserAssessment assessment : list) {
                map = new HashMap<String, String>();
                for (int j = 0; j < keyStrings.length; j++) {
                    // each key is read through its bean getter, e.g. "taste" -> getTaste()
                    String key = keyStrings[j];
                    String mName = "get" + key.substring(0, 1).toUpperCase() + key.substring(1);
                    method = assessment.getClass().getMethod(mName);
                    String mValue = (String) method.invoke(assessment);
                    map.put(key, mValue);
                }
                if (!map.isEmpty()) {
                    rows.add(map);
                }
            }
            // The rows are posted together with keyStrings, so the renderer reads the same keys in
            // the same order as they were collected.
            handler.post(new RatingsRenderer(this, rows, keyStrings));
        }
    }

    /**
     * Runs on RequestManager.executor. merchant is assigned on that thread before the reload is
     * posted, and the coupon refresh is posted after it, so the handler runs the reload first. A
     * body without KEY_BUI_INFO is ignored.
     */
    final void parseMerchantInfo(String jsonStr) {
        try {
            JSONObject jobj = new JSONObject(jsonStr);
            if (jobj.has(KEY_BUI_INFO)) {
                merchant = MerchantHelper.parseMerchantInfo(jsonStr);
                handler.post(new FragmentReloadRunnable(this));
                JSONObject bui_info_obj = jobj.getJSONObject(KEY_BUI_INFO);
                JSONArray stored_list_array = bui_info_obj.optJSONArray("stored_list");
                // JSONArray.toString gives at least "[]", so any present array passes this check,
                // and an empty one leads showCoupons to hide the group. A missing "stored_list"
                // keeps the previous storedCoupons and posts no refresh.
                if (stored_list_array != null && !TextUtils.isEmpty(stored_list_array.toString())) {
                    // The token object supplies the generic list type that JsonUtil needs to build
                    // IndexBuiListBean elements.
                    storedCoupons = (List<IndexBuiListBean>) JsonUtil.fromJson(stored_list_array.toString(),
                            new FragmentMerchantListToken(this).getType());
                    handler.post(new FragmentRefreshRunnable(this));
                }
            }
        } catch (Exception e) {
            LogUtil.logError("MIFparseAllData ", e);
            e.printStackTrace();
        }
    }

    /**
     * The flip uses the local state, not the server's: with status 1, a collected merchant becomes
     * uncollected and an uncollected one becomes collected; any other status only shows the
     * failure toast. It needs merchant to be non-null, which onClick ensures before sending the
     * request.
     */
    private void parseCollectResult(String info) {
        try {
            JSONObject jobj = new JSONObject(info);
            if (jobj.has("puser_collect")) {
                JSONObject collectObject = jobj.getJSONObject("puser_collect");
                int status = collectObject.getInt("status");
                if (status == 1 && merchant.getIscollect() == 1) {
                    collectButton.setImageResource(R.drawable.ic_collect);
                    merchant.setIscollect(0);
                    ToastUtil.show(activity, R.string.remove_collect);
                } else if (status == 1 && merchant.getIscollect() == 0) {
                    collectButton.setImageResource(R.drawable.ic_collect_pressed);
                    merchant.setIscollect(1);
                    ToastUtil.show(activity, R.string.collect_success);
                } else {
                    ToastUtil.show(activity, R.string.collect_fail);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * When the user is not logged in, opens the set-password page in mode 1 with the stored mobile
     * number and returns false, so the caller stops before using merchant.
     */
    private boolean ensureLoggedIn() {
        if (!LoginInfoBean.getInstance(activity).isLogin()) {// 登录判断
            ToastUtil.show(activity, R.string.set_pswd_first);
            Intent intent = new Intent(activity, SetPasswordActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("phone", LoginInfoBean.getInstance(activity).getMobile());
            startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * Needs both coordinates non-empty. When the external map app is installed, a marker URI is
     * built with latitude first and the encoded name and address; for example, lat 31.2 and lot
     * 121.5 give "location=31.2,121.5". If parsing or launching that intent fails, or the app is
     * absent, MerchantLocationMapActivity opens with the same values as doubles.
     */
    private void openMerchantMap() {
        if (!(merchant.getLot() == null || merchant.getLot().length() <= 0 || merchant.getLat() == null || merchant
                .getLat().length() <= 0)) {
            double lot = Double.parseDouble(merchant.getLot());
            double lat = Double.parseDouble(merchant.getLat());
            if (AppInstallChecker.isInstalled("com.baidu.BaiduMap")) {
                try {
                    Intent intent = Intent.getIntent("intent://map/marker?location=" + lat + "," + lot + "&title="
                            + Uri.encode(merchant.getName()) + "&content=" + Uri.encode(merchant.getAddress())
                            + "&src=ExampleCorp|com.lornebex.client#Intent;" + "scheme=bdapp;"
                            + "package=com.baidu.BaiduMap;end");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Intent intent = new Intent(activity, MerchantLocationMapActivity.class);
                    intent.putExtra("name", merchant.getName());
                    intent.putExtra("lat", lat);
                    intent.putExtra("lot", lot);
                    startActivity(intent);
                }

            } else {
                Intent intent = new Intent(activity, MerchantLocationMapActivity.class);
                intent.putExtra("name", merchant.getName());
                intent.putExtra("lat", lat);
                intent.putExtra("lot", lot);
                startActivity(intent);
            }
        } else {
            ToastUtil.show(activity, R.string.get_mer_location_fail);
        }
    }

    /**
     * se_id is read with getInt, so a response without it throws, is caught, and nothing is
     * shared. shareBean is updated only when se_info is non-empty; otherwise the previous content
     * is reused. The share then starts on the channel stored by onShareTypePicked, and an unknown
     * channel does nothing.
     */
    private void parseShareInfo(String info) {
        try {
            JSONObject jobj = new JSONObject(info);
            if (jobj.has("get_bui_share")) {
                JSONObject jshare = jobj.getJSONObject("get_bui_share");
                seId = jshare.getInt("se_id");
                String seInfo = jshare.optString("se_info");
                String seUrl = jshare.optString("se_url");
                String seImg = jshare.optString("se_img");
                shareWithScreenshot = false;
                if (seInfo != null && seInfo.length() > 0) {
                    shareBean.setDescription(seInfo);
                    shareBean.setWebpageUrl(seUrl);
                    shareBean.setBitmapUrl(seImg);

                    shareBean.setTitle(jshare.optString("se_title", ""));
                }

                if ("sina".equals(shareChannel)) {
                    shareMerchant();
                } else if ("wx".equals(shareChannel)) {
                    shareToWeChat(true);
                } else if ("friend".equals(shareChannel)) {
                    shareToWeChat(false);
                } else if ("sms".equals(shareChannel)) {
                    ShareHelper.sendSms(activity, seInfo);
                }
            }
        } catch (JSONException e) {
            LogUtil.logError("parseBuiShare", e);
            e.printStackTrace();
        }
    }

    /**
     * Choice of image: a capture of shareView in screenshot mode; no bitmap when shareBean has an
     * image URL; otherwise a capture of the whole window, taken from the parent activity when this
     * activity is nested. The result goes into the static AppState.cachedBitmap, which the share
     * code reads.
     */
    private void shareToWeChat(boolean friends) {
        if (shareWithScreenshot && shareView != null) {
            AppState.cachedBitmap = ImageUtil.captureView(shareView, false);
        } else if (shareBean.getBitmapUrl() != null && shareBean.getBitmapUrl().length() > 0) {
            AppState.cachedBitmap = null;
        } else {
            AppState.cachedBitmap = ImageUtil.captureView(
                    (activity.getParent() == null ? activity : activity.getParent()).getWindow().getDecorView(), true);
        }

        ShareHelper.shareToWeChat(activity, shareBean, null, friends, new ShareCallback(this));
    }

    /**
     * Clears the container and the expanded state first, so repeated refreshes do not duplicate
     * rows. With 5 coupons, rows 0 and 1 are added and the "more" text shows 5; with 1 or 2
     * coupons, passing end 0 lists them all and hides "more".
     */
    final void showCoupons() {
        couponsContainer.removeAllViews();
        couponsExpanded = false;
        couponsMoreText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_down, 0, 0, 0);
        if (storedCoupons != null && storedCoupons.size() > 0) {
            couponsGroup.setVisibility(View.VISIBLE);
            if (storedCoupons.size() > 2) {
                addCouponViews(storedCoupons, 0, 2);
                String moreText = String.format(activity.getString(R.string.show_coupons), storedCoupons.size());
                couponsMoreText.setText(moreText);
                couponsMoreLayout.setVisibility(View.VISIBLE);
            } else {
                couponsMoreLayout.setVisibility(View.GONE);
                addCouponViews(storedCoupons, 0, 0);
            }
        } else {
            couponsGroup.setVisibility(View.GONE);
        }
    }

    /**
     * startIndex is inclusive and endIndex exclusive, and an endIndex of 0 or less means the end
     * of the list. For example, (coupons, 2, 0) with 5 coupons adds indices 2, 3 and 4 after the
     * rows already shown.
     */
    private void addCouponViews(List<IndexBuiListBean> coupons, int startIndex, int endIndex) {
        if (endIndex <= 0 && coupons != null) {
            endIndex = coupons.size();
        }
        for (int i = startIndex; i < endIndex; i++) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.value_coupon_merinfo_item, null, false);

            FragmentViewHolder holder = new FragmentViewHolder(this);
            holder.nameView = (TextView) view.findViewById(R.id.tv_mer_value_coupon_title);

            holder.timeView = (TextView) view.findViewById(R.id.tv_mer_value_coupon_money);

            holder.detailView = (TextView) view.findViewById(R.id.tv_mer_value_coupon_facemoney);
            // The face value is drawn struck through next to the sale price, which is prefixed
            // with "￥".
            holder.detailView.setPaintFlags(holder.detailView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 添加中划线，账面金额
            holder.nameView.setText(coupons.get(i).getSc_title());
            String money = coupons.get(i).getSc_money();
            holder.timeView.setText("￥" + money);
            holder.detailView.setText(coupons.get(i).getSc_face_money());
            String scid = coupons.get(i).getSc_id();
            // Each row carries its own sc_id, so a tap opens that coupon.
            view.setOnClickListener(new StoreValueCouponClickListener(this, scid));
            couponsContainer.addView(view);
        }
    }

    /**
     * The discount extra is added only when the booking discount is above 0; ReserveActivity
     * always receives bui_id.
     */
    private void openIndentPage() {
        Intent intent = new Intent(activity, ReserveActivity.class);
        if (merchant.getBui_indent_dis() > 0) {
            intent.putExtra("discount",
                    activity.getString(R.string.pass_seven_indent, merchant.getBui_indent_dis()));
        }
        intent.putExtra("bui_id", buiId);
        startActivity(intent);
    }

    /**
     * discountInfo is used when bindMerchantView filled it; otherwise the merchant's own discount
     * text is used. The page is started through the host activity with REQUEST_CODE_MEMBER.
     */
    private void openVipPage() {
        Intent intent = new Intent();
        intent.putExtra("name", merchant.getName());
        intent.putExtra("bui_member_desc", merchant.getBui_member_desc());
        if ((discountInfo == null) || discountInfo.equals("")) {
            discountInfo = merchant.getBuiDiscountInfo();
        }
        intent.putExtra("bui_id", buiId);
        intent.putExtra("bui_discount", discountInfo);
        intent.putExtra("isPay", merchant.getBuiIsPay());
        if (isMember) {
            intent.setClass(activity, MyMemberActivity.class);
        } else {
            intent.setClass(activity, MemberIntroduceActivity.class);
        }
        activity.startActivityForResult(intent, REQUEST_CODE_MEMBER);
    }

    /**
     * With stored value on, opens the coupon list; for a business user without it, opens the setup
     * web page; otherwise does nothing. These are the same two cases in which bindMerchantView
     * enables the button.
     */
    private void openStoreValue() {
        if (merchant.getBui_isstore() == 1) {
            startActivity(new Intent(activity, StoreValueCouponListActivity.class));
        } else {
            if (merchant.getBui_isbuser() == 1) {
                Intent intent = new Intent(activity, WebDisposeActivity.class);
                intent.putExtra("url", merchant.getBui_store_url());
                startActivity(intent);
            }

        }
    }

    /**
     * Follows the same pattern as openStoreValue: the pay page when pay is on, the pay setup web
     * page for a business user, and nothing otherwise.
     */
    private void openFastPay() {
        if (merchant.getBuiIsPay() == 1) {
            Intent payIntent = new Intent(activity, PayActivity.class);
            payIntent.putExtra("set_to_pay", buiId);
            startActivity(payIntent);
        } else if (merchant.getBuiIsPay() != 1 && merchant.getBui_isbuser() == 1) {
            Intent intent = new Intent(activity, WebDisposeActivity.class);
            intent.putExtra("url", merchant.getBui_ispay_url());
            startActivity(intent);
        }
    }

    private void openProductListPage() {
        Intent intent = new Intent(activity, ProductListActivity.class);
        intent.putExtra("bui_id", buiId);
        intent.putExtra("modle", 1);
        startActivity(intent);
    }

    /**
     * Three cases: take-out on opens the product list; a business user gets the setup page for a
     * result (handled as REQUEST_CODE_DELIVERY); anyone else sees a dialog whose only button leads
     * to nearby take-out.
     */
    private void openTakeOut() {
        if (merchant.getBui_istakeout() == 1) {
            Intent intent = new Intent(activity, MerProductListActivity.class);
            intent.putExtra("id", buiId);
            intent.putExtra("name", merchant.getName());
            startActivity(intent);
        } else if (merchant.getBui_isbuser() == 1) {
            Intent intent = new Intent(activity, DeliveryOpenActivity.class);
            intent.putExtra("bui_id", buiId);
            activity.startActivityForResult(intent, REQUEST_CODE_DELIVERY);
        } else {
            new AlertDialogBuilder(activity).setMessage(R.string.no_open_takeout).setCancelable(true)
            .setCanceledOnTouchOutside(false)
            .setLeftButtonColor(activity.getResources().getColor(R.color.title_background))
            .setLeftButtonVisible(true).setRightButtonVisible(false)
            .setLeftButtonText(R.string.see_takeout_nearby)
            .setLeftClickListener(new FragmentDeliveryListListener(this)).show();
        }
    }

    /**
     * Picks the same image as shareToWeChat. Only in screenshot mode is ShareActivity started for
     * a result, so only those shares reach onActivityResult and send a share record.
     */
    final void shareMerchant() {
        if (shareWithScreenshot && shareView != null) {
            AppState.cachedBitmap = ImageUtil.captureView(shareView, false);
        } else if (shareBean.getBitmapUrl() != null && shareBean.getBitmapUrl().length() > 0) {
            AppState.cachedBitmap = null;
        } else {
            AppState.cachedBitmap = ImageUtil.captureView(
                    (activity.getParent() == null ? activity : activity.getParent()).getWindow().getDecorView(), true);
        }

        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra("share_bean", shareBean);
        if (shareWithScreenshot) {
            activity.startActivityForResult(intent, REQUEST_CODE_SHARE);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * The response comes back under "get_bui_share" and is handled by parseShareInfo.
     */
    private void requestShareInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("bui_id", buiId);
        request("get_bui_share", params);
    }

    /**
     * result is remembered in shareAction so parseShareRecord and the retry in onRetryRequests use
     * the same value. onActivityResult passes 2 for a completed share and 0 for a cancelled one.
     */
    void submitShareRecord(int result) {
        // Stored before the request is sent so that onRetryRequests can resend the same result.
        shareAction = result;
        Map<String, String> params = new HashMap<String, String>();
        params.put("se_id", "" + seId);
        params.put("ps_result", "" + result);
        params.put("mac", DeviceUtil.getMacAddress(activity));
        params.put("pus_imei", DeviceUtil.getDeviceId(activity));
        // The MAC address and device id are read a second time only to log them.
        LogUtil.logInfo(TAG, "mac-" + DeviceUtil.getMacAddress(activity) + "imei-" + DeviceUtil.getDeviceId(activity));
        int shareType = -1;
        if (shareTarget.equals("weixin")) {
            shareType = 0;
        } else if (shareTarget.equals("weibo")) {
            shareType = 1;
        } else if (shareTarget.equals("friends")) {
            shareType = 2;
        }
        if (shareType >= 0) {
            params.put("share_type", "" + shareType);
        }

        request("share", params, false);
    }

    /**
     * Acts only on status 1. For shareAction 2: a needed password opens PhoneVerifyDialog with
     * ps_id; otherwise, when a coupon was granted, the coupon-arrived dialog appears if shareView
     * is the dialog's root, else the fallback dialog closes; with no coupon, a CouponDialog is
     * built with the share time and phone. For shareAction 1, the dialogs are dismissed.
     */
    private void parseShareRecord(String json) {
        try {
            JSONObject jobj = new JSONObject(json);
            if (jobj.has("share")) {
                JSONObject jshare = jobj.getJSONObject("share");

                // getInt throws when status or pus_need_set_pass is missing, and the catch then
                // ends handling without showing any dialog.
                final int status = jshare.getInt("status");
                final int needSetPass = jshare.getInt("pus_need_set_pass");
                final String psId = jshare.optString("ps_id", "");
                LogUtil.logInfo(TAG, "分享记录" + status + "record" + shareAction);
                final int is_hascoupon = jshare.optInt("is_hascoupon", 0);
                final String share_time = jshare.optString("share_time", "");
                final String share_phone = jshare.optString("share_phone", "");
                if (status == 1) {
                    if (shareAction == 2) {
                        if (needSetPass == 1) {
                            new PhoneVerifyDialog(activity.getParent() == null ? activity : activity.getParent()).setPsId(psId)
                            .setCallback(new FragmentLoginCallback(this)).show();
                        } else if (is_hascoupon == 1) {
                            if (shareView == shareDialog.getRootView()) {
                                showCouponArrivedDialog();
                            } else {
                                if (shareDialogFallback != null) {
                                    shareDialogFallback.dismiss();
                                }
                            }
                        } else {
                            new CouponDialog(activity, share_time, share_phone);
                        }
                    } else if (shareAction == 1) {
                        shareDialog.dismiss();
                        if (shareDialogFallback != null) {
                            shareDialogFallback.dismiss();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            LogUtil.logError("parseRecord", e);
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the share buttons each time the fragment resumes, for example on return from
        // a share screen.
        setShareVisible(true);
    }

    /**
     * shareDialog takes precedence; the fallback's buttons are touched only when shareDialog is
     * null.
     */
    void setShareVisible(boolean enable) {
        if (shareDialog != null) {
            shareDialog.setShareButtonsEnabled(enable);
        } else {
            if (shareDialogFallback != null) {
                shareDialogFallback.setButtonsEnabled(enable);
            }
        }
    }

    /** The share dialog's buttons: disabled while a share runs, enabled again after a failure. */
    static void setShareBusy(MerchantInfoFragment2 fragment, boolean enabled) {
        fragment.setShareVisible(enabled);
    }

    /** A WeChat button of the share dialog: true shares to a chat, false to moments. */
    static void setShareResultPending(MerchantInfoFragment2 fragment, boolean friends) {
        fragment.shareToWeChat(friends);
    }

    /**
     * Puts shareDialog into share mode with a give-up button that retries, and sets shareView to
     * its root. That assignment is what lets parseShareRecord later take the coupon-arrived path.
     */
    private void initShareDialog() {
        shareDialog.setSuccessState(false)
        .setContentVisible(true)
        .setSuccessState(false)
        .setWifiState(true)
        .setTitleVisible(false)
        .setLeftTextRes(R.string.share_give_up)
        .setLeftVisible(true)
        .setDividerVisible(false)
        .setAutoDismiss(true)
        .setTitlePromptText(R.string.share_wifi_prompt)
        .setMoneyText(
                activity.getResources().getString(R.string.product_rmb)
                + totalAmount).setRightVisible(false)
        .setShareListener(new FragmentShareCallback(this))
        .setLeftClickListener(new ShareRetryClickListener(this));
        shareView = shareDialog.getRootView();
    }

    /**
     * Reuses the same dialog in success mode: the content and wifi parts are hidden and a title is
     * shown. The left button goes to this fragment's onClick and the right one to
     * TabMainClickListener.
     */
    final void showCouponArrivedDialog() {
        shareDialog.setSuccessState(true).setContentVisible(false).setWifiState(false)
        .setTitleTextRes(R.string.coupon_is_arrive).setTitleVisible(true)
        .setMoneyText(
                activity.getResources().getString(R.string.product_rmb)
                + totalAmount)
                .setTitlePromptText(R.string.coupon_is_arrive_prompt_mer)
                .setLeftTextColor(activity.getResources().getColor(R.color.gray))
                .setLeftTextRes(R.string.into_this_shop).setLeftVisible(true).setDividerVisible(true)
                .setAutoDismiss(true).setRightTextRes(R.string.share_looking_coupon).setRightVisible(true)
                .setLeftClickListener(this).setRightClickListener(new TabMainClickListener(this));

        shareDialog.show();
    }

    /**
     * The channel only takes effect when the get_bui_share response arrives, so picking again
     * before then changes which channel parseShareInfo starts.
     */
    @Override
    public void onShareTypePicked(String shareTarget) {
        this.shareChannel = shareTarget;
        requestShareInfo();
    }

    /**
     * Responses are routed by request id, and the text each parser receives is the response body.
     * Merchant info goes to RequestManager.executor through FragmentStringRunnable; the other three are parsed
     * directly on the calling thread.
     */
    @Override
    public void onRequestSuccess(String requestId, String error) {
        if (requestId.equals(KEY_BUI_INFO)) {
            // Merchant parsing leaves the main thread here; parseMerchantInfo posts its view
            // updates back through handler.
            RequestManager.executor.execute(new FragmentStringRunnable(this, error));
        } else if (requestId.equals("puser_collect")) {
            parseCollectResult(error);
        } else if (requestId.equals("get_bui_share")) {
            parseShareInfo(error);
        } else if (requestId.equals("share")) {
            parseShareRecord(error);
        }
    }

    @Override
    public void onRequestFailed(String requestId, String error) {
        // Shows the error text for every failed request; progress.hideReload runs for every
        // request except merchant info.
        ToastUtil.show(activity, error);
        if (!requestId.equals(KEY_BUI_INFO)) {
            progress.hideReload();
        }
    }

    @Override
    protected boolean hasTitleBar() {
        // Returning true keeps the title bar, whose back, collect and share buttons initViews
        // wires.
        return true;
    }

    /**
     * Most cases check merchant first, because taps can arrive before parseMerchantInfo has set
     * it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ibtn_title_left:
            // Inside MerMainFragmentActivity, back returns to the list instead of finishing the
            // activity.
            if (activity instanceof MerMainFragmentActivity) {
                ((MerMainFragmentActivity) activity).showList();
            } else {
                activity.finish();
            }
            break;
        case R.id.btn_menu:
            openProductListPage();
            break;
        case R.id.ibtn_title_right_share:
            shareHelper.showPopup();
            break;
        case R.id.ibtn_title_right:
            if (merchant != null) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("bui_id", buiId);
                // Requests the opposite of the current state (0 sends "1", 1 sends "0"); the local
                // flag changes only when parseCollectResult sees success.
                params.put("pc_iscollect", merchant.getIscollect() == 0 ? "1" : "0");
                request("puser_collect", params, false);
            }
            break;
        case R.id.btn_indent:
            // ensureLoggedIn runs first, so a logged-out user is sent to set a password even
            // before data loads.
            if (ensureLoggedIn() && merchant != null) {
                openIndentPage();
            }
            break;
        case R.id.btn_address:
            if (merchant != null) {
                openMerchantMap();
            }
            break;
        case R.id.btn_phone:
            if (DeviceUtil.checkPhoneAvailable(activity, true) && merchant != null) {
                // Built once and reused on later taps.
                if (phoneDialog == null) {
                    phoneDialog = new AlertDialogBuilder(getActivity()).setLeftButtonVisible(true)
                    .setTitleVisible(false)
                    .setMessage(merchant.getPhone())
                    .setLeftClickListener(null)
                    .setRightClickListener(new FragmentPhoneCallListener(this))
                    .setLeftButtonText(R.string.cancel)
                    .setRightButtonText(R.string.call)
                    .setRightButtonColor(getResources()
                            .getColor(R.color.blue));
                }
                phoneDialog.show();
            }
            break;
        case R.id.btn_vip:
            if (merchant != null) {
                openVipPage();
            }
            break;
        case R.id.btn_coupon:
            if (merchant != null) {
                openStoreValue();
            }
            break;
        case R.id.btn_delivery:
            if (merchant != null) {
                openTakeOut();
            }
            break;
        case R.id.btn_pay:
            if (ensureLoggedIn() && merchant != null) {
                openFastPay();
            }
            break;
        case R.id.ibtn_advice:
            if (merchant != null) {
                // The analytics event is logged only when a wx_id is present; routing by ad type
                // and URL happens in both cases.
                if (merchant.getWx_id() != null && merchant.getWx_id().length() > 0) {
                    HashMap<String, String> data = new HashMap<String, String>();
                    data.put("iAdId", merchant.getWx_id());
                    MobclickAgent.onEvent(activity, "2002", data);
                }
                ActionRouter.route(activity, merchant.getAd_type(), merchant.getAd_url());
            }
            break;
        case R.id.btn_manager:
            // Passes id, image and name in a BTokenBuibean so the shop page has them before it
            // loads anything itself.
            Intent intent = new Intent(activity, ShopMainActivity.class);
            BTokenBuibean buibean = new BTokenBuibean();
            buibean.setBuiID(buiId);
            buibean.setImg(merchant.getPicUrl());
            buibean.setName(merchant.getName());
            intent.putExtra("bui_id", buibean);
            startActivity(intent);
            break;
        case R.id.ll_mer_value_coupons_more:
            // Expanding adds the rows from index 2 to the end. Collapsing removes children from
            // the last index down to 2, walking backwards so earlier indices do not shift; with 5
            // coupons it removes 4, 3 and 2. This relies on the container's children matching
            // storedCoupons in order.
            if (!couponsExpanded) {
                addCouponViews(storedCoupons, 2, 0);
                couponsMoreText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_up, 0, 0, 0);
                couponsMoreText.setText(activity.getString(R.string.shut_coupons));
            } else {
                for (int i = storedCoupons.size() - 1; i >= 2; i--) {
                    couponsContainer.removeViewAt(i);
                }
                couponsMoreText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_down, 0, 0, 0);
                couponsMoreText.setText(String.format(activity.getString(R.string.show_coupons), storedCoupons.size()));
            }
            couponsExpanded = !couponsExpanded;
            break;
        case R.id.tv_sub:
            if (merchant != null) {
                startActivity(new Intent(activity, MerSubActivity.class).putExtra("id", buiId).putExtra("name", merchant.getName()));
            }
            break;
        case R.id.btn_rating:
            Intent assessmentIntent = new Intent(activity, MerAssessmentActivity.class);
            assessmentIntent.putExtra("bui_id", buiId);
            activity.startActivity(assessmentIntent);
            break;
        default:
            break;
        }
    }

    /**
     * Null or empty text hides the button instead of showing a blank one.
     */
    private void setButtonTextOrHide(Button button, String text) {
        if (!TextUtils.isEmpty(text)) {
            button.setVisibility(View.VISIBLE);
            button.setText(text);
        } else {
            button.setVisibility(View.GONE);
        }
    }

    /**
     * Also toggles enabled, so a disabled button ignores taps; setButtonIconState below changes
     * only the look.
     */
    private void setButtonStateWithIcon(Button button, boolean enabled, int enabledIcon, int disabledIcon) {
        if (enabled) {
            button.setEnabled(true);
            button.setTextColor(enabledTextColor);
            button.setCompoundDrawablesWithIntrinsicBounds(0, enabledIcon, 0, 0);
        } else {
            button.setEnabled(false);
            button.setTextColor(disabledTextColor);
            button.setCompoundDrawablesWithIntrinsicBounds(0, disabledIcon, 0, 0);
        }
    }

    private void setButtonIconState(Button button, boolean enabled, int enabledIcon, int disabledIcon) {
        if (enabled) {
            button.setTextColor(enabledTextColor);
            button.setCompoundDrawablesWithIntrinsicBounds(0, enabledIcon, 0, 0);
        } else {
            button.setTextColor(disabledTextColor);
            button.setCompoundDrawablesWithIntrinsicBounds(0, disabledIcon, 0, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK marks take-out as open (updating its icons) or the user as a member;
        // other result codes leave the state as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case REQUEST_CODE_DELIVERY:
                if (merchant != null) {
                    merchant.setBui_istakeout(1);
                    ((Button) findView(R.id.btn_delivery)).setCompoundDrawablesWithIntrinsicBounds(0,
                            R.drawable.ic_deliver, 0, 0);
                    findView(R.id.iv_delivery_hot).setVisibility(View.VISIBLE);
                    findView(R.id.iv_open_delivery).setVisibility(View.GONE);
                }
                break;
            case REQUEST_CODE_MEMBER:
                isMember = true;
                break;
            default:
                break;
            }
        }

        // Share results are handled apart from the switch: RESULT_OK dismisses the dialog and
        // records 2, RESULT_CANCELED records 0, and any other code sends nothing.
        if (requestCode == REQUEST_CODE_SHARE) {
            if (resultCode == Activity.RESULT_OK) {
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }
                submitShareRecord(2);
            } else if (resultCode == Activity.RESULT_CANCELED) { // 取消分享
                submitShareRecord(0);
            }
        }
    }

    @Override
    public void onRetryRequests(Collection<String> updatedIdList) {
        // Resends the merchant request for the current buiId, and resends the share record with
        // the saved shareAction.
        if (updatedIdList.contains(KEY_BUI_INFO)) {
            loadMerchant(buiId);
        }
        if (updatedIdList.contains("share")) {
            submitShareRecord(shareAction);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Calls that arrive after the fragment is detached are dropped, since
        // Fragment.startActivity throws when it is not attached; calls made directly on activity
        // skip this check.
        if (isAdded()) {
            super.startActivity(intent);
        }
    }
}
