/*
 * Clips drawing to a path rebuilt from the current size each time it is used: an oval, or a
 * rectangle with the corner radius, inset by half the border width. onDraw clips the image to this
 * path and strokes the border on top. With round_background, draw clips the whole view, background
 * included.
 */
package com.lornebex.client.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lornebex.client.R;

/**
 * ImageView that shows its image inside rounded corners (or an oval, is_oval), with an optional
 * border (border_width, border_color). round_background clips the background too.
 */
public class RoundedImageView extends ImageView {

	private float cornerRadius;
	private final int borderWidth;
	private final boolean roundBackground;
	private final boolean oval;
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path outline = new Path();
	private final RectF bounds = new RectF();

	public RoundedImageView(Context context) {
		this(context, null);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyle, 0);
		cornerRadius = a.getDimensionPixelSize(R.styleable.RoundedImageView_corner_radius, 0);
		borderWidth = a.getDimensionPixelSize(R.styleable.RoundedImageView_border_width, 0);
		borderPaint.setColor(a.getColor(R.styleable.RoundedImageView_border_color, Color.BLACK));
		roundBackground = a.getBoolean(R.styleable.RoundedImageView_round_background, false);
		oval = a.getBoolean(R.styleable.RoundedImageView_is_oval, false);
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
	}

	/**
	 * The radius is in pixels, is ignored for ovals and takes effect on the next draw.
	 */
	public void setCornerRadius(int radius) {
		cornerRadius = radius;
		invalidate();
	}

	private Path outline() {
		// Half of the stroke falls inside the path, so insetting by half the border keeps the
		// whole line within the view. For example, a 4 px border on a 100 px square gives bounds
		// from 2 to 98.
		float inset = borderWidth / 2f;
		bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
		outline.reset();
		if (oval) {
			outline.addOval(bounds, Path.Direction.CW);
		} else {
			outline.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
		}
		return outline;
	}

	@Override
	public void draw(Canvas canvas) {
		if (!roundBackground) {
			super.draw(canvas);
			return;
		}
		int save = canvas.save();
		canvas.clipPath(outline());
		super.draw(canvas);
		canvas.restoreToCount(save);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int save = canvas.save();
		canvas.clipPath(outline());
		super.onDraw(canvas);
		canvas.restoreToCount(save);
		// The border is drawn after the restore, so the image clip does not cut the stroke itself.
		if (borderWidth > 0) {
			canvas.drawPath(outline(), borderPaint);
		}
	}
}
