/*
 * Shows and hides a loading indicator for an activity, either as a dialog built on first use or as
 * an inline content view that is faded and slid away, and toggles the no-connection and reload
 * views. show sets the loading flag and hides the other two views. finishLoading clears the flag
 * and either dismisses the dialog or starts the exit animation; dismiss, hide, hideLoading,
 * showNoConnection and showReload all reach it. The exit animation's end listener then hides the
 * content view. setDialog and setContentView switch mode only while nothing is loading.
 */
package com.lornebex.client.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornebex.client.R;

public class LoadingOverlay {
	private Activity activity;
	private Dialog dialog;
	/**
	 * Dialog mode is the default; setContentView switches to inline mode, and setDialog or
	 * setUseDialog switch back.
	 */
	private boolean useDialog = true;
	private View noConnectionView;
	private View reloadView;
	/**
	 * Package-private, like progressBar, so AnimationEndListener can hide it and check the bar
	 * after the exit animation.
	 */
	View contentView;
	/**
	 * True between show and finishLoading; while it is set, setDialog and setContentView are
	 * ignored.
	 */
	private boolean loading = false;
	private AnimationSet animationSet;
	private AlphaAnimation fadeOut;
	/**
	 * contentLayoutParams keeps the content view's original params; loadingLayoutParams is built
	 * once in toggleLoadingBar for the same parent layout type.
	 */
	private ViewGroup.LayoutParams loadingLayoutParams, contentLayoutParams;
	ProgressBar progressBar;
	private TranslateAnimation slideOut;

	
	public LoadingOverlay(Activity activity,View view){
		this.noConnectionView = view.findViewById(R.id.no_connection);
		this.reloadView = view.findViewById(R.id.reload);
		this.activity = activity;
		initAnimations();
	}

	public LoadingOverlay(Activity activity) {
		this.noConnectionView = activity.findViewById(R.id.no_connection);
		this.reloadView = activity.findViewById(R.id.reload);
		this.activity = activity;
		initAnimations();
	}

	public LoadingOverlay(Activity activity, OnReloadListener listener) {
		this.noConnectionView = activity.findViewById(R.id.no_connection);
		this.reloadView = activity.findViewById(R.id.reload);
		this.activity = activity;
		setReloadListener(listener);
		initAnimations();
	}

	private void initAnimations() {
		fadeOut = new AlphaAnimation(1.0f, 0.0f);
		// Fades from opaque to transparent over 801 ms; fillAfter keeps the view invisible
		// afterwards, so show must clear the animation before the view can be seen again.
		fadeOut.setDuration(801);
		fadeOut.setRepeatCount(0);
		fadeOut.setFillAfter(true);
		// Only fadeOut carries the listener that hides the content view.
		fadeOut.setAnimationListener(new AnimationEndListener(this));
		
		// Moves the view up by its own full height (Y delta of -1.0 relative to itself) over 800
		// ms.
		slideOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f,Animation.RELATIVE_TO_SELF, -1.0f);
		slideOut.setDuration(800);
		slideOut.setRepeatCount(0);
		slideOut.setFillAfter(true);
		
		//慢慢消失 
		animationSet = new AnimationSet(true);
		animationSet.addAnimation(fadeOut);
		//一条直线
		
		animationSet.addAnimation(slideOut);
	}

	
	private void dismissLoading() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (contentView != null && contentView.getVisibility() != View.GONE) {
			contentView.setVisibility(View.GONE);
		}
	}

	public void showNoConnection() {
		if (reloadView != null && reloadView.getVisibility() == View.VISIBLE) {
			reloadView.setVisibility(View.GONE);
		}
		if (noConnectionView != null
				&& noConnectionView.getVisibility() == View.GONE) {
			noConnectionView.setVisibility(View.VISIBLE);
		}
		finishLoading();
	}

	public void setDialog(Dialog dialog) {
		// Ignored while loading, so the indicator in use cannot be swapped out; otherwise the
		// current dialog or content view is dismissed first.
		if (!loading) {
			dismissLoading();
			this.useDialog = true;
			this.dialog = dialog;
		}
	}

	public void setContentView(View contentView) {
		if (!loading) {
			dismissLoading();
			useDialog = false;
			this.contentView = contentView;
			
			// Only LinearLayout, RelativeLayout and FrameLayout parents are recognized; for any
			// other parent contentLayoutParams keeps its previous value, which starts as null, and
			// toggleLoadingBar then does nothing.
			if(this.contentView.getParent() instanceof LinearLayout){
				contentLayoutParams = (LinearLayout.LayoutParams) this.contentView.getLayoutParams();
			}else if(this.contentView.getParent() instanceof RelativeLayout){
				contentLayoutParams = (RelativeLayout.LayoutParams) this.contentView.getLayoutParams();
			}else if(this.contentView.getParent() instanceof FrameLayout){
				contentLayoutParams = (FrameLayout.LayoutParams) this.contentView.getLayoutParams();
			}
		}
	}

	public void setReloadListener(OnReloadListener listener) {
		if (reloadView != null && listener != null) {
			reloadView.setOnClickListener(new ReloadClickListener(this,
					listener));
		}
	}

	public void setUseDialog(boolean use) {
		this.useDialog = use;
	}

	public void hideNoConnection() {
		if (noConnectionView != null
				&& noConnectionView.getVisibility() == View.VISIBLE) {
			noConnectionView.setVisibility(View.GONE);
		}
	}

	public void show(boolean cancelable) {
		this.loading = true;
		hideAll();
		if (useDialog) {
			// The dialog is built once and reused, so cancelable only takes effect on the call
			// that creates it.
			if (dialog == null) {
				// When the activity is embedded in a parent activity, the dialog is attached to
				// the parent instead.
				if(activity.getParent()==null){
					dialog = new Dialog(activity, R.style.myDialogTheme);
				}else{
					dialog = new Dialog(activity.getParent(),R.style.myDialogTheme);
				}
				
				dialog.setCancelable(cancelable);
				View v = LayoutInflater.from(activity).inflate(
						R.layout.updateloading, null);
				TextView message = (TextView) v.findViewById(R.id.download_txt);
				message.setText(R.string.please_wait);
				dialog.setContentView(v);
			}
			dialog.show();
		} else {
			if (contentView != null) {
				// Cancelling the exit animation and clearing it from the view undo the fillAfter
				// end state; without this the view would stay faded and off-screen even after it
				// is made visible.
				animationSet.cancel();
				contentView.clearAnimation();
				if (contentView.getVisibility() == View.GONE) {
					contentView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	public void showReload() {
		if (reloadView != null && reloadView.getVisibility() == View.GONE) {
			reloadView.setVisibility(View.VISIBLE);
		}
		if (noConnectionView != null
				&& noConnectionView.getVisibility() == View.VISIBLE) {
			noConnectionView.setVisibility(View.GONE);
		}
		finishLoading();
	}
	
	public void toggleLoadingBar(boolean state) {
		// Does nothing until setContentView has stored params for a recognized parent type; the
		// bar and the fixed-height params are then found or built once and cached. Example:
		// toggleLoadingBar(true) hides the bar and gives the content view full width and the px60
		// height, while toggleLoadingBar(false) shows the bar and restores the original params.
		if(contentView!=null && contentLayoutParams!=null){
			if(progressBar==null){
				progressBar = (ProgressBar) contentView.findViewById(R.id.loading_bar);
			}
			if(loadingLayoutParams==null){
				if(contentLayoutParams instanceof LinearLayout.LayoutParams){
					loadingLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) activity.getResources().getDimension(R.dimen.px60));
				}else if(contentLayoutParams instanceof RelativeLayout.LayoutParams){
					loadingLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) activity.getResources().getDimension(R.dimen.px60));
				}else if(contentLayoutParams instanceof FrameLayout.LayoutParams){
					loadingLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) activity.getResources().getDimension(R.dimen.px60));
				}
			}
			if(progressBar!=null){
				progressBar.setVisibility(state?View.GONE:View.VISIBLE);
				contentView.setLayoutParams(state?loadingLayoutParams:contentLayoutParams);
			}
		}
	}
	
	public void hideReload() {
		if (reloadView != null && reloadView.getVisibility() == View.VISIBLE) {
			reloadView.setVisibility(View.GONE);
		}
	}

	public void hideAll() {
		hideNoConnection();
		hideReload();
	}

	public boolean isLoading() {
		return loading;
	}

	public void show() {
		show(false);
	}

	public void dismiss() {
		finishLoading();
	}

	public void hide() {
		finishLoading();
	}

	public void hideLoading() {
		finishLoading();
	}

	public void finishLoading() {
		try {
			loading = false;
			// In inline mode the content view is only animated here; setting it GONE is left to
			// AnimationEndListener.
			if (useDialog) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			} else {
				if (contentView != null && contentView.getVisibility() != View.GONE) {
					contentView.startAnimation(animationSet);
				}
			}
		} catch (Exception e) {
			// Any failure drops the dialog reference, so the next show in dialog mode builds a new
			// one.
			dialog = null;
			e.printStackTrace();
		}
	}
}
