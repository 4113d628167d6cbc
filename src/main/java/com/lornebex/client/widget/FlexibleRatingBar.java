package com.lornebex.client.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.lornebex.client.R;

/**
 * Highly flexible rating bar that you can set custom width of rating star with expected max rating.
 */
public class FlexibleRatingBar extends View {

	/**
	 * Canvas of the widget.
	 */
	private Canvas canvas;

	/**
	 * Left padding of the widget.
	 */
	private int paddingLeft;

	/**
	 * Right padding of the widget.
	 */
	private int paddingRight;

	/**
	 * Top padding of the widget.
	 */
	private int paddingTop;

	/**
	 * Bottom padding of the widget.
	 */
	private int paddingBottom;

	/**
	 * The primary drawable of the rating bar.
	 */
	private Drawable primaryDrawable;

	/**
	 * The secondary drawable of the rating bar.
	 */
	private Drawable secondaryDrawable;

	/**
	 * Maximum progress of the rating task.
	 */
	private int max;

	/**
	 * Current progress of the rating task.
	 */
	private int progress;

	/**
	 * Maximum rating point.
	 */
	private int maxRating;

	/**
	 * Step of the progress. The progress should be increased or decreased by this value. The
	 * accept value is 0 ~ 1.
	 */
	private float step;

	/**
	 * Spacing between the rating stars. Measured in pixels.
	 */
	private int spacing;

	/**
	 * Max width of the rating bar.
	 */
	private int maxWidth;

	/**
	 * Max height of the rating bar.
	 */
	private int maxHeight;

	/**
	 * The width of the desired primary drawable image.
	 */
	private int primaryWidth;

	/**
	 * The height of the desired primary drawable image.
	 */
	private int primaryHeight;

	/**
	 * The width of one step of the primary drawable image.
	 */
	private int stepWidth;

	/**
	 * The width of the desired secondary drawable image.
	 */
	private int secondaryWidth;

	/**
	 * The height of the desired secondary drawable image.
	 */
	private int secondaryHeight;



	public FlexibleRatingBar(final Context context) {

		this(context, null, 0);

	}

	public FlexibleRatingBar(final Context context, final AttributeSet attrs) {

		this(context, attrs, 0);

	}

	public FlexibleRatingBar(final Context context, final AttributeSet attrs, final int defStyleAttr) {

		super(context, attrs, defStyleAttr);

		// Attributes are read by index, so 0 to 8 must follow the order declared in the
		// FlexibleRatingBar styleable.
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlexibleRatingBar);
		primaryDrawable = a.getDrawable(0);
		secondaryDrawable = a.getDrawable(1);
		max = a.getInt(2, 100);
		progress = a.getInt(3, 0);
		maxRating = a.getInt(4, 5);
		step = a.getFloat(5, 0.5f);
		spacing = a.getDimensionPixelSize(6, 5);
		maxWidth = a.getDimensionPixelSize(7,
				context.getResources().getDisplayMetrics().widthPixels);
		maxHeight = a.getDimensionPixelSize(8,
				context.getResources().getDisplayMetrics().heightPixels);
		a.recycle();
		if (primaryDrawable != null) {
			primaryWidth = primaryDrawable.getIntrinsicWidth();
			primaryHeight = primaryDrawable.getIntrinsicHeight();
			// Truncated pixel width of one step, e.g. 30 px at step 0.5 gives 15. setStep
			// recomputes it.
			stepWidth = (int) (primaryWidth * step);
		}

		if (secondaryDrawable != null) {
			secondaryWidth = secondaryDrawable.getIntrinsicWidth();
			secondaryHeight = secondaryDrawable.getIntrinsicHeight();
		}

	}

	/**
	 * Draws maxRating empty stars, star i at paddingLeft + (spacing + primaryWidth) * i, so with
	 * width 30, spacing 5 and no padding the third sits at 70. They are clipped to the padded area.
	 */
	private void drawPrimary(final Canvas canvas) {

		int width = canvas.getWidth();
		int height = canvas.getHeight();
		canvas.save();
		canvas.clipRect(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom);
		for (int i = 0; i < maxRating; i++) {
			final int offset = paddingLeft + (spacing + primaryWidth) * i;
			primaryDrawable.setBounds(offset, paddingTop, offset + primaryWidth, paddingTop + primaryHeight);
			primaryDrawable.draw(canvas);
		}

		canvas.restore();

	}

	private void drawSecondary(final Canvas canvas) {

		int width = canvas.getWidth();
		int height = canvas.getHeight();
		canvas.save();
		canvas.clipRect(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom);
		// max must be non-zero. Example: progress 70, max 100, maxRating 5 gives 350 / 100 = 3
		// full stars and a remainder of 50.
		final int fullCount = progress * maxRating / max;
		final int remainder = progress * maxRating % max;
		int offset = 0;
		for (int i = 0; i < fullCount; i++) {
			offset = paddingLeft + (spacing + secondaryWidth) * i;
			secondaryDrawable.setBounds(offset, paddingTop, offset + secondaryWidth, paddingTop + secondaryHeight);
			secondaryDrawable.draw(canvas);
		}

		canvas.restore();

		// At full progress every star is already full, so no partial star is drawn.
		if (progress < max) {
			// remainder / max is the filled fraction of one star, rounded down to whole steps: 50
			// / 100 / 0.5 gives 1 step.
			final int stepCount = (int) (remainder * 1f / max / step);
			// The partially filled star follows the last full one
			int x = (spacing + secondaryWidth) * fullCount;
			canvas.save();
			// The clip reveals stepCount * stepWidth pixels of the partial star, e.g. 1 * 15 gives
			// half of a 30 px star.
			canvas.clipRect(paddingLeft, paddingTop, stepCount * stepWidth + (paddingLeft + x), height - paddingBottom);
			secondaryDrawable.setBounds(paddingLeft + x, paddingTop, paddingLeft + secondaryWidth + x, paddingTop + secondaryHeight);
			secondaryDrawable.draw(canvas);
			canvas.restore();
		}

	}

	/**
	 * @return The maximum progress of the rating bar.
	 */
	public int getMax() {

		return max;

	}

	/**
	 * @return Maximum rating progress.
	 */
	public int getMaxRating() {

		return maxRating;

	}

	/**
	 * @return The current progress of the rating task.
	 */
	public int getProgress() {

		return progress;

	}

	/**
	 * @return The space between rating stars.
	 */
	public int getSpacing() {

		return spacing;

	}

	/**
	 * @return The rating task progress step, how much should progress be increased or decreased. Accept values 0 ~
	 *         1.
	 */
	public float getStep() {

		return step;

	}

	@Override
	protected void onDraw(final Canvas canvas) {

		super.onDraw(canvas);
		this.canvas = canvas;
		// Primary is drawn first so the secondary stars cover it.
		drawPrimary(canvas);
		drawSecondary(canvas);

	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

		final Drawable d1 = primaryDrawable;
		final Drawable d2 = secondaryDrawable;
		// Both drawables are required, and measuring throws without them.
		if (d1 == null || d2 == null) {
			throw new RuntimeException("Must set primaryDrwable and secondaryDrawable");
		}
		// Example: 5 stars at max intrinsic width 30 gives 150, capped by maxWidth, which defaults
		// to screen width.
		int w = Math.max(getSuggestedMinimumWidth(),
				Math.min(maxWidth, maxRating * Math.max(d1.getIntrinsicWidth(), d2.getIntrinsicWidth())));
		int h = Math.max(getSuggestedMinimumHeight(),
				Math.min(maxHeight, Math.max(d1.getIntrinsicHeight(), d2.getIntrinsicHeight())));
		// Compute internal padding
		paddingLeft = getPaddingLeft();
		paddingRight = getPaddingRight();
		paddingTop = getPaddingTop();
		paddingBottom = getPaddingBottom();
		// The padding cached here is used by the draw methods, which run after measure. With
		// five stars and spacing 5 the width grows by 20 plus padding.
		w = w + paddingLeft + paddingRight + (maxRating - 1) * spacing;
		h = h + paddingTop + paddingBottom;
		// resolveSize lets an exact or smaller parent spec override the computed size.
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));

	}

	/**
	 * @param max The maximum progress value.
	 */
	public void setMax(final int max) {

		// The current progress is neither re-clamped nor redrawn.
		this.max = max;

	}

	/**
	 * @param maxRating The maximum rating point.
	 */
	public void setMaxRating(final int maxRating) {

		this.maxRating = maxRating;

	}

	/**
	 * @param progress The rating progress.
	 */
	public void setProgress(final int progress) {

		// Clamped only from above, so negative values are stored as given.
		this.progress = progress > max ? max : progress;
		invalidate();

	}

	/**
	 * @param spacing The spacing between the rating stars.
	 */
	public void setSpacing(final int spacing) {

		// Neither setSpacing nor setStep triggers layout or redraw.
		this.spacing = spacing;

	}

	/**
	 * @param step The step of the progress.
	 */
	public void setStep(final float step) {

		this.step = step;
		stepWidth = (int) (primaryWidth * step);

	}

}
