/*
 * Drives the lottery wheel's cycle for LotteryActivity, reading and writing its package-visible
 * fields directly. canStartRotate gates a spin. onRotating sends the "reward" request while the
 * wheel is unlocked and marks it not catchable. onRotateEnd shows the win or no-reward dialog
 * depending on rewardMoney.
 */
package com.lornebex.client.ui.usercenter.lottery;

import com.lornebex.client.R;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.widget.RotatingListener;

class RotateListener implements RotatingListener {

	final LotteryActivity activity;

	RotateListener(LotteryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRotateEnd(double mCurRoundTimes) {
		if (activity.bingoDialog == null) {
			// The win dialog is created on the first spin end and reused afterwards, with only its
			// amount updated.
			activity.bingoDialog = new BingoDialog(activity, activity.rewardMoney, new BingoShareCallback(this));
		} else {
			activity.bingoDialog.setBingoNum(activity.rewardMoney);
		}
		activity.bingoDialog.setShareToGetVisible(activity.shareEnabled);
		activity.rotatView.setCatchAble(true);
		// Only a positive reward confirms the prize. A zero reward, including one set after a
		// failed request, takes the no-reward path.
		if (activity.rewardMoney > 0) {
			if(activity.soundOn){
				activity.mediaPlayer.start();
			}
			activity.currentShareView = activity.bingoDialog.getView();
			activity.bingoDialog.show();
			activity.confirmReward();
		} else {
			activity.numlessDialog.setPicture(R.drawable.ic_lottery_noreward);
			activity.numlessDialog.setText(R.string.lottery_noreward);
			activity.currentShareView = activity.numlessDialog.getView();
			activity.numlessDialog.show();
		}
	}

	@Override
	public void onRotating(double curRoundTimes, double sumRoundTime) {
		if (!activity.rotatView.isLocked()) {
			activity.requestData("reward", null, false);
			activity.rotatView.setCatchAble(false);
		}
	}

	@Override
	public boolean canStartRotate() {
		// While locked, the spin is allowed without checks. Otherwise it needs the lottery open
		// and at least one remaining draw, and both refusals show the same toast.
		if (!activity.rotatView.isLocked()) {
			if (activity.lotteryOpen == false) {
				ToastUtil.showToast(activity, R.string.lottery_no_num);
			} else if (activity.lotteryNum > 0) {
				activity.rotatView.setACC(0);
				return true;
			} else {
				ToastUtil.showToast(activity, R.string.lottery_no_num);
			}
			return false;
		} else {
			return true;
		}
	}

}
