/*
 * Places the check box's button drawable within the whole view according to the view's gravity and
 * paints only that drawable. super.onDraw is not called, so the view's text is not drawn here.
 */
package com.lornebex.client.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;

public class CenterCheckBox extends CheckBox {

	private Drawable buttonDrawable;

	public CenterCheckBox(Context context) {
		super(context);
	}

	public CenterCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CenterCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (buttonDrawable != null) {
			int horizontalGravity = getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
			int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
			int height = buttonDrawable.getIntrinsicHeight();
			int width = buttonDrawable.getIntrinsicWidth();
			int l = 0;
			// Only CENTER_HORIZONTAL and RIGHT move the drawable, and any other horizontal gravity
			// leaves it at 0. A view 100 wide with a 40 px drawable centres it at 30.
			switch (horizontalGravity) {
				case Gravity.CENTER_HORIZONTAL:
					l = (getWidth() - width) / 2;
					break;
				case Gravity.RIGHT:
					l = getWidth() - width;
					break;
			}

			int r = l + width;
			int t = 0;
			switch (verticalGravity) {
				case Gravity.CENTER_VERTICAL:
					t = (getHeight() - height) / 2;
					break;
				case Gravity.BOTTOM:
					t = getHeight() - height;
					break;
			}
			int b = t + height;
			buttonDrawable.setBounds(l, t, r, b);
		}
		if (buttonDrawable != null) {
			final int scrollX = getScrollX();
			final int scrollY = getScrollY();

			// Translating by the scroll offset and back keeps the drawable fixed in the view when
			// its content is scrolled.
			if (scrollX == 0 && scrollY == 0) {
				buttonDrawable.draw(canvas);
			} else {
				canvas.translate(scrollX, scrollY);
				buttonDrawable.draw(canvas);
				canvas.translate(-scrollX, -scrollY);
			}
		}
	}

	@Override
	public void setButtonDrawable(Drawable drawable) {
		super.setButtonDrawable(drawable);
		buttonDrawable = drawable;
	}
}
