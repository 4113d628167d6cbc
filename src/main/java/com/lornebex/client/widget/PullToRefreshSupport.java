/*
 * Builds the header and footer views in the constructor and adds them to the given list. The
 * owning list must then pass each touch event to onTouchEvent and each computeScroll call on to
 * this class. A pull grows either the header box's layout height or the footer content's bottom
 * margin. One Scroller animates whichever of the two was released last back to rest. The
 * refreshing and loading flags hold off repeat onRefresh and onLoadMore calls until the owner
 * calls stopRefresh or stopLoadMore.
 */
package com.lornebex.client.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.lornebex.client.R;

/**
 * The pull-down refresh header and the load-more footer that XListView and XExpandableListView
 * add to themselves, and the touch handling that drives them. Pulling the header past its full
 * height and letting go refreshes; pulling the footer up past 50 dp or tapping it loads more.
 */
class PullToRefreshSupport implements View.OnClickListener {

	/**
	 * Display states shared by header and footer: NORMAL shows the pull hint, READY the release
	 * hint (with the header arrow turned over), and LOADING a spinner.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	/** Finger travel is divided by this, so header and footer follow the pull at a damped rate. */
	private static final float PULL_RATIO = 1.8f;
	private static final int SCROLL_DURATION = 400;

	private final ListView list;
	private final Scroller scroller;

	private final LinearLayout headerBox;
	private final View headerRow;
	private final ImageView arrowView;
	private final ProgressBar headerProgress;
	private final TextView headerHint;
	private final TextView timeView;
	/**
	 * Header row height in pixels (60 dp, so 120 px at density 2). The header must be pulled
	 * beyond this to be ready to refresh, and it rests at this height while refreshing.
	 */
	private final int headerRowHeight;

	private final LinearLayout footer;
	private final LinearLayout footerContent;
	private final ProgressBar footerProgress;
	private final TextView footerHint;
	/**
	 * Bottom margin in pixels (50 dp) that the footer must be pulled beyond for a release to load
	 * more.
	 */
	private final int loadMoreDelta;

	XListView.OnRefreshListener listener;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled;
	private boolean refreshing;
	private boolean loading;
	/** Whether the scroller is bringing back the header (else the footer). */
	private boolean scrollingHeader;
	/**
	 * Raw Y of the previous touch event, or -1 between gestures.
	 */
	private float lastY = -1;

	PullToRefreshSupport(ListView list) {
		this.list = list;
		Context context = list.getContext();
		float density = context.getResources().getDisplayMetrics().density;
		scroller = new Scroller(context, new DecelerateInterpolator());
		headerRowHeight = (int) (60 * density);
		loadMoreDelta = (int) (50 * density);

		FrameLayout icon = new FrameLayout(context);
		arrowView = new ImageView(context);
		arrowView.setImageResource(android.R.drawable.arrow_down_float);
		icon.addView(arrowView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		headerProgress.setVisibility(View.GONE);
		icon.addView(headerProgress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER);
		headerHint = newText(context, R.string.xlistview_header_hint_normal);
		timeView = newText(context, 0);
		texts.addView(headerHint);
		texts.addView(timeView);
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER);
		row.addView(icon, new LinearLayout.LayoutParams((int) (40 * density), ViewGroup.LayoutParams.MATCH_PARENT));
		row.addView(texts);
		headerRow = row;
		// The box is what grows while pulling; it keeps the row at its bottom edge.
		headerBox = new LinearLayout(context);
		headerBox.setGravity(Gravity.BOTTOM);
		headerBox.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerRowHeight));
		LinearLayout header = new LinearLayout(context);
		// The box starts at height 0, so the header takes no room until setVisibleHeight grows it.
		header.addView(headerBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		// Added as a non-selectable header, so it is list position 0, which the pull checks
		// through getFirstVisiblePosition.
		list.addHeaderView(header, null, false);

		footerContent = new LinearLayout(context);
		footerContent.setGravity(Gravity.CENTER);
		int padding = (int) (10 * density);
		footerContent.setPadding(padding, padding, padding, padding);
		footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		footerProgress.setVisibility(View.GONE);
		footerContent.addView(footerProgress);
		footerHint = newText(context, R.string.xlistview_footer_hint_normal);
		footerContent.addView(footerHint);
		footerContent.setVisibility(View.GONE);
		footer = new LinearLayout(context);
		footer.addView(footerContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		list.addFooterView(footer, null, false);
	}

	/**
	 * Makes a grey 13 sp label with 6 raw pixels of side padding. A textId of 0 leaves it without
	 * text, as for the refresh-time line.
	 */
	private static TextView newText(Context context, int textId) {
		TextView view = new TextView(context);
		if (textId != 0) {
			view.setText(textId);
		}
		view.setTextColor(Color.GRAY);
		view.setTextSize(13);
		view.setPadding(6, 0, 6, 0);
		return view;
	}

	void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		headerRow.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		if (enable) {
			// Enabling clears any load still marked as running, so the footer accepts a new pull
			// or tap at once.
			loading = false;
			footerContent.setVisibility(View.VISIBLE);
			setFooterState(STATE_NORMAL);
			footer.setOnClickListener(this);
		} else {
			footerContent.setVisibility(View.GONE);
			footer.setOnClickListener(null);
		}
	}

	void setRefreshTime(String time) {
		timeView.setText(list.getContext().getString(R.string.xlistview_header_last_time) + time);
	}

	void stopRefresh() {
		// Acts only while a refresh runs. Because refreshing is now false, resetHeaderHeight
		// slides the header all the way to 0.
		if (refreshing) {
			refreshing = false;
			setHeaderState(STATE_NORMAL);
			resetHeaderHeight();
		}
	}

	void stopLoadMore() {
		if (loading) {
			loading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	@Override
	public void onClick(View v) {
		if (pullLoadEnabled && !loading) {
			startLoadMore();
		}
	}

	/** Sees every touch event of the list before the list scrolls with it. */
	void onTouchEvent(MotionEvent ev) {
		// A gesture whose ACTION_DOWN never came here still gets a starting point, so its first
		// move gives a delta of 0.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The header takes the move when the list is at its top and the header is open or the
			// finger goes down. Once pushing up shrinks it to 0, moves fall through to normal list
			// scrolling. Example: a 36 px drag down grows the header by 36 / 1.8 = 20 px.
			if (pullRefreshEnabled && list.getFirstVisiblePosition() == 0
					&& (visibleHeight() > 0 || deltaY > 0)) {
				setVisibleHeight(visibleHeight() + (int) (deltaY / PULL_RATIO));
				if (!refreshing) {
					setHeaderState(visibleHeight() > headerRowHeight ? STATE_READY : STATE_NORMAL);
				}
				list.setSelection(0);
			} else if (pullLoadEnabled && !loading && atBottom() && (bottomMargin() > 0 || deltaY < 0)) {
				setBottomMargin(bottomMargin() - (int) (deltaY / PULL_RATIO));
				setFooterState(bottomMargin() > loadMoreDelta ? STATE_READY : STATE_NORMAL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (list.getFirstVisiblePosition() == 0 && visibleHeight() > 0) {
				if (pullRefreshEnabled && !refreshing && visibleHeight() > headerRowHeight) {
					// refreshing is set before resetHeaderHeight, so the header slides to its full
					// row height and stays open instead of closing.
					refreshing = true;
					setHeaderState(STATE_LOADING);
					if (listener != null) {
						listener.onRefresh();
					}
				}
				resetHeaderHeight();
			} else if (bottomMargin() > 0) {
				// Example: at density 2 the margin must exceed 100 px, which takes more than 180
				// px of finger travel up.
				if (pullLoadEnabled && !loading && bottomMargin() > loadMoreDelta) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
	}

	void computeScroll() {
		// computeScrollOffset stays true while the animation runs, and postInvalidate makes the
		// list call computeScroll again on the next frame.
		if (scroller.computeScrollOffset()) {
			if (scrollingHeader) {
				setVisibleHeight(scroller.getCurrY());
			} else {
				setBottomMargin(scroller.getCurrY());
			}
			list.postInvalidate();
		}
	}

	private void startLoadMore() {
		loading = true;
		setFooterState(STATE_LOADING);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private boolean atBottom() {
		// getCount includes the header and footer, so this is true only when the footer row itself
		// is on screen.
		return list.getLastVisiblePosition() == list.getCount() - 1;
	}

	private int visibleHeight() {
		return headerBox.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerBox.getLayoutParams();
		// Clamped at 0, so pushing up past closed leaves the header shut instead of making the
		// height negative.
		params.height = Math.max(0, height);
		headerBox.setLayoutParams(params);
	}

	private int bottomMargin() {
		return ((LinearLayout.LayoutParams) footerContent.getLayoutParams()).bottomMargin;
	}

	private void setBottomMargin(int margin) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) footerContent.getLayoutParams();
		params.bottomMargin = Math.max(0, margin);
		footerContent.setLayoutParams(params);
	}

	/** Slides the header back: to its full height while refreshing, else out of sight. */
	private void resetHeaderHeight() {
		int height = visibleHeight();
		// There is nothing to do when the header is shut. A refreshing header no taller than its
		// row is also left where it is.
		if (height == 0 || (refreshing && height <= headerRowHeight)) {
			return;
		}
		int target = refreshing ? headerRowHeight : 0;
		scrollingHeader = true;
		// Example: released at 180 px while refreshing with a 120 px row, the header scrolls from
		// 180 by -60 over 400 ms.
		scroller.startScroll(0, height, 0, target - height, SCROLL_DURATION);
		list.invalidate();
	}

	private void resetFooterHeight() {
		int margin = bottomMargin();
		if (margin > 0) {
			scrollingHeader = false;
			scroller.startScroll(0, margin, 0, -margin, SCROLL_DURATION);
			list.invalidate();
		}
	}

	private void setHeaderState(int state) {
		arrowView.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		arrowView.setRotation(state == STATE_READY ? 180 : 0);
		headerProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		headerHint.setText(state == STATE_READY ? R.string.xlistview_header_hint_ready
				: state == STATE_LOADING ? R.string.xlistview_header_hint_loading
						: R.string.xlistview_header_hint_normal);
	}

	private void setFooterState(int state) {
		footerProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		footerHint.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
				: state == STATE_LOADING ? R.string.xlistview_header_hint_loading
						: R.string.xlistview_footer_hint_normal);
	}
}
