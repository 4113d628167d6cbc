/*
 * Holds one int constant per style or theme resource, for code to pass wherever the platform takes
 * a style ID, such as a theme or a text appearance. The values use the same packed format as the
 * layout constants but with 0x0a as the type byte, so 0x7f0a0000 is style entry 0. In two runs of
 * text_color fields, declaration order sorts names by character code while entry numbers follow
 * another order, so an ID cannot be found by counting lines. As compile-time constants, the values
 * are copied into each class that reads them.
 */
package com.lornebex.client;

/** R file.
<br/>First value: {@code 0x7f0a0000 /NoAnimationTheme}
*/
public final class UiStyleRes {
      /**
       * Entry 0; in decimal 2131361792. It has the same low 16 bits as the first layout constant,
       * 0x7f030000, and only the type byte (0x0a against 0x03) tells them apart, so a style ID
       * passed to a layout call refers to a different resource.
       */
      public static final int NoAnimationTheme = 0x7f0a0000;
      public static final int Theme_UPPay = 0x7f0a0001;
      public static final int WelcomActivityTheme = 0x7f0a0002;
      public static final int act_myrec_btn = 0x7f0a0003;
      public static final int act_myrec_dialog_text_apprearance01 = 0x7f0a0004;
      public static final int act_myrec_dialog_text_apprearance02 = 0x7f0a0005;
      public static final int act_myrec_list_empty_tv = 0x7f0a0006;
      public static final int act_myrec_text27_gray = 0x7f0a0007;
      public static final int act_myrec_text34_black = 0x7f0a0008;
      public static final int act_myrec_text34_orange = 0x7f0a0009;
      public static final int act_myrec_text38_black = 0x7f0a000a;
      public static final int ali_AlertDialog = 0x7f0a000b;
      /**
       * Entry 12 (0x0c). Up to text_color_black, each field's entry index equals its position
       * counted from the first field.
       */
      public static final int appTheme = 0x7f0a000c;
      public static final int big_black_text = 0x7f0a000d;
      public static final int big_btn = 0x7f0a000e;
      public static final int big_croci_text = 0x7f0a000f;
      public static final int big_green_text = 0x7f0a0010;
      public static final int big_red_text = 0x7f0a0011;
      public static final int big_text = 0x7f0a0012;
      public static final int br_red_bg = 0x7f0a0013;
      public static final int count_down = 0x7f0a0014;
      public static final int delete_btn_noradius = 0x7f0a0015;
      public static final int edt_phone = 0x7f0a0016;
      public static final int item_block = 0x7f0a0017;
      public static final int lottery_rule = 0x7f0a0018;
      public static final int magin_right_and_left = 0x7f0a0019;
      public static final int magin_right_and_left_28 = 0x7f0a001a;
      public static final int magin_right_and_left_px30 = 0x7f0a001b;
      public static final int marquee_textview = 0x7f0a001c;
      public static final int member_log_left = 0x7f0a001d;
      public static final int mer_list_iv = 0x7f0a001e;
      public static final int mer_main_radio = 0x7f0a001f;
      public static final int middle_black_text = 0x7f0a0020;
      public static final int middle_text = 0x7f0a0021;
      public static final int mini_text = 0x7f0a0022;
      /**
       * Entry 35 (0x23). The value is only an ID; the theme's attributes live in the resource
       * table and are read when a caller applies it.
       */
      public static final int myDialogTheme = 0x7f0a0023;
      public static final int noAnimation = 0x7f0a0024;
      public static final int normal_black_text = 0x7f0a0025;
      public static final int normal_croci_text = 0x7f0a0026;
      public static final int normal_gray_text = 0x7f0a0027;
      public static final int normal_light_gray_text = 0x7f0a0028;
      public static final int normal_orange_text = 0x7f0a0029;
      public static final int normal_red_text = 0x7f0a002a;
      public static final int normal_text = 0x7f0a002b;
      public static final int normal_white_text = 0x7f0a002c;
      public static final int pading_right_and_left = 0x7f0a002d;
      public static final int pading_right_and_left_px30 = 0x7f0a002e;
      public static final int popwin_anim_style = 0x7f0a002f;
      public static final int radioBtn_empty_btn = 0x7f0a0030;
      public static final int radioBtn_main_menu = 0x7f0a0031;
      public static final int radio_item = 0x7f0a0032;
      public static final int repeal_btn_noradius = 0x7f0a0033;
      public static final int repeal_btn_radius = 0x7f0a0034;
      public static final int staff_list_staff_item = 0x7f0a0035;
      public static final int sure_btn_noradius = 0x7f0a0036;
      public static final int sure_btn_noradius_strip = 0x7f0a0037;
      public static final int sure_btn_radius = 0x7f0a0038;
      public static final int svcoupon_child_item_face_money = 0x7f0a0039;
      public static final int svcoupon_child_item_last = 0x7f0a003a;
      public static final int svcoupon_child_item_money = 0x7f0a003b;
      public static final int svcoupon_child_item_title = 0x7f0a003c;
      public static final int svcoupon_detail_buy_bui = 0x7f0a003d;
      public static final int svcoupon_detail_buy_bui_top = 0x7f0a003e;
      public static final int svcoupon_detail_buy_face = 0x7f0a003f;
      public static final int svcoupon_detail_buy_info_tag = 0x7f0a0040;
      public static final int svcoupon_detail_buy_info_text = 0x7f0a0041;
      public static final int svcoupon_detail_buy_money = 0x7f0a0042;
      public static final int svcoupon_detail_buy_need = 0x7f0a0043;
      public static final int svcoupon_detail_buy_refund = 0x7f0a0044;
      public static final int svcoupon_detail_use_balance = 0x7f0a0045;
      public static final int svcoupon_detail_use_balance_tag = 0x7f0a0046;
      public static final int svcoupon_detail_use_svtitle = 0x7f0a0047;
      public static final int svcoupon_group_item_left = 0x7f0a0048;
      public static final int svcoupon_group_item_right = 0x7f0a0049;
      public static final int svcoupon_relocate_addr = 0x7f0a004a;
      public static final int text_black_hint_gray_px32 = 0x7f0a004b;
      /**
       * Entry 76 (0x4c), the last field whose index matches its position before the order breaks.
       * The next field jumps to 89.
       */
      public static final int text_color_black = 0x7f0a004c;
      /**
       * Entry 89 (0x59), 13 past the field above. The gap 0x4d to 0x58 belongs to the twelve
       * text_color_black_size fields declared further down. Names here sort by character code,
       * where '0' (0x30) comes before '_' (0x5f).
       */
      public static final int text_color_black010101 = 0x7f0a0059;
      public static final int text_color_black010101_size34 = 0x7f0a005a;
      public static final int text_color_black_32 = 0x7f0a005b;
      public static final int text_color_black_32_size30 = 0x7f0a005c;
      public static final int text_color_black_32_size32 = 0x7f0a005d;
      public static final int text_color_black_32_size34 = 0x7f0a005e;
      public static final int text_color_black_enabled_gray = 0x7f0a005f;
      public static final int text_color_black_enabled_gray_size32 = 0x7f0a0060;
      /**
       * Entry 77 (0x4d), directly after text_color_black in ID order though eight fields lower in
       * the file. The twelve size fields take 77 to 88, size24 through size52.
       */
      public static final int text_color_black_size24 = 0x7f0a004d;
      public static final int text_color_black_size26 = 0x7f0a004e;
      public static final int text_color_black_size28 = 0x7f0a004f;
      public static final int text_color_black_size30 = 0x7f0a0050;
      public static final int text_color_black_size32 = 0x7f0a0051;
      public static final int text_color_black_size34 = 0x7f0a0052;
      public static final int text_color_black_size36 = 0x7f0a0053;
      public static final int text_color_black_size38 = 0x7f0a0054;
      public static final int text_color_black_size40 = 0x7f0a0055;
      public static final int text_color_black_size42 = 0x7f0a0056;
      public static final int text_color_black_size46 = 0x7f0a0057;
      public static final int text_color_black_size52 = 0x7f0a0058;
      public static final int text_color_blue = 0x7f0a0061;
      /**
       * Entry 103 (0x67). In ID order the blue run is text_color_blue 97, size28 to size36 at 98
       * to 102, then enabled_gray at 103 and enabled_gray_size32 at 104. The declared order
       * differs.
       */
      public static final int text_color_blue_enabled_gray = 0x7f0a0067;
      public static final int text_color_blue_enabled_gray_size32 = 0x7f0a0068;
      public static final int text_color_blue_size28 = 0x7f0a0062;
      public static final int text_color_blue_size30 = 0x7f0a0063;
      public static final int text_color_blue_size32 = 0x7f0a0064;
      public static final int text_color_blue_size34 = 0x7f0a0065;
      public static final int text_color_blue_size36 = 0x7f0a0066;
      /**
       * Entry 105 (0x69), which equals this field's position again. The two out-of-order runs
       * above only permute entries 77 to 104 among themselves.
       */
      public static final int text_color_golden = 0x7f0a0069;
      public static final int text_color_golden_size56 = 0x7f0a006a;
      public static final int text_color_gray = 0x7f0a006b;
      public static final int text_color_gray_size22 = 0x7f0a006c;
      public static final int text_color_gray_size24 = 0x7f0a006d;
      public static final int text_color_gray_size26 = 0x7f0a006e;
      public static final int text_color_gray_size28 = 0x7f0a006f;
      public static final int text_color_gray_size30 = 0x7f0a0070;
      public static final int text_color_gray_size32 = 0x7f0a0071;
      public static final int text_color_gray_size34 = 0x7f0a0072;
      public static final int text_color_gray_size36 = 0x7f0a0073;
      public static final int text_color_gray_size46 = 0x7f0a0074;
      public static final int text_color_gray_size_px32 = 0x7f0a0075;
      public static final int text_color_green = 0x7f0a0076;
      public static final int text_color_green_size30 = 0x7f0a0077;
      public static final int text_color_orange = 0x7f0a0078;
      public static final int text_color_orange_size28 = 0x7f0a0079;
      public static final int text_color_orange_size30 = 0x7f0a007a;
      public static final int text_color_orange_size32 = 0x7f0a007b;
      public static final int text_color_orange_size34 = 0x7f0a007c;
      public static final int text_color_orange_size36 = 0x7f0a007d;
      public static final int text_color_orange_size40 = 0x7f0a007e;
      public static final int text_color_orange_size42 = 0x7f0a007f;
      public static final int text_color_orange_size44 = 0x7f0a0080;
      public static final int text_color_orange_size46 = 0x7f0a0081;
      public static final int text_color_orange_size48 = 0x7f0a0082;
      public static final int text_color_orange_size50 = 0x7f0a0083;
      public static final int text_color_orange_size56 = 0x7f0a0084;
      public static final int text_color_orange_size78 = 0x7f0a0085;
      public static final int text_color_red = 0x7f0a0086;
      public static final int text_color_red_size28 = 0x7f0a0087;
      public static final int text_color_red_size32 = 0x7f0a0088;
      public static final int text_color_red_size34 = 0x7f0a0089;
      public static final int text_color_red_size36 = 0x7f0a008a;
      public static final int text_color_red_size38 = 0x7f0a008b;
      public static final int text_color_red_size42 = 0x7f0a008c;
      public static final int text_color_red_size48 = 0x7f0a008d;
      public static final int text_color_white = 0x7f0a008e;
      /**
       * Entry 143 (0x8f). Character order puts size100 before size22 because '1' sorts before '2',
       * not because of its number.
       */
      public static final int text_color_white_size100 = 0x7f0a008f;
      public static final int text_color_white_size22 = 0x7f0a0090;
      public static final int text_color_white_size24 = 0x7f0a0091;
      /**
       * Entry 154 (0x9a), after size60 at 153 (0x99). In ID order, white_size28 at 0x92 follows
       * white_size24 at 0x91, and size26 comes last in the white run.
       */
      public static final int text_color_white_size26 = 0x7f0a009a;
      public static final int text_color_white_size28 = 0x7f0a0092;
      public static final int text_color_white_size30 = 0x7f0a0093;
      public static final int text_color_white_size32 = 0x7f0a0094;
      public static final int text_color_white_size34 = 0x7f0a0095;
      public static final int text_color_white_size38 = 0x7f0a0096;
      public static final int text_color_white_size40 = 0x7f0a0097;
      public static final int text_color_white_size56 = 0x7f0a0098;
      public static final int text_color_white_size60 = 0x7f0a0099;
      /**
       * Entry 155 (0x9b), which matches this field's position; from here to the end, index and
       * position agree.
       */
      public static final int text_color_yellow = 0x7f0a009b;
      public static final int text_color_yellow_size30 = 0x7f0a009c;
      public static final int text_color_yellow_size32 = 0x7f0a009d;
      public static final int text_size_px28 = 0x7f0a009e;
      public static final int text_size_px28_gray = 0x7f0a009f;
      public static final int text_size_px30 = 0x7f0a00a0;
      public static final int text_size_px30_blue = 0x7f0a00a1;
      public static final int text_size_px30_gray = 0x7f0a00a2;
      public static final int text_size_px30_mbebebe = 0x7f0a00a3;
      public static final int text_size_px32 = 0x7f0a00a4;
      public static final int text_size_px32_gray = 0x7f0a00a5;
      public static final int text_size_px34 = 0x7f0a00a6;
      public static final int text_size_px34_black = 0x7f0a00a7;
      public static final int text_size_px34_gray = 0x7f0a00a8;
      public static final int tv_black_282828_size28_singline = 0x7f0a00a9;
      /**
       * The name ends in an underscore, and callers must use it exactly that way. Its value is
       * entry 170 (0xaa).
       */
      public static final int tv_black_282828_size34_ = 0x7f0a00aa;
      public static final int tv_size26 = 0x7f0a00ab;
      public static final int tv_size26_singline = 0x7f0a00ac;
      public static final int tv_size26_singline_blue = 0x7f0a00ad;
      public static final int tv_size30 = 0x7f0a00ae;
      public static final int tv_size30_singline = 0x7f0a00af;
      public static final int tv_size30_singline_blue = 0x7f0a00b0;
      public static final int tv_size30_singline_gray = 0x7f0a00b1;
      public static final int tv_size30_singline_orange = 0x7f0a00b2;
      public static final int tv_size32_singline = 0x7f0a00b3;
      public static final int tv_size32_singline_gray = 0x7f0a00b4;
      public static final int tv_size34_singline = 0x7f0a00b5;
      public static final int tv_size38_singline = 0x7f0a00b6;
      public static final int tv_size38_singline_white = 0x7f0a00b7;
      public static final int user_info_btn = 0x7f0a00b8;
      public static final int user_info_item = 0x7f0a00b9;
      public static final int user_info_item_head = 0x7f0a00ba;
      public static final int user_info_item_margin = 0x7f0a00bb;
      public static final int user_info_item_top = 0x7f0a00bc;
      public static final int user_info_radio = 0x7f0a00bd;
      /**
       * The last field is entry 190 (0xbe). The 191 fields fill entries 0 to 190 with no gap and
       * no repeat, even though three runs above are declared out of ID order.
       */
      public static final int withdraw_deposit_item_margin = 0x7f0a00be;
}
