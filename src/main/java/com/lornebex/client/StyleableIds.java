/*
 * Holds one int array of ids per view type, each followed by index constants with the same prefix
 * that point at positions in that array. In every group the indices are distinct and cover the
 * array exactly, so each entry has one name and no index runs past the end.
 */
package com.lornebex.client;

public final class StyleableIds {
  /**
   * Six entries, addressed by the six BubbleRadioButton_ indices 0 to 5; the entries are in
   * ascending order, and moving one means renumbering the constant that names it.
   */
  public static final int[] BubbleRadioButton = {
      0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005
  };
  public static final int BubbleRadioButton_bubbleDrawable = 1;
  public static final int BubbleRadioButton_bubblePosition = 0;
  public static final int BubbleRadioButton_bubbleTextColor = 3;
  public static final int BubbleRadioButton_bubbleTextSize = 4;
  public static final int BubbleRadioButton_bublleText = 2;
  public static final int BubbleRadioButton_showBubble = 5;
  /**
   * Seven entries for ClearableEditText, indexed 0 to 6; for example ClearableEditText_textColor =
   * 6 points at the last one.
   */
  public static final int[] ClearableEditText = {
      0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c
  };
  public static final int ClearableEditText_background = 2;
  public static final int ClearableEditText_drawableLeft = 0;
  public static final int ClearableEditText_drawablePadding = 1;
  public static final int ClearableEditText_hint = 4;
  public static final int ClearableEditText_minHeight = 3;
  public static final int ClearableEditText_textColor = 6;
  public static final int ClearableEditText_textSize = 5;
  /**
   * Nine entries, so FlexibleRatingBar_maxHeight = 8 is the highest valid index.
   */
  public static final int[] FlexibleRatingBar = {
      0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015
  };
  public static final int FlexibleRatingBar_max = 2;
  public static final int FlexibleRatingBar_maxHeight = 8;
  public static final int FlexibleRatingBar_maxRating = 4;
  public static final int FlexibleRatingBar_maxWidth = 7;
  public static final int FlexibleRatingBar_primaryDrawable = 0;
  public static final int FlexibleRatingBar_progress = 3;
  public static final int FlexibleRatingBar_secondaryDrawable = 1;
  public static final int FlexibleRatingBar_spacing = 6;
  public static final int FlexibleRatingBar_step = 5;
  /**
   * Four entries; indices 0 to 2 carry the android_ prefix and dividerWidth takes 3, following the
   * array's ascending order.
   */
  public static final int[] HorizontalListView = {
      0x010100e0, 0x01010129, 0x010103a5, 0x7f010016
  };
  public static final int HorizontalListView_android_divider = 1;
  public static final int HorizontalListView_android_fadingEdgeLength = 0;
  public static final int HorizontalListView_android_requiresFadingEdge = 2;
  public static final int HorizontalListView_dividerWidth = 3;
  public static final int[] RoundedImageView = {
      0x0101011d, 0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b
  };
  public static final int RoundedImageView_android_scaleType = 0;
  public static final int RoundedImageView_border_color = 3;
  public static final int RoundedImageView_border_width = 2;
  public static final int RoundedImageView_corner_radius = 1;
  public static final int RoundedImageView_is_oval = 5;
  public static final int RoundedImageView_round_background = 4;
}
