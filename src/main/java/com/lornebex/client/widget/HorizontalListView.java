/*
 * Drags, flings and layout passes all come down to fill(), which works from two shared values:
 * firstPosition and firstLeft. A drag calls scrollItems directly. A fling runs a Scroller that
 * flingStep steps once per animation frame. fill() first lets moveFirst shift firstPosition until
 * it is the leftmost item in sight, then layoutItems rebuilds every child from that point. The
 * recycled list is a pool of item views shared by onMeasure, moveFirst and layoutItems, and
 * obtainView draws from it.
 */
package com.lornebex.client.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.lornebex.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the adapter's items, side by side with dividerWidth (and the divider drawable) between
 * them, dragged and flung sideways. Only the items in sight are views; a tap on one is an item
 * click.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	private Drawable divider;
	private int dividerWidth;
	/** Adapter position of the leftmost item in sight, and its left edge. */
	private int firstPosition;
	private int firstLeft;
	private final List<View> recycled = new ArrayList<View>();
	private final Scroller scroller;
	private final GestureDetector gestures;
	/**
	 * Scroller x at the previous fling frame. Each frame scrolls by the difference from this
	 * value, so going from -120 to -200 scrolls by -80, which moves the items 80px to the right.
	 */
	private int lastFlingX;
	/** One frame of a fling. */
	private final Runnable flingStep = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				int x = scroller.getCurrX();
				scrollItems(x - lastFlingX);
				lastFlingX = x;
				// After onDown's forceFinished, computeScrollOffset returns false, so the next
				// frame does nothing and the fling is not reposted.
				if (!scroller.isFinished()) {
					postOnAnimation(this);
				}
			}
		}
	};
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			firstPosition = 0;
			firstLeft = 0;
			requestLayout();
			invalidate();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalListView);
		divider = a.getDrawable(R.styleable.HorizontalListView_android_divider);
		dividerWidth = a.getDimensionPixelSize(R.styleable.HorizontalListView_dividerWidth,
				divider == null ? 0 : Math.max(0, divider.getIntrinsicWidth()));
		setFadingEdgeLength(a.getDimensionPixelSize(R.styleable.HorizontalListView_android_fadingEdgeLength, 0));
		// requiresFadingEdge: 0x1000 is "horizontal".
		setHorizontalFadingEdgeEnabled((a.getInt(R.styleable.HorizontalListView_android_requiresFadingEdge, 0) & 0x1000) != 0);
		a.recycle();
		// A ViewGroup that will not draw can have its own draw pass skipped, and that pass paints
		// the fading edges.
		setWillNotDraw(false);
		scroller = new Scroller(context);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Stops a running fling, so a touch catches the row where it is.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// On a mostly sideways drag, the parent is asked not to take the rest of the
				// gesture for its own scrolling.
				if (Math.abs(dx) > Math.abs(dy)) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				// dx is the last position minus the current one, so a finger moving left gives a
				// positive dx, and the items move left.
				scrollItems((int) dx);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				lastFlingX = 0;
				// Starts from 0 with bounds at half the int range, so the Scroller never stops at
				// a limit. The row's ends are enforced by fill() instead.
				scroller.fling(0, 0, (int) -vx, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2, 0, 0);
				removeCallbacks(flingStep);
				postOnAnimation(flingStep);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						// Children are added in order from firstPosition, so child i shows adapter
						// position firstPosition + i.
						int position = firstPosition + i;
						performItemClick(child, position, adapter.getItemId(position));
						return true;
					}
				}
				return false;
			}
		});
		// A slow drag after a pause still scrolls the row.
		gestures.setIsLongpressEnabled(false);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		firstPosition = 0;
		firstLeft = 0;
		// Views in the pool came from the old adapter, so they are dropped rather than handed to
		// the new one.
		recycled.clear();
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		// Puts position at the left edge. If it is past the end, fill() resets it to 0; near the
		// end, fill() pulls the row back to the right edge.
		firstPosition = position;
		firstLeft = 0;
		requestLayout();
	}

	/** The view of position, measured: reused from an earlier one where the adapter has one view type. */
	private View obtainView(int position) {
		// With more than one view type, a pooled view could be of the wrong type, so the pool is
		// emptied and the adapter makes a fresh view.
		if (adapter.getViewTypeCount() != 1) {
			recycled.clear();
		}
		View convert = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
		View child = adapter.getView(position, convert, this);
		LayoutParams lp = child.getLayoutParams();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// A positive layout width is used exactly; otherwise the item picks its own width. The
		// height is bounded by the inner height, or fixed to it for MATCH_PARENT. Before the row
		// has a height, the item's height is unbounded.
		int widthSpec = lp != null && lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec = height <= 0 ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
				: MeasureSpec.makeMeasureSpec(height, lp != null && lp.height == LayoutParams.MATCH_PARENT
						? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
		child.measure(widthSpec, heightSpec);
		return child;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// When the height is not fixed, item 0's height plus padding is used. For example, a 40px
		// item with 4px padding on each side gives 48, which stays 48 under AT_MOST 100. The
		// measured view goes into the pool for layout to reuse.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
			View child = obtainView(0);
			recycled.add(child);
			int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			setMeasuredDimension(getMeasuredWidth(), resolveSize(height, heightMeasureSpec));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		fill();
	}

	private void scrollItems(int dx) {
		firstLeft -= dx;
		fill();
	}

	/** Lays out the items in sight from firstPosition at firstLeft, kept between the row's two ends. */
	private void fill() {
		if (adapter == null) {
			return;
		}
		int count = adapter.getCount();
		if (firstPosition >= count) {
			firstPosition = 0;
			firstLeft = 0;
		}
		moveFirst(count);
		// Example: with a width of 480 and items ending at 400, gap is 80. If the row is scrolled,
		// firstLeft grows by 80 so the last item ends at 480. If firstLeft was -30 at position 0,
		// it becomes 50, and moveFirst clamps it to 0, so short rows stay left-aligned.
		int gap = getWidth() - layoutItems(count);
		if (gap > 0 && firstPosition + getChildCount() >= count && (firstPosition > 0 || firstLeft < 0)) {
			// The last item is in sight with room after it: pull the row back to end at the right edge.
			scroller.forceFinished(true);
			firstLeft += gap;
			moveFirst(count);
			layoutItems(count);
		}
		invalidate();
	}

	/** Makes firstPosition the leftmost item that reaches into sight, stopping at the start of the row. */
	private void moveFirst(int count) {
		// Steps back while there is room at the left. For example, firstLeft 30 with a previous
		// item 100 wide and a divider of 10 gives one position back and a firstLeft of -80.
		while (firstLeft > 0 && firstPosition > 0) {
			View child = obtainView(--firstPosition);
			recycled.add(child);
			firstLeft -= child.getMeasuredWidth() + dividerWidth;
		}
		if (firstLeft > 0) {
			firstLeft = 0;
			scroller.forceFinished(true);
		}
		// Skips items that lie wholly left of the edge. From -150 with widths of 110, one step
		// gives -40, and the next item would end at 70, so the loop stops. The last item is never
		// skipped.
		while (firstPosition < count - 1) {
			View child = obtainView(firstPosition);
			recycled.add(child);
			int width = child.getMeasuredWidth() + dividerWidth;
			if (firstLeft + width > 0) {
				break;
			}
			firstLeft += width;
			firstPosition++;
		}
	}

	/** Puts the items in sight in place; returns the right edge of the last one. */
	private int layoutItems(int count) {
		// Children are added from last to first. Because the pool pops from its end, the old first
		// child is handed back first and tends to get the same position again.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			recycled.add(getChildAt(i));
		}
		removeAllViewsInLayout();
		int x = firstLeft;
		int right = x;
		int top = getPaddingTop();
		int height = getHeight() - top - getPaddingBottom();
		// Stops at the first item that would start at or past the right edge.
		for (int position = firstPosition; position < count && x < getWidth(); position++) {
			View child = obtainView(position);
			LayoutParams lp = child.getLayoutParams();
			addViewInLayout(child, -1, lp != null ? lp : generateDefaultLayoutParams(), true);
			int y = top + (height - child.getMeasuredHeight()) / 2;
			right = x + child.getMeasuredWidth();
			child.layout(x, y, right, y + child.getMeasuredHeight());
			x = right + dividerWidth;
		}
		// Right edge of the last item; with no items, this is firstLeft.
		return right;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The row takes every touch itself: drags scroll it and taps become item clicks.
		return adapter != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return false;
		}
		gestures.onTouchEvent(event);
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (divider == null || dividerWidth <= 0) {
			return;
		}
		// One divider goes in the gap to the right of each child except the last.
		for (int i = 0; i < getChildCount() - 1; i++) {
			int left = getChildAt(i).getRight();
			divider.setBounds(left, getPaddingTop(), left + dividerWidth, getHeight() - getPaddingBottom());
			divider.draw(canvas);
		}
	}

	@Override
	protected float getLeftFadingEdgeStrength() {
		return firstPosition > 0 || firstLeft < 0 ? 1f : 0f;
	}

	@Override
	protected float getRightFadingEdgeStrength() {
		int count = getChildCount();
		// Fades when more items follow the ones in sight, or when the last child crosses the right
		// edge.
		return count > 0 && (firstPosition + count < adapter.getCount() || getChildAt(count - 1).getRight() > getWidth())
				? 1f : 0f;
	}
}
