/*
 * Groups a popup's window, rectangle, y offset, animation set and layout parameters with an
 * animating flag and an anchor view, all left unset by the empty constructor.
 */
package com.lornebex.client.ui.delivery.product;

import android.graphics.Rect;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;

/**
 * Base holder for popup window state.
 */
public class PopupWindowBase {
	protected int yOffset;
	protected Rect windowRect;

	protected AnimationSet animationSet;

	protected Window window;
	protected boolean animating;
	View anchorView;
	FrameLayout.LayoutParams layoutParams;
	protected PopupWindowBase() {
	}
}
