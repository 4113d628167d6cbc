package com.lornebex.client.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.lornebex.client.R;

/**
 * List row that a sideways drag slides left to reveal a delete button (id holder) behind its
 * right edge. It settles open when dragged past half the button's width, else closed, and tells
 * its OnSlideListener: 1 when a drag starts, then 2 (open) or 0 (closed). Its list hands it the
 * touches (XListView with setOpenSlide(true), ListViewCompat).
 */
public class SlideItemView extends LinearLayout {

	private static final int STATUS_CLOSED = 0;
	private static final int STATUS_MOVING = 1;
	private static final int STATUS_OPEN = 2;

	private final FrameLayout contentBox;
	private final View holder;
	private final Scroller scroller;
	private final int touchSlop;
	private OnSlideListener listener;
	private boolean canMove = true;
	private boolean dragging;
	private boolean vertical;
	private float downX, downY, lastX;

	public SlideItemView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		contentBox = new FrameLayout(context);
		addView(contentBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		TextView delete = new TextView(context);
		delete.setId(R.id.holder);
		delete.setText(R.string.delete);
		delete.setTextColor(Color.WHITE);
		delete.setGravity(Gravity.CENTER);
		delete.setBackgroundColor(0xffe53935);
		int width = (int) (80 * context.getResources().getDisplayMetrics().density);
		addView(delete, new LayoutParams(width, LayoutParams.MATCH_PARENT));
		holder = delete;
	}

	public void setContentView(View view) {
		contentBox.removeAllViews();
		contentBox.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	public void setCanMove(boolean canMove) {
		this.canMove = canMove;
	}

	public boolean isSlidable() {
		return canMove;
	}

	public void setOnSlideListener(OnSlideListener listener) {
		this.listener = listener;
	}

	/** Slides the row back shut; the listener is not told. */
	public void closeSlide() {
		if (getScrollX() != 0) {
			smoothScrollTo(0);
		}
	}

	private void smoothScrollTo(int x) {
		scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 250);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	private void notifySlide(int status) {
		if (listener != null) {
			listener.onSlide(this, status);
		}
	}

	/** One event of a list gesture that began on this row; true while the row takes it as a drag. */
	boolean onListTouch(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			downX = lastX = x;
			downY = y;
			dragging = false;
			vertical = false;
			return false;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				float dx = Math.abs(x - downX);
				float dy = Math.abs(y - downY);
				if (!canMove || vertical || (dx < touchSlop && dy < touchSlop)) {
					return false;
				}
				if (dy >= dx) {
					vertical = true;
					return false;
				}
				dragging = true;
				lastX = x;
				notifySlide(STATUS_MOVING);
			}
			int target = (int) (getScrollX() + lastX - x);
			scrollTo(Math.max(0, Math.min(target, holder.getWidth())), 0);
			lastX = x;
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!dragging) {
				return false;
			}
			dragging = false;
			boolean open = getScrollX() > holder.getWidth() / 2;
			smoothScrollTo(open ? holder.getWidth() : 0);
			notifySlide(open ? STATUS_OPEN : STATUS_CLOSED);
			return true;
		default:
			return dragging;
		}
	}

	/**
	 * Hands each touch gesture of a list to the SlideItemView row it began on. Once the row takes
	 * the gesture, the list gets a cancel and nothing more of it.
	 */
	static class TouchRouter {
		private SlideItemView row;
		private boolean claimed;

		/** The event the list should handle: ev, a cancel (to recycle) as the row claims, or null. */
		MotionEvent route(ListView list, MotionEvent ev) {
			if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
				row = rowAt(list, ev);
				claimed = false;
				if (row != null && row.canMove && list.getParent() != null) {
					// Keeps an enclosing pager from taking the sideways drag.
					list.getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			if (row != null && row.onListTouch(ev)) {
				if (claimed) {
					return null;
				}
				claimed = true;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				return cancel;
			}
			return claimed ? null : ev;
		}

		private static SlideItemView rowAt(ListView list, MotionEvent ev) {
			int position = list.pointToPosition((int) ev.getX(), (int) ev.getY());
			if (position == AdapterView.INVALID_POSITION) {
				return null;
			}
			View child = list.getChildAt(position - list.getFirstVisiblePosition());
			return child instanceof SlideItemView ? (SlideItemView) child : null;
		}
	}
}
