/*
 * Draws a badge on a radio button. After the normal button is painted, an optional bubble drawable
 * is placed at the upper right of the top compound drawable, and short text is centred inside it.
 * setShowBubble and setText change that state and invalidate the view so onDraw repaints.
 */
package com.lornebex.client.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.lornebex.client.R;

public class BubbleRadioButton extends RadioButton {

	private int gravity;
	private Drawable bubbleDrawable, compoundDrawable;
	private TextPaint textPaint;
	private String text;
	private int textColor, textSize;
	private Rect textBounds;
	private int bubbleSize;

	private boolean showBubble;

	public BubbleRadioButton(Context context) {
		this(context, null);
	}

	public BubbleRadioButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BubbleRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleRadioButton);
		gravity = a.getInt(0, 4);
		bubbleDrawable = a.getDrawable(1);
		CharSequence defaultText = a.getText(2);
		textColor = a.getColor(3, Color.BLACK);
		textSize = a.getDimensionPixelSize(4, 12);
		showBubble = a.getBoolean(5, false);
		a.recycle();
		textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(textSize);
		textPaint.setColor(textColor);
		textPaint.density = context.getResources().getDisplayMetrics().density;
		textBounds = new Rect();
		// "99" is measured once and these bounds centre any text in onDraw, so the centring is
		// based on a two-character width.
		textPaint.getTextBounds("99", 0, 2, textBounds);
		bubbleSize = (int) (Math.max(textBounds.width(), textBounds.height()) + 2 * 2 * textPaint.density + 0.5f);
		if (defaultText != null) {
			text = defaultText.toString();
		}
	}

	public boolean getShowBubble() {
		return showBubble;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (showBubble) {
			if (bubbleDrawable != null) {
				// The bubble's left edge is the right edge of the horizontally centred top
				// drawable minus half the bubble width. For example, a 200 px canvas, a 60 px
				// drawable and a 20 px bubble give 70 - 10 + 60 = 120.
				Rect dr = compoundDrawable.getBounds();
				// 偏移x
				int offsetX = (canvas.getWidth() - dr.width()) / 2 - bubbleDrawable.getIntrinsicWidth() / 2
						+ dr.width();

				bubbleDrawable.setBounds(offsetX, dr.top, offsetX + bubbleDrawable.getIntrinsicWidth(), dr.top
						+ bubbleDrawable.getIntrinsicHeight());
				bubbleDrawable.draw(canvas);
				// Draw text
				if (text != null) {
					Rect bubbleBounds = bubbleDrawable.getBounds();
					float x = bubbleBounds.left;
					float y = bubbleBounds.top;
					// Two characters are centred by the "99" width, and anything else by half of
					// it. A bubble 40 wide with text 20 wide gives an offset of 10 for two
					// characters and 15 otherwise.
					if (text.length() == 2) {
						x += (bubbleBounds.width() - textBounds.width()) / 2;
					} else {
						x += (bubbleBounds.width() - textBounds.width() / 2) / 2;
					}
					// drawText takes a baseline, so adding the text height and then half the spare
					// height centres the glyphs vertically.
					y += textBounds.height();
					y += (bubbleBounds.height() - textBounds.height()) / 2;
					canvas.drawText(text, x, y, textPaint);
				}

			}
		}
	}

	@Override
	public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
		super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
		// Only the top drawable is kept, as the anchor onDraw places the bubble against.
		compoundDrawable = top;
	}

	public void setShowBubble(boolean showBubble) {
		this.showBubble = showBubble;
		invalidate();
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

}
