package com.lornebex.client.config;

import com.lornebex.client.R;

/**
 * The guide pages, in the order GuideActivity shows them.
 */
public class DrawableIds {
	public static final int[] DRAWABLE_IDS = { R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3 };
}
