package com.lornebex.client.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Scroller;

import com.lornebex.client.widget.wheel.adapter.BaseWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of the adapter's items, drawn in onDraw with the current item in the middle
 * band. It is dragged and flung by touch and always comes to rest on one item; each change of the
 * current item is told to the change listeners.
 */
public class WheelView extends View {
	private BaseWheelTextAdapter adapter;
	private int visibleItems = 5;
	private int currentItem;
	/** Scroll position counted in items: item i sits in the middle band when position == i. */
	private float position;
	private int itemHeight;
	/** While a touch, its fling and the snap after it move the wheel, they set the current item. */
	private boolean touching;
	private boolean snapping;
	private final Scroller scroller;
	private final GestureDetector gestures;
	private final Paint linePaint = new Paint();
	private final List<WheelChangeListener> changingListeners = new ArrayList<WheelChangeListener>();
	private final List<View> itemViews = new ArrayList<View>();
	/** One frame of a fling, a snap or an animated setCurrentItem; a finished fling snaps. */
	private final Runnable scrollStep = new Runnable() {
		@Override
		public void run() {
			if (!scroller.computeScrollOffset()) {
				return;
			}
			moveTo((float) scroller.getCurrY() / getItemHeight());
			if (!scroller.isFinished()) {
				postOnAnimation(this);
			} else if (touching && snapping) {
				snapping = touching = false;
			} else if (touching) {
				snap();
			}
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				touching = true;
				snapping = false;
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				moveTo(position + dy / getItemHeight());
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				scroller.fling(0, Math.round(position * getItemHeight()), 0, (int) -vy, 0, 0, 0,
						(getItemsCount() - 1) * getItemHeight());
				startScrolling();
				return true;
			}
		});
		// A slow drag after a pause still turns the wheel.
		gestures.setIsLongpressEnabled(false);
		linePaint.setColor(0xFFBBBBBB);
		linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	public void setViewAdapter(BaseWheelTextAdapter adapter) {
		this.adapter = adapter;
		itemViews.clear();
		itemHeight = 0;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void addChangingListener(WheelChangeListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * Makes index (kept within the items) current at once; animated only turns the wheel there
	 * visibly.
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		index = Math.max(0, Math.min(index, count - 1));
		// Setting the current item again leaves a drag under way alone.
		if (index == currentItem) {
			return;
		}
		scroller.forceFinished(true);
		touching = snapping = false;
		float from = position;
		position = index;
		changeCurrent(index);
		if (animated && itemHeight > 0) {
			position = from;
			int start = Math.round(from * itemHeight);
			scroller.startScroll(0, start, 0, index * itemHeight - start);
			startScrolling();
		}
		invalidate();
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private void changeCurrent(int index) {
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (WheelChangeListener listener : new ArrayList<WheelChangeListener>(changingListeners)) {
			listener.onChanged(this, old, index);
		}
	}

	private void moveTo(float p) {
		position = Math.max(0, Math.min(p, getItemsCount() - 1));
		if (touching) {
			changeCurrent(Math.round(position));
		}
		invalidate();
	}

	/** Turns the wheel from where a touch or fling left it onto the nearest item. */
	private void snap() {
		int target = Math.round(position);
		int from = Math.round(position * getItemHeight());
		if (from == target * itemHeight) {
			position = target;
			touching = false;
			invalidate();
			return;
		}
		snapping = true;
		scroller.startScroll(0, from, 0, target * itemHeight - from);
		startScrolling();
	}

	/** Starts moving the wheel frame by frame along the scroller. */
	private void startScrolling() {
		removeCallbacks(scrollStep);
		postOnAnimation(scrollStep);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getItemsCount() == 0) {
			return false;
		}
		boolean flung = gestures.onTouchEvent(event);
		int action = event.getActionMasked();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !flung) {
			snap();
		}
		return true;
	}

	/** The height of one item: the first item's own height, at least 40dp. */
	private int getItemHeight() {
		if (itemHeight == 0) {
			View view = getItemView(0, 0);
			if (view != null) {
				view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				itemHeight = view.getMeasuredHeight();
			}
			itemHeight = Math.max(itemHeight, (int) (40 * getResources().getDisplayMetrics().density));
		}
		return itemHeight;
	}

	private View getItemView(int slot, int index) {
		while (itemViews.size() <= slot) {
			itemViews.add(null);
		}
		View view = adapter == null ? null : adapter.getItem(index, itemViews.get(slot), null);
		if (view != null && view.getLayoutParams() == null) {
			// A TextView laid out once wants layout params when its text changes.
			view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		if (view != null) {
			itemViews.set(slot, view);
		}
		return view;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(getItemHeight() * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int h = getItemHeight();
		int width = getWidth();
		float middle = getHeight() / 2f;
		int first = Math.max(0, (int) Math.floor(position) - visibleItems / 2 - 1);
		int last = Math.min(getItemsCount() - 1, (int) Math.ceil(position) + visibleItems / 2 + 1);
		for (int i = first; i <= last; i++) {
			View view = getItemView(i - first, i);
			if (view == null) {
				continue;
			}
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			view.layout(0, 0, width, h);
			canvas.save();
			canvas.translate(0, middle + (i - position) * h - h / 2f);
			view.draw(canvas);
			canvas.restore();
		}
		canvas.drawLine(0, middle - h / 2f, width, middle - h / 2f, linePaint);
		canvas.drawLine(0, middle + h / 2f, width, middle + h / 2f, linePaint);
	}
}
