/*
 * Declares integer ID constants for custom view attributes, such as bubble, drawable, text,
 * rating, spacing and rounded-corner settings, so code can refer to each attribute by name.
 */
package com.lornebex.client;

public final class AttrRes {

	/**
	 * Declaration order does not follow the values here, since bubblePosition holds the lowest ID
	 * of this group. Every constant in the class has a distinct value, so no two names map to the
	 * same attribute.
	 */
	public static final int bubbleDrawable=0x7f010001;
	public static final int bubblePosition=0x7f010000;
	public static final int bubbleTextColor=0x7f010003;
	public static final int bubbleTextSize=0x7f010004;
	public static final int bublleText=0x7f010002;
	public static final int showBubble = 0x7f010005;
    public static final int drawableLeft=0x7f010006;
    public static final int drawablePadding=0x7f010007;
    public static final int background=0x7f010008;
    public static final int minHeight=0x7f010009;
    public static final int hint=0x7f01000a;
    public static final int textSize=0x7f01000b;
    public static final int textColor=0x7f01000c;
    public static final int primaryDrawable=0x7f01000d;
    public static final int secondaryDrawable=0x7f01000e;
    public static final int max=0x7f01000f;
    public static final int progress=0x7f010010;
    public static final int maxRating=0x7f010011;
    public static final int step=0x7f010012;
    public static final int spacing=0x7f010013;
    public static final int maxWidth=0x7f010014;
    public static final int maxHeight=0x7f010015;
    public static final int dividerWidth=0x7f010016;
    public static final int corner_radius=0x7f010017;
    public static final int border_width=0x7f010018;
    public static final int border_color=0x7f010019;
    public static final int round_background=0x7f01001a;
    public static final int is_oval=0x7f01001b;
}
