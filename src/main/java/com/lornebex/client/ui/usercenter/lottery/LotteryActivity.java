/*
 * Runs the lottery screen: it loads the settings, allows a wheel spin while draws remain, and asks
 * the server for the prize during the spin. When the spin ends, it shows a win or a no-reward
 * dialog. Server replies arrive in onRequestSuccess keyed by action name, and are parsed into
 * fields that the listener and callback classes in this package read and write directly. Sharing
 * runs as a "get_reward_share" request, then ShareActivity or a direct share, then a "share"
 * record whose reply may add a draw.
 */
package com.lornebex.client.ui.usercenter.lottery;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.bean.ShareBean;
import com.lornebex.client.config.AppState;
import com.lornebex.client.ui.share.ShareActivity;
import com.lornebex.client.ui.share.ShareHelper;
import com.lornebex.client.util.DeviceUtil;
import com.lornebex.client.util.ImageUtil;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.web.WebDisposeActivity;
import com.lornebex.client.widget.RotatView;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LotteryActivity extends BaseActivity implements View.OnClickListener {

	MediaPlayer mediaPlayer;
	private ImageButton infoButton;
	private TextView broadText;
	private TextView lotteryNumText;
	private final int initialStep = 1;
	/**
	 * Number of wheel segments. It stays 8 until the settings reply supplies reward_chassis_num.
	 */
	private int itemCount = 8;
	/**
	 * Holds the negated rw_level from the reward reply, passed to setTarget.
	 */
	private int targetIndex = 0;

	/**
	 * pc_num from the last reward reply. It is sent with the share request only when it is
	 * non-empty.
	 */
	private String picCode = "";
	/**
	 * -1 means no prize is waiting for confirmation; see confirmReward.
	 */
	private int prizeId = -1;
	/**
	 * Channel of the last share tap: "sina", "wx" or "friend". parseRewardShare branches on it.
	 */
	private String shareChannel;
	int rewardMoney = 0;
	int lotteryNum = 0;
	private int seId;
	/**
	 * Last recorded outcome: 2 for a completed share, 0 for a cancelled or failed one. It is kept
	 * so onRetryRequests can resend it and parseShareRecord can check it.
	 */
	private int shareResult;

	/**
	 * True when the share came from a dialog rather than the screen's own buttons. It decides what
	 * gets captured and which buttons are toggled.
	 */
	private boolean isShareDialog;
	private String rewardRules;
	/**
	 * View of the dialog last shown, or null for screen shares. It is compared by identity against
	 * each dialog's getView.
	 */
	View currentShareView;
	/**
	 * Sent with the share record: 1 for "sina", 0 for "wx", 2 for "friend". It is -1 until a share
	 * reply arrives, and while it is -1 share_type is left out.
	 */
	private int shareType = -1;
	RotatView rotatView;
	private ShareBean shareBean;
	/**
	 * One comma-joined action name, used both to request the settings and to recognise their
	 * reply.
	 */
	private String infoActionKeys = "reward_setinfo,reward_page";
	boolean lotteryOpen = false;
	boolean shareEnabled = true;
	boolean soundOn = false;

	BingoDialog bingoDialog;
	NumlessDialog numlessDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_lottery);
		initViews();
		setTitle(R.string.title_lottery);
		Map<String, String> data = new HashMap<String, String>();
		// reward_enter comes from the launching intent, 0 if it is absent.
		data.put("reward_enter", String.valueOf(getIntent().getIntExtra("reward_enter", 0)));
		requestData(infoActionKeys, data);

		// Played on a win when soundOn is set, and released in onDestroy.
		mediaPlayer = MediaPlayer.create(LotteryActivity.this, R.raw.bingo);
	}

	@Override
	protected void onDestroy() {
		if (rotatView != null) {
			rotatView.stopRotate();
		}
		loadingHelper.finishLoading();
	    mediaPlayer.release();
		super.onDestroy();
	}

	private void initViews() {
		broadText = (TextView) findViewById(R.id.tv_broad);
		lotteryNumText = (TextView) findViewById(R.id.tv_lottery_num);
		lotteryNumText.setText(getString(R.string.lottery_num, 0));
		rotatView = (RotatView) findViewById(R.id.rv_plate);

		// initialize RotateView
		ImageUtil.setBackgroundImage(null, rotatView, AppState.lotteryChassisUrl, R.drawable.src_lottery_plane, 0, 0);
		// Set here with the default 8 so the wheel has a segment count before the settings reply
		// replaces it.
		rotatView.setItemCount(itemCount);
		shareBean = new ShareBean();

		// set listener
		rotatView.setOnRotatingListener(new RotateListener(this));

		// Created up front, unlike the win dialog. shareNow and openShareActivity call its getView
		// without a null check.
		numlessDialog = new NumlessDialog(this, new NumlessShareCallback(this));

		infoButton = (ImageButton) findViewById(R.id.ibtn_title_right);
		infoButton.setImageResource(R.drawable.ic_info_selector);
		infoButton.setVisibility(View.VISIBLE);
		infoButton.setOnClickListener(this);
	}

	@Override
	public void onRequestSuccess(String action, String errorMessage) {
		if (action.equals("get_reward_share")) {
			parseRewardShare(errorMessage);
		} else if (action.equals("reward")) {
			parseReward(errorMessage);
		} else if (action.equals(infoActionKeys)) {
			parseRewardSettings(errorMessage);
		} else if (action.equals("share")) {
			parseShareRecord(errorMessage);
		}
	}

	@Override
	public void onRetryRequests(Collection<String> actions) {
		// Only a failed share record is retried, resent with the last stored result.
		if (actions.contains("share")) {
			recordShareResult(shareResult);
		}
	}

	protected void confirmReward() {
		// -1 means no prize is pending. The confirm failure is ignored in onRequestFailed.
		if (prizeId != -1) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("pr_id", "" + prizeId);
			requestData("reward_confirm", params, false);
		}
	}

	@Override
	public void onRequestFailed(String action, String failReason) {
		loadingHelper.hideLoading();
		// A failed confirm is silent. A failed reward request also stops the wheel and zeroes
		// rewardMoney. Every other failure re-enables the share buttons and shows the reason.
		if (!action.equals("reward_confirm")) {
			if (action.equals("reward")) {
				rotatView.stopRotate();
				rewardMoney = 0;
			}
			updateShareButtons(true, currentShareView);
			ToastUtil.showToast(LotteryActivity.this, failReason);
		}
	}

	private void parseRewardSettings(String json) {
		try {
			JSONObject result = new JSONObject(json).getJSONObject("reward_setinfo");
			// Open only when reward_isopen is exactly 1. A missing or other value counts as
			// closed.
			if (result.optInt("reward_isopen", 0) == 1) {
				lotteryOpen = true;
			} else {
				lotteryOpen = false;
			}
			String text = result.optString("reward_result_info", null);
			if (!TextUtils.isEmpty(text)) {
				broadText.setText(text);
			}

			// lottery plate image and item count
			AppState.lotteryChassisUrl = result.optString("reward_chassis", "");
			itemCount = result.optInt("reward_chassis_num", 8);
			rotatView.setItemCount(itemCount);

			shareEnabled = result.optInt("re_isshare", 0) == 1;
			rewardRules = result.optString("reward_rules", "");

			// When closed, lotteryNum becomes 0 so canStartRotate refuses. The count text keeps
			// whatever it showed before.
			if (lotteryOpen) {
				soundOn = result.optInt("issound", 0) == 1;
				lotteryNum = result.optInt("reward_total", 0);
				lotteryNumText.setText(getString(R.string.lottery_num, lotteryNum));
			} else {
				lotteryNum = 0;
			}
		} catch (Exception e) {
			LogUtil.logException(e);
			ToastUtil.show(LotteryActivity.this);
		}
	}

	private void parseReward(String json) {
		try {
			JSONObject result = new JSONObject(json).getJSONObject("reward");
			// rw_level is negated: for example, rw_level 3 gives target -3, and a missing level
			// gives 0.
			targetIndex = -result.optInt("rw_level", 0);
			rewardMoney = result.optInt("rw_money", 0);
			lotteryNum = result.optInt("rw_total", 0);
			picCode = result.optString("pc_num");
			shareEnabled = result.optInt("re_isshare", 0) == 1;
			// A missing pr_id leaves -1, which confirmReward skips.
			prizeId = result.optInt("pr_id", -1);
			lotteryNumText.setText(getString(R.string.lottery_num, lotteryNum));

			rotatView.setACC(0.0004);
			rotatView.setTarget(targetIndex);
			AppState.needRefresh = true;

		} catch (Exception e) {
			LogUtil.logException(e);
			ToastUtil.showToast(LotteryActivity.this, R.string.lottery_fail);
			rotatView.stopRotate();
			rewardMoney = 0;
		}
	}

	private void parseRewardShare(String json) {
		try {
			JSONObject result = new JSONObject(json);
			if (result.has("get_reward_share")) {
				JSONObject share = result.getJSONObject("get_reward_share");
				seId = share.getInt("se_id");
				String info = share.optString("se_info");
				// When se_info is empty, shareBean keeps its earlier content.
				if (info != null && info.length() > 0) {
					shareBean.setDescription(info);
					shareBean.setBitmapUrl(share.optString("se_img", ""));
					shareBean.setWebpageUrl(share.optString("se_url"));
					shareBean.setTitle(share.optString("se_title", ""));
				}

				// "sina" opens ShareActivity for a result. The other two share directly, with
				// isSession true for "wx" and false for "friend".
				if ("sina".equals(shareChannel)) {
					shareType = 1;
					openShareActivity();
				} else if ("wx".equals(shareChannel)) {
					shareType = 0;
					shareNow(true);
				} else if ("friend".equals(shareChannel)) {
					shareType = 2;
					shareNow(false);
				}
			}
		} catch (Exception e) {
			LogUtil.logError("parseBuiShare", e);
			e.printStackTrace();
			updateShareButtons(true, currentShareView);
			ToastUtil.show(LotteryActivity.this);
		}
	}

	void requestRewardShare(boolean isDialog, String channel, int type) {
		// The buttons stay disabled until a failure, onActivityResult, a share error or onResume
		// enables them again.
		updateShareButtons(false, currentShareView);
		isShareDialog = isDialog;
		shareChannel = channel;
		Map<String, String> data = new HashMap<String, String>();
		// type is 0 for the screen buttons and the no-reward dialog, and 1 for the win dialog.
		data.put("se_type", "" + type);
		if (picCode != null && picCode.length() > 0) {
			data.put("pc_num", picCode);
		}
		requestData("get_reward_share", data, false);
	}

	private void openShareActivity() {
		Intent intent = new Intent(this, ShareActivity.class);
		intent.putExtra("share_bean", shareBean);
		// Request code 1 is matched in onActivityResult.
		startActivityForResult(intent, 1);
		// The win dialog's view is captured when sharing from it. The no-reward dialog and screen
		// shares capture the whole window, taken from the parent activity when there is one.
		if (isShareDialog && currentShareView != null && currentShareView != numlessDialog.getView()) {
			AppState.cachedBitmap = ImageUtil.captureView(currentShareView, true);
		} else {
			AppState.cachedBitmap = ImageUtil.captureView(
					(getParent() == null ? this : getParent()).getWindow().getDecorView(), true);
		}
	}

	void updateShareButtons(boolean sharable, View view) {
		LogUtil.logInfo("LotteryActivity", "分享按钮是否可用：" + sharable);
		// Dialog buttons change only for dialog shares whose view matches that dialog. The
		// screen's three buttons change on every call.
		if (view != null && isShareDialog) {
			if (bingoDialog != null && view == bingoDialog.getView()) {
				bingoDialog.setShareButtonsEnabled(sharable);
			} else if (numlessDialog != null && view == numlessDialog.getView()) {
				numlessDialog.setShareButtonsEnabled(sharable);
			}
		}
		findViewById(R.id.iv_share_sina).setEnabled(sharable);
		findViewById(R.id.iv_share_wx_friend).setEnabled(sharable);
		findViewById(R.id.iv_share_wechat).setEnabled(sharable);
	}

	private void parseShareRecord(String json) {
		try {
			JSONObject object = new JSONObject(json);
			if (object.has("share")) {
				object = object.getJSONObject("share");
				int status = object.getInt("status");
				int isPrize = object.getInt("pp_isreward");
				// This takes effect only for a completed share (result 2) acknowledged with status
				// 1, and only for dialog shares. A draw is added when pp_isreward is 1, and both
				// dialogs are closed.
				if (shareResult == 2 && status == 1) {
					if (isShareDialog) {
						if (isPrize == 1) {
							lotteryNumText.setText(getString(R.string.lottery_num, ++lotteryNum));
						}
						if (bingoDialog != null) {
							bingoDialog.dismiss();
						}
						if (numlessDialog != null) {
							numlessDialog.dismiss();
						}
					}
				}
			}
		} catch (JSONException e) {
			LogUtil.logError("parseRecord", e);
			e.printStackTrace();
		}
	}

	void recordShareResult(int result) {
		shareResult = result;
		LogUtil.logInfo("Lottery", "record " + result + "isShareDialog " + isShareDialog);
		Map<String, String> data = new HashMap<String, String>();
		data.put("se_id", seId + "");
		data.put("ps_result", result + "");
		data.put("mac", DeviceUtil.getMacAddress(this));
		data.put("pus_imei", DeviceUtil.getDeviceId(this));
		// share_type is left out until a share reply has set the type.
		if (shareType >= 0) {
			data.put("share_type", shareType + "");
		}
		requestData("share", data, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request or result code records nothing, but the screen buttons are still
		// re-enabled. Passing null leaves dialog buttons untouched.
		if (requestCode == 1) {
			switch (resultCode) {
			case RESULT_OK:
				recordShareResult(2);
				break;
			case RESULT_CANCELED:
				recordShareResult(0);
				break;
			}
		}
		updateShareButtons(true, null);
	}

	private void shareNow(boolean isSession) {
		// Same capture rule as openShareActivity, applied before shareBean is handed to
		// ShareHelper.
		if (isShareDialog && currentShareView != null && currentShareView != numlessDialog.getView()) {
			AppState.cachedBitmap = ImageUtil.captureView(currentShareView, true);
		} else {
			AppState.cachedBitmap = ImageUtil.captureView(
					(getParent() == null ? this : getParent()).getWindow().getDecorView(), true);
		}
		ShareHelper.shareToWeChat(this, shareBean, null, isSession, new ShareResultHandler(this));
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_share_sina:
			// Screen buttons clear currentShareView, so the whole window is captured and no dialog
			// buttons are toggled.
			currentShareView = null;
			requestRewardShare(false, "sina", 0);
			break;
		case R.id.iv_share_wx_friend:
			currentShareView = null;
			requestRewardShare(false, "friend", 0);
			break;
		case R.id.iv_share_wechat:
			currentShareView = null;
			requestRewardShare(false, "wx", 0);
			break;
		case R.id.ibtn_title_right:
			intent = new Intent(LotteryActivity.this, WebDisposeActivity.class);
			// rewardRules comes from the settings reply and is passed as the page url. It is null
			// until that reply arrives.
			intent.putExtra("url", rewardRules);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables the buttons whenever the screen returns to the foreground, whatever state a
		// pending share left them in.
		updateShareButtons(true, currentShareView);
	}
}
