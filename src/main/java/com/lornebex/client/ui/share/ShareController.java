/*
 * Drives a share-for-coupon flow against the server. Construction immediately requests
 * get_first_share, and its reply fills shareBean, seId and maxMoney and chooses which dialog to
 * show. Taps in the dialog go through the small listener classes back into submitShare, doShare or
 * launchShareActivity. Every "share" reply is parsed by parseShareResult, which may open phone
 * verification, show the coupon-arrived view or close the dialog. Fields such as activity,
 * shareDialog, callback, shareType, shareReceived, receiverRegistered, shareReceiver and handler
 * are package-visible because those helper classes read and change them.
 */
package com.lornebex.client.ui.share;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;

import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.base.BaseRequestPresenter;
import com.lornebex.client.bean.ShareBean;
import com.lornebex.client.config.AppState;
import com.lornebex.client.ui.usercenter.account.PhoneVerifyDialog;
import com.lornebex.client.util.DeviceUtil;
import com.lornebex.client.util.ImageUtil;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareController extends BaseRequestPresenter {

    /**
     * 上次分享上传服务器的结果
     */
    private int psResult;

    /**
     * Together with psResult above, this holds the last report sent, and onRetryRequests resends
     * both. parseShareResult branches on psResult, which is 2 after a share, 1 from the skip or
     * share-now button, and 0 after a WeChat error.
     */
    private int shareAuto;

    Activity activity;

    /**
     * initShare creates this dialog; showGiveUpDialog replaces it with a new instance before
     * configuring it.
     */
    ShareDialog shareDialog;

    /**
     * May stay null; every use checks it first.
     */
    CouponCallback callback;

    /**
     * Created on the first reply that needs a password set, then reused for later replies.
     */
    private PhoneVerifyDialog accountDialog;

    private ShareBean shareBean;

    /**
     * Taken from se_id in the get_first_share reply and sent in every report; it stays 0 until
     * that reply arrives.
     */
    private int seId;

    /**
     * Shown after the product_rmb string, so a max_money of 50 appears as that string followed by
     * 50.
     */
    private int maxMoney;

    private final int startMode = 1;

    /**
     * When true, the first request also carries bui_id and share_auto=1, and the reply's se_isauto
     * and se_isshare decide whether any dialog shows.
     */
    private boolean autoShare;

    /**
     * -1 means no channel has been chosen and share_type is left out of the report;
     * ShareOptionHandler sets 0, 2 or 1.
     */
    int shareType = -1;

    /**
     * Set by ShareReceiver and cleared by launchShareActivity, so that only one handler message is
     * posted per launch.
     */
    volatile boolean shareReceived;

    /**
     * Guards registering and unregistering so each happens once; every path that unregisters
     * clears it.
     */
    boolean receiverRegistered;

    BroadcastReceiver shareReceiver = new ShareReceiver(this);

    /**
     * The Handler binds to the looper of the thread constructing the controller, so message 1 is
     * handled there.
     */
    Handler handler = new Handler(new ShareMessageCallback(this));

    public ShareController(Activity activity) {
        super(activity);
        autoShare = false;
        this.activity = activity;
        initShare();
    }

    public ShareController(Activity activity, boolean autoShare) {
        super(activity);
        this.activity = activity;
        this.autoShare = autoShare;
        initShare();
    }


    /**
     * Runs from both constructors after autoShare is assigned, because requestFirstShare reads
     * that flag.
     */
    private void initShare() {
        shareDialog = new ShareDialog(activity);
        shareBean = new ShareBean();
        requestFirstShare();
    }

    /**
     * 自动分享时显示的领取优惠券对话框
     */
    private void showGiveUpDialog(int maxMoney) {
        // Builds a fresh dialog. The left button submits (1,1), while the right button and the
        // coupon area submit (2,1).
        shareDialog = new ShareDialog(activity);
        shareDialog.setSuccessState(false).setCouponBackground(true).setLeftTextRes(R.string.share_give_up)
                .setRightTextRes(R.string.go_get_coupon).setWifiState(false).setTitleVisible(true).setMoneyText(activity.getResources().getString(R.string.product_rmb) + maxMoney)
                .setLeftVisible(true).setDividerVisible(false).setAutoDismiss(true).setDividerVisible(true).setCouponClickListener(new ShareDirectClickListener(this))
                .setRightVisible(true).setLeftClickListener(new ShareNowClickListener(this)).setRightClickListener(new RetryShareClickListener(this));
        shareDialog.titleView.setVisibility(View.VISIBLE);
        shareDialog.setTitleTextRes(R.string.share_wifi_prompt);
        shareDialog.titleView.setTextAppearance(activity, R.style.text_color_red_size38);
        shareDialog.setTitlePromptText(R.string.shre_coupon_free_prompt);
    }

    /**
     * 提交新的分享结果
     */
    void submitShare(int psResult, int shareAuto) {
        // Stores the pair first, so that a retry and parseShareResult see the same values, then
        // posts "share" with se_id and the device ids. For example, after a circle share,
        // ShareResultHandler calls this with (2,0), and with shareType 0 the map holds
        // ps_result=2, share_auto=0, share_type=0.
        this.psResult = psResult;
        this.shareAuto = shareAuto;
        Map<String, String> map = new HashMap<String, String>();
        map.put("se_id", seId + "");
        map.put("ps_result", psResult + "");
        map.put("share_auto", shareAuto + "");
        map.put("mac", DeviceUtil.getMacAddress(activity));
        map.put("pus_imei", DeviceUtil.getDeviceId(activity));
        LogUtil.logInfo("share", "mac-" + DeviceUtil.getMacAddress(activity) + "imei-" + DeviceUtil.getDeviceId(activity));
        // Left out while shareType is still -1, as when the give-up buttons report before any
        // channel has been chosen.
        if (shareType >= 0) {
            map.put("share_type", shareType + "");
        }
        request("share", map);
    }


    /**
     * Snapshots the dialog into AppState.cachedBitmap when it has a root view, then shares
     * shareBean to WeChat. isCircle is true from the WeChat button and false from the friend
     * button, and ShareResultHandler receives the outcome.
     */
    void doShare(boolean isCircle) {
        if (shareDialog.getRootView() != null) {
            AppState.cachedBitmap = ImageUtil.captureView(shareDialog.getRootView(), true);
        }
        ShareHelper.shareToWeChat(activity, shareBean, null, isCircle, new ShareResultHandler(this));
    }


    /**
     * 请求第一次分享信息
     */
    private void requestFirstShare() {
        // Sends se_type 0 and the device ids. In auto mode it also sends the current merchant's
        // id, or an empty string when there is none.
        Map<String, String> map = new HashMap<String, String>();
        if (autoShare) {
            map.put("bui_id", MyApplication.getCurrentMerchant() == null ? "" : MyApplication.getCurrentMerchant().getBuiID());
            map.put("share_auto", "1");
        }
        map.put("se_type", "0");
        map.put("mac", DeviceUtil.getMacAddress(activity));
        map.put("pus_imei", DeviceUtil.getDeviceId(activity));
        request("get_first_share", map);
    }

    /**
     * 解析第一次分享信息
     */
    private void parseFirstShare(String result) {

        // Only a reply with the get_first_share key is used. se_id and max_money are required, so
        // a missing one throws a JSONException, which is logged, and no dialog is shown.
        try {
            JSONObject json = new JSONObject(result);
            if (json.has("get_first_share")) {
                JSONObject jsonObject = json.getJSONObject("get_first_share");
                seId = jsonObject.getInt("se_id");
                maxMoney = jsonObject.getInt("max_money");
                String seInfo = jsonObject.optString("se_info");
                int seIsShare = jsonObject.optInt("se_isshare", 0);
                int seIsAuto = jsonObject.optInt("se_isauto", 0);
                shareBean.setDescription(seInfo);
                shareBean.setBitmapUrl(jsonObject.optString("se_img", ""));
                // Starts loading the share image at 120 by 120, with no callback; nothing here
                // waits for it.
                ImageUtil.loadBitmap(shareBean.getBitmapUrl(), 120, 120, null);
                shareBean.setWebpageUrl(jsonObject.optString("se_url"));
                shareBean.setTitle(jsonObject.optString("se_title", ""));

                // Outside auto mode the coupon offer always shows. In auto mode, se_isauto 1 gives
                // the give-up dialog, otherwise se_isshare 1 gives the offer, and both 0 show
                // nothing. With both set to 1 the give-up dialog wins, because se_isauto is
                // checked first.
                if (autoShare) {
                    if (seIsAuto == 1) {
                        showGiveUpDialog(maxMoney);
                        shareDialog.show();
                    } else if (seIsShare == 1) {
                        showCouponOffer();
                        shareDialog.show();
                    }
                } else {
                    showCouponOffer();
                    shareDialog.show();
                }
            }
        } catch (JSONException e) {
            LogUtil.logError("parseWifiShare", e);
            e.printStackTrace();
        }
    }

    /**
     * 设置分享按钮是否可用
     */
    void setWaiting(boolean isEnable) {
        // Passes the flag straight to the dialog; true enables the share buttons, false disables
        // them.
        if (shareDialog != null) {
            shareDialog.setShareButtonsEnabled(isEnable);
        }
    }

    /**
     * 显示分享领取优惠券对话框
     */
    private void showCouponOffer() {
        // Reconfigures the existing dialog. Only the left button is visible and it skips with
        // (1,0); the share buttons go to ShareOptionHandler.
        shareDialog.setSuccessState(false).setContentVisible(true).setLeftTextRes(R.string.share_give_up).setSuccessState(false)
                .setWifiState(false).setTitleVisible(true).setTitleTextRes(R.string.home_shre_coupon_title)
                .setMoneyText(activity.getResources().getString(R.string.product_rmb) + maxMoney)
                .setLeftVisible(true).setDividerVisible(false).setAutoDismiss(true).setTitlePromptText(R.string.home_shre_coupon_title_prompt).setRightVisible(false)
                .setShareListener(new ShareOptionHandler(this)).setLeftClickListener(new SkipShareClickListener(this));
    }

    /**
     * 解析优惠券记录
     */
    private void parseShareResult(String result) {
        // status and pus_need_set_pass are required; the other fields fall back to an empty string
        // or 0.
        try {
            JSONObject json = new JSONObject(result);
            if (json.has("share")) {
                JSONObject jsonObject = json.getJSONObject("share");
                int status = jsonObject.getInt("status");
                int pusNeedSetPass = jsonObject.getInt("pus_need_set_pass");
                String psId = jsonObject.optString("ps_id", "");
                String orderNum = jsonObject.optString("ps_order_num", "");
                int isHasCoupon = jsonObject.optInt("is_hascoupon", 0);
                String shareTime = jsonObject.optString("share_time", "");
                String sharePhone = jsonObject.optString("share_phone", "");

                // Status 1 after a share report (psResult 2): a needed password opens phone
                // verification, and CouponAccountCallback finishes the flow. Otherwise
                // is_hascoupon 1 shows the arrival view and calls onShared, and any other value
                // opens a CouponDialog with the share time and phone. After a skip report
                // (psResult 1) the dialog only closes.
                if (status == 1 && psResult == 2) {
                    if (pusNeedSetPass == 1) {
                        if (accountDialog == null) {
                            accountDialog = new PhoneVerifyDialog(activity);
                        }
                        accountDialog.setPsId(psId).setCallback(new CouponAccountCallback(this, orderNum));
                        accountDialog.show();
                    } else {
                        if (isHasCoupon == 1) {//优惠券已到账户
                            AppState.needRefresh = true;
                            showCouponArrived();
                            if (callback != null) {
                                callback.onShared(orderNum);
                            }
                        } else {
                            new CouponDialog(activity, shareTime, sharePhone);
                        }
                    }
                } else if (status == 1 && psResult == 1) {
                    shareDialog.dismiss();
                }
                // Any reply with the share key unregisters the receiver, whatever its status.
                if (receiverRegistered) {
                    try {
                        activity.unregisterReceiver(shareReceiver);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    receiverRegistered = false;
                }
            }
        } catch (JSONException e) {
            LogUtil.logError("parseRecord", e);
            e.printStackTrace();
        }
    }

    /**
     * Registers the receiver once before starting ShareActivity, so a share_broadcast_action
     * broadcast arriving afterwards reaches ShareMessageCallback. It then re-enables the buttons
     * and clears shareReceived so that broadcast is handled.
     */
    final void launchShareActivity() {
        if (shareDialog.getRootView() != null) {
            AppState.cachedBitmap = ImageUtil.captureView(shareDialog.getRootView(), true);
        }
        if (!receiverRegistered) {
            activity.registerReceiver(shareReceiver, new IntentFilter("share_broadcast_action"));
            receiverRegistered = true;
        }
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra("share_bean", shareBean);
        activity.startActivity(intent);
        setWaiting(true);
        shareReceived = false;

    }

    /**
     * 显示优惠券已到账
     */
    final void showCouponArrived() {
        // Switches the dialog to the success view with only the right button, whose tap goes to
        // callback.onConfirm, and shows it.
        shareDialog.setSuccessState(true).setContentVisible(false).setWifiState(false).setTitleTextRes(R.string.coupon_is_arrive).
                setTitleVisible(true).setTitlePromptText(R.string.coupon_is_arrive_prompt_mer).setMoneyText(activity.getResources().getString(R.string.product_rmb) + maxMoney)
                .setLeftVisible(false).setDividerVisible(false).setAutoDismiss(true).setRightTextRes(R.string.share_looking_coupon).setRightVisible(true).setRightClickListener(new ConfirmClickListener(this));
        shareDialog.show();
    }

    public void setCallback(CouponCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onRequestSuccess(String tag, String msg) {
        // Dispatches by request tag; other tags are ignored.
        if (tag.equals("get_first_share")) {
            parseFirstShare(msg);
        } else if (tag.equals("share")) {
            parseShareResult(msg);
        }
    }

    @Override
    public void onRetryRequests(Collection<String> tags) {
        // Resends only one request even if both tags are listed, with get_first_share first. The
        // share retry reuses the stored psResult and shareAuto.
        if (tags.contains("get_first_share")) {
            requestFirstShare();
        } else if (tags.contains("share")) {
            submitShare(psResult, shareAuto);
        }
    }

    @Override
    public void onRequestFailed(String tag, String msg) {
        progress.dismiss();
        ToastUtil.show(activity, msg);
    }


}
