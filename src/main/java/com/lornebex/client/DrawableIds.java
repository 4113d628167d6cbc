/*
 * Maps each name to a fixed int so that other code can refer to a value by name instead of writing
 * the raw number. Every value has the upper half 0x7f02. The lower half starts at 0x0000 and rises
 * by one for each name down the list, and the names are sorted alphabetically. menu_divider is the
 * single exception: it holds 0x0218, past the end of the run. There are no methods, no state and
 * no required call order; every field is a compile-time constant.
 */
package com.lornebex.client;

/**
 * The class is final, so it cannot be subclassed. No constructor is written, so Java supplies a
 * public no-argument one, but an instance would hold nothing because every member is static. Each
 * field is a static final int set from a literal, which makes it a constant expression. Callers
 * may use these fields as switch case labels or annotation values. javac copies the number into
 * each caller's bytecode rather than reading this class at run time, so a changed value only
 * reaches callers that are recompiled.
 */
public final class DrawableIds {
    /**
     * This entry is the base of the sequence, with low half 0x0000; each following field adds one.
     * Above menu_divider, a field's low half therefore equals its zero-based position in the list.
     * For example, ali_title is the fifteenth entry, position 14, which gives 0x7f02000e.
     */
    public static final int about_logo = 0x7f020000;
    /**
     * A name that extends another name is still its own field with its own number. add_bankcard is
     * 0x7f020001 and add_bankcard_bg is 0x7f020002, so a comparison against one never matches the
     * other.
     */
    public static final int add_bankcard = 0x7f020001;
    public static final int add_bankcard_bg = 0x7f020002;
    /**
     * The seven ali_dialog_ fields form one unbroken run, 0x7f020003 through 0x7f020009, because
     * alphabetical order keeps a shared prefix together. Adding a name inside this run while
     * keeping the one-step pattern would push every later low half up by one, including the values
     * that callers have already compiled in.
     */
    public static final int ali_dialog_bg_click = 0x7f020003;
    public static final int ali_dialog_bg_normal = 0x7f020004;
    public static final int ali_dialog_button_colorlist = 0x7f020005;
    public static final int ali_dialog_button_submit = 0x7f020006;
    public static final int ali_dialog_cut_line = 0x7f020007;
    public static final int ali_dialog_split_h = 0x7f020008;
    public static final int ali_dialog_split_v = 0x7f020009;
    public static final int ali_popup_bg = 0x7f02000a;
    public static final int ali_refresh = 0x7f02000b;
    public static final int ali_refresh_button = 0x7f02000c;
    public static final int ali_refresh_push = 0x7f02000d;
    public static final int ali_title = 0x7f02000e;
    public static final int ali_title_background = 0x7f02000f;
    /**
     * Names are ordered by character code, and '_' (0x5F) sorts before any lowercase letter. So
     * every arrow_ name, 0x7f020010 through 0x7f020016, comes before arrows_down and arrows_top,
     * which take 0x7f020017 and 0x7f020018.
     */
    public static final int arrow_down = 0x7f020010;
    public static final int arrow_down_write = 0x7f020011;
    public static final int arrow_left = 0x7f020012;
    public static final int arrow_left_pressed = 0x7f020013;
    public static final int arrow_news_right = 0x7f020014;
    public static final int arrow_up = 0x7f020015;
    public static final int arrow_white_up = 0x7f020016;
    public static final int arrows_down = 0x7f020017;
    public static final int arrows_top = 0x7f020018;
    public static final int assessment_rating = 0x7f020019;
    public static final int assessment_rating_blank = 0x7f02001a;
    public static final int assessment_rating_draw = 0x7f02001b;
    public static final int background = 0x7f02001c;
    public static final int bank_card_green = 0x7f02001d;
    public static final int bank_card_yellow = 0x7f02001e;
    /**
     * banner, banner_is_gz and banner_no_gz are three distinct values: 0x7f02001f, 0x7f020020 and
     * 0x7f020021. A check for one of them matches only that field.
     */
    public static final int banner = 0x7f02001f;
    public static final int banner_is_gz = 0x7f020020;
    public static final int banner_no_gz = 0x7f020021;
    public static final int bg_dlg_coupon_list = 0x7f020022;
    public static final int bg_dlg_coupon_title = 0x7f020023;
    public static final int bg_dlg_coupon_title_small = 0x7f020024;
    public static final int bg_edt_search = 0x7f020025;
    public static final int bg_lottery = 0x7f020026;
    public static final int bg_lottery_bingo = 0x7f020027;
    public static final int bg_lottery_plane = 0x7f020028;
    public static final int bg_mer_list_item_close = 0x7f020029;
    public static final int bg_takeout_type = 0x7f02002a;
    public static final int bg_text = 0x7f02002b;
    public static final int bg_tv_diagonal = 0x7f02002c;
    public static final int bg_white_dash_frame = 0x7f02002d;
    public static final int blue_bg_border_noradius = 0x7f02002e;
    public static final int blue_bg_border_radius = 0x7f02002f;
    public static final int bottom_line_stored_coupon_locate = 0x7f020030;
    public static final int btn_bg_white_radius = 0x7f020031;
    public static final int btn_indentsearch_normal = 0x7f020032;
    public static final int btn_indentsearch_pressed = 0x7f020033;
    public static final int btn_negative_pressed = 0x7f020034;
    public static final int btn_negative_selector = 0x7f020035;
    public static final int btn_positive_pressed = 0x7f020036;
    public static final int btn_positive_selector = 0x7f020037;
    public static final int btn_search_normal = 0x7f020038;
    public static final int btn_search_pressed = 0x7f020039;
    public static final int btn_type_delivery_red = 0x7f02003a;
    public static final int btn_type_mgr = 0x7f02003b;
    public static final int btn_type_mgr_pressed = 0x7f02003c;
    public static final int card_gray_bg = 0x7f02003d;
    public static final int card_logo_blue = 0x7f02003e;
    public static final int card_small_bg_blue = 0x7f02003f;
    public static final int cart_icon = 0x7f020040;
    public static final int cart_icon_pressed = 0x7f020041;
    public static final int check_in = 0x7f020042;
    public static final int clean_btn_bg = 0x7f020043;
    public static final int clear_icon = 0x7f020044;
    public static final int collect_heart = 0x7f020045;
    public static final int confirming_icon = 0x7f020046;
    public static final int control_paswd_selector = 0x7f020047;
    public static final int count_down_bg = 0x7f020048;
    public static final int coupon_background_blue = 0x7f020049;
    public static final int coupon_background_green = 0x7f02004a;
    public static final int coupon_background_red = 0x7f02004b;
    public static final int coupon_background_red_values = 0x7f02004c;
    public static final int coupon_bg_left_green = 0x7f02004d;
    public static final int coupon_bg_right_green = 0x7f02004e;
    public static final int coupon_use_yellow_2 = 0x7f02004f;
    public static final int coupon_use_yellow_repeat_2 = 0x7f020050;
    public static final int current_city_icon = 0x7f020051;
    public static final int default_black_clicked_blue = 0x7f020052;
    /**
     * The digits in these names sort as text, not as numbers, but here both orders agree. The
     * suffixes 110lan, 136, 142lan, 150, 172 and 330lan map in that order to 0x7f020053 through
     * 0x7f020058, one step apart.
     */
    public static final int default_pic_110lan = 0x7f020053;
    public static final int default_pic_136 = 0x7f020054;
    public static final int default_pic_142lan = 0x7f020055;
    public static final int default_pic_150 = 0x7f020056;
    public static final int default_pic_172 = 0x7f020057;
    public static final int default_pic_330lan = 0x7f020058;
    public static final int delete_btn_bg_border_noradius = 0x7f020059;
    public static final int delete_nav_seletor = 0x7f02005a;
    public static final int delete_normal = 0x7f02005b;
    public static final int delete_presssed = 0x7f02005c;
    public static final int delivery_closed = 0x7f02005d;
    public static final int delivery_completed = 0x7f02005e;
    public static final int delivery_have_orders = 0x7f02005f;
    public static final int delivery_list_checked = 0x7f020060;
    public static final int delivery_mer_list_item = 0x7f020061;
    public static final int delivery_mer_list_item_line = 0x7f020062;
    public static final int delivery_search_edit_backgroud = 0x7f020063;
    public static final int delivery_sending = 0x7f020064;
    public static final int delivery_waitfor_orders = 0x7f020065;
    public static final int delivery_waitfor_payment = 0x7f020066;
    public static final int dialg_close_icon = 0x7f020067;
    public static final int dialog_gray_bg = 0x7f020068;
    public static final int dialog_reserve_exit_bg = 0x7f020069;
    public static final int dialog_white_bg = 0x7f02006a;
    /**
     * For any field v in this class, v >>> 16 gives 0x7f02 (32514) and v & 0xFFFF gives the low
     * half. For divider that low half is 0x6b, which is 107, its zero-based position in the list.
     */
    public static final int divider = 0x7f02006b;
    public static final int driver = 0x7f02006c;
    public static final int edit_ads_default = 0x7f02006d;
    public static final int edit_ads_presses = 0x7f02006e;
    public static final int edit_blue_underline_bg = 0x7f02006f;
    public static final int evaluate_delivery_button_selected = 0x7f020070;
    public static final int evaluate_delivery_button_selector = 0x7f020071;
    public static final int evaluate_delivery_button_unselected = 0x7f020072;
    public static final int exit_backgroud_selector = 0x7f020073;
    public static final int fail = 0x7f020074;
    public static final int favorable_modify_img = 0x7f020075;
    public static final int free = 0x7f020076;
    public static final int get_coupon_default = 0x7f020077;
    public static final int get_coupon_hover = 0x7f020078;
    public static final int get_coupon_selector = 0x7f020079;
    public static final int gray_btn_bg_radius = 0x7f02007a;
    public static final int gray_stroke = 0x7f02007b;
    public static final int green_bg_radius = 0x7f02007c;
    /**
     * guide_1, guide_2 and guide_3 are consecutive at 0x7f02007d, 0x7f02007e and 0x7f02007f, and
     * guide_finish follows at 0x7f020080. Going from 0x7f to 0x80 in the lowest byte is just the
     * next integer; the sign bit of the int is not involved.
     */
    public static final int guide_1 = 0x7f02007d;
    public static final int guide_2 = 0x7f02007e;
    public static final int guide_3 = 0x7f02007f;
    public static final int guide_finish = 0x7f020080;
    public static final int head_icon = 0x7f020081;
    public static final int head_icon_default = 0x7f020082;
    public static final int home_deliver_icon = 0x7f020083;
    public static final int home_page_pay = 0x7f020084;
    public static final int home_wifi_icon = 0x7f020085;
    public static final int homepage_icon_normal = 0x7f020086;
    public static final int homepage_icon_selected = 0x7f020087;
    public static final int ic_add_protuct = 0x7f020088;
    public static final int ic_broadcast = 0x7f020089;
    public static final int ic_clear = 0x7f02008a;
    public static final int ic_collect = 0x7f02008b;
    public static final int ic_collect_pressed = 0x7f02008c;
    public static final int ic_consume_last = 0x7f02008d;
    public static final int ic_consume_pass = 0x7f02008e;
    public static final int ic_coupon = 0x7f02008f;
    public static final int ic_coupon_bg = 0x7f020090;
    public static final int ic_coupon_left = 0x7f020091;
    public static final int ic_coupon_red = 0x7f020092;
    public static final int ic_coupon_right = 0x7f020093;
    public static final int ic_del = 0x7f020094;
    public static final int ic_deliver = 0x7f020095;
    public static final int ic_deliver_dis = 0x7f020096;
    public static final int ic_delivery_history_clear = 0x7f020097;
    public static final int ic_deliveryman = 0x7f020098;
    public static final int ic_down = 0x7f020099;
    public static final int ic_down_bold = 0x7f02009a;
    public static final int ic_header_view_search = 0x7f02009b;
    public static final int ic_heart_collection_checked = 0x7f02009c;
    public static final int ic_heart_collection_default = 0x7f02009d;
    public static final int ic_hot = 0x7f02009e;
    public static final int ic_indent = 0x7f02009f;
    public static final int ic_indent_dis = 0x7f0200a0;
    public static final int ic_info = 0x7f0200a1;
    public static final int ic_info_hover = 0x7f0200a2;
    public static final int ic_info_selector = 0x7f0200a3;
    /**
     * Logs and debuggers show these values in decimal. The base 0x7f020000 is 2130837504, so
     * ic_launcher at 0x7f0200a4 prints as 2130837504 + 164 = 2130837668. The top byte 0x7f leaves
     * the sign bit clear, so every value here is positive.
     */
    public static final int ic_launcher = 0x7f0200a4;
    public static final int ic_locate_stored_coupon = 0x7f0200a5;
    public static final int ic_location_top_white = 0x7f0200a6;
    public static final int ic_lottery_bingo_tittle = 0x7f0200a7;
    public static final int ic_lottery_nopass = 0x7f0200a8;
    public static final int ic_lottery_noreward = 0x7f0200a9;
    public static final int ic_lottery_numless = 0x7f0200aa;
    public static final int ic_member_dot = 0x7f0200ab;
    public static final int ic_member_doted = 0x7f0200ac;
    public static final int ic_menu = 0x7f0200ad;
    public static final int ic_mer = 0x7f0200ae;
    public static final int ic_mer_delivery = 0x7f0200af;
    public static final int ic_mer_top = 0x7f0200b0;
    public static final int ic_merchant_level = 0x7f0200b1;
    public static final int ic_merchant_level_light = 0x7f0200b2;
    public static final int ic_msg = 0x7f0200b3;
    public static final int ic_mydelivery_detail_man_location = 0x7f0200b4;
    public static final int ic_mydelivery_detail_reminder = 0x7f0200b5;
    public static final int ic_myrec_tip = 0x7f0200b6;
    public static final int ic_one_day = 0x7f0200b7;
    public static final int ic_one_hour = 0x7f0200b8;
    /**
     * The four ic_pay_ fields run from 0x7f0200b9 to 0x7f0200bc in name order. Their numbers come
     * only from their position in the alphabet, not from any grouping by meaning.
     */
    public static final int ic_pay_alipay = 0x7f0200b9;
    public static final int ic_pay_ok = 0x7f0200ba;
    public static final int ic_pay_unionpay = 0x7f0200bb;
    public static final int ic_pay_wechat = 0x7f0200bc;
    public static final int ic_pick_open = 0x7f0200bd;
    /**
     * A trailing underscore makes a separate field. ic_plus is 0x7f0200be and ic_plus_ is
     * 0x7f0200bf. A shorter name sorts before any longer name that starts with it, so each
     * underscored form comes right after its plain form. ic_plus_press and ic_plus_press_ then
     * follow at 0x7f0200c0 and 0x7f0200c1.
     */
    public static final int ic_plus = 0x7f0200be;
    public static final int ic_plus_ = 0x7f0200bf;
    public static final int ic_plus_press = 0x7f0200c0;
    public static final int ic_plus_press_ = 0x7f0200c1;
    public static final int ic_product_add = 0x7f0200c2;
    public static final int ic_pulltorefresh_arrow = 0x7f0200c3;
    public static final int ic_rebate = 0x7f0200c4;
    public static final int ic_rebate_now = 0x7f0200c5;
    public static final int ic_recom = 0x7f0200c6;
    public static final int ic_reload = 0x7f0200c7;
    public static final int ic_rename = 0x7f0200c8;
    public static final int ic_rmb = 0x7f0200c9;
    public static final int ic_rmb_dis = 0x7f0200ca;
    public static final int ic_search_big = 0x7f0200cb;
    public static final int ic_shopping_cart_gray = 0x7f0200cc;
    public static final int ic_shopping_cart_red = 0x7f0200cd;
    public static final int ic_shopping_cart_white = 0x7f0200ce;
    public static final int ic_shoppingcart_cant_check = 0x7f0200cf;
    public static final int ic_shoppingcart_check = 0x7f0200d0;
    public static final int ic_shoppingcart_checked = 0x7f0200d1;
    public static final int ic_shoppingcart_delete = 0x7f0200d2;
    public static final int ic_shoppingcart_empty = 0x7f0200d3;
    public static final int ic_shoppingcart_scrapup = 0x7f0200d4;
    public static final int ic_sub = 0x7f0200d5;
    public static final int ic_sub_press = 0x7f0200d6;
    public static final int ic_svcoupon_collapse = 0x7f0200d7;
    public static final int ic_svcoupon_detail_buy_refund = 0x7f0200d8;
    public static final int ic_svcoupon_expand = 0x7f0200d9;
    public static final int ic_svcoupon_locate = 0x7f0200da;
    public static final int ic_svcoupon_relocate_normal = 0x7f0200db;
    public static final int ic_svcoupon_relocate_press = 0x7f0200dc;
    public static final int ic_takeout = 0x7f0200dd;
    public static final int ic_takeout_default = 0x7f0200de;
    public static final int ic_type_mgr = 0x7f0200df;
    public static final int ic_up = 0x7f0200e0;
    public static final int ic_up_bold = 0x7f0200e1;
    public static final int ic_vip = 0x7f0200e2;
    public static final int ic_vip_dis = 0x7f0200e3;
    public static final int ic_warning = 0x7f0200e4;
    public static final int ic_yhq = 0x7f0200e5;
    public static final int ic_yhq_dis = 0x7f0200e6;
    public static final int icon_binding = 0x7f0200e7;
    public static final int icon_buy_value_coupon = 0x7f0200e8;
    public static final int icon_can_not_get_coupon = 0x7f0200e9;
    public static final int icon_coupon_cash = 0x7f0200ea;
    public static final int icon_coupon_send = 0x7f0200eb;
    public static final int icon_coupon_values = 0x7f0200ec;
    public static final int icon_eyes_checked = 0x7f0200ed;
    public static final int icon_eyes_default = 0x7f0200ee;
    public static final int icon_gcoding = 0x7f0200ef;
    public static final int icon_pay_gray = 0x7f0200f0;
    public static final int icon_pay_green = 0x7f0200f1;
    public static final int icon_refresh_white = 0x7f0200f2;
    public static final int icon_right_arrows_blue = 0x7f0200f3;
    public static final int icon_select_invoice = 0x7f0200f4;
    public static final int icon_select_phone_checked = 0x7f0200f5;
    public static final int icon_select_phone_default = 0x7f0200f6;
    public static final int icon_value_coupon_runout = 0x7f0200f7;
    public static final int image_shape = 0x7f0200f8;
    public static final int indent_affirming = 0x7f0200f9;
    public static final int indent_cancel = 0x7f0200fa;
    public static final int indent_failure = 0x7f0200fb;
    public static final int indent_manage_bg_selector = 0x7f0200fc;
    public static final int indent_manage_down = 0x7f0200fd;
    public static final int indent_manage_textcolor_selector = 0x7f0200fe;
    public static final int indent_option_choose_seat = 0x7f0200ff;
    public static final int indent_option_popbg = 0x7f020100;
    public static final int indent_option_refresh = 0x7f020101;
    public static final int indent_option_search = 0x7f020102;
    /**
     * Name order alone fixes these numbers. indent_pay_deposit_normal, _press and _selector take
     * 0x7f020103 through 0x7f020105. The indent_pay_ trio without "deposit" follows at 0x7f020106
     * through 0x7f020108, because "deposit" sorts before "normal".
     */
    public static final int indent_pay_deposit_normal = 0x7f020103;
    public static final int indent_pay_deposit_press = 0x7f020104;
    public static final int indent_pay_deposit_selector = 0x7f020105;
    public static final int indent_pay_normal = 0x7f020106;
    public static final int indent_pay_press = 0x7f020107;
    public static final int indent_pay_selector = 0x7f020108;
    public static final int indent_succeed = 0x7f020109;
    public static final int indent_success_wait = 0x7f02010a;
    public static final int indent_title_left_normol = 0x7f02010b;
    public static final int indent_title_left_press = 0x7f02010c;
    public static final int indent_title_left_selector = 0x7f02010d;
    public static final int indent_title_right_normol = 0x7f02010e;
    public static final int indent_title_right_press = 0x7f02010f;
    public static final int indent_title_right_selector = 0x7f020110;
    public static final int indent_to_shop = 0x7f020111;
    public static final int indent_wait = 0x7f020112;
    public static final int indent_waiting_to_pay = 0x7f020113;
    /**
     * index_dot_gray is 0x7f020114 and index_dot_white is 0x7f020115. The two are adjacent only
     * because 'g' sorts before 'w' and no other name falls between them.
     */
    public static final int index_dot_gray = 0x7f020114;
    public static final int index_dot_white = 0x7f020115;
    public static final int input_control_bg_border_radius = 0x7f020116;
    public static final int item_block_bg_selector = 0x7f020117;
    public static final int item_block_bg_selector_bottom = 0x7f020118;
    public static final int item_block_bg_selector_nodivider = 0x7f020119;
    public static final int item_block_bg_selector_top = 0x7f02011a;
    public static final int item_block_bg_selector_transparent_nodivider = 0x7f02011b;
    public static final int item_block_normal_bg = 0x7f02011c;
    public static final int item_block_normal_bottom_divider = 0x7f02011d;
    public static final int item_block_normal_top_divider = 0x7f02011e;
    public static final int item_block_press_bg = 0x7f02011f;
    public static final int item_delivery_grid_background = 0x7f020120;
    public static final int item_delivery_grid_background_pressed = 0x7f020121;
    public static final int item_delivery_grid_background_selector = 0x7f020122;
    public static final int item_shoppingcart_list_checktor = 0x7f020123;
    public static final int kabao_blue = 0x7f020124;
    public static final int left_bold = 0x7f020125;
    public static final int line_portrait = 0x7f020126;
    public static final int list_mer_type_mgr_selector = 0x7f020127;
    public static final int loading_bg_blue = 0x7f020128;
    public static final int localed_addr = 0x7f020129;
    /**
     * location_refresh, location_refresh_pressed and location_refresh_unnable take 0x7f02012a,
     * 0x7f02012b and 0x7f02012c. The plain name comes first because it is a prefix of the other
     * two.
     */
    public static final int location_refresh = 0x7f02012a;
    public static final int location_refresh_pressed = 0x7f02012b;
    public static final int location_refresh_unnable = 0x7f02012c;
    public static final int location_white = 0x7f02012d;
    public static final int lodding_bg = 0x7f02012e;
    public static final int login_bg = 0x7f02012f;
    public static final int lottery_immediately_default = 0x7f020130;
    public static final int lottery_immediately_hover = 0x7f020131;
    public static final int lottery_selector = 0x7f020132;
    public static final int lottery_top_icon = 0x7f020133;
    public static final int main_menu_homepage = 0x7f020134;
    public static final int main_menu_mer = 0x7f020135;
    public static final int main_menu_my = 0x7f020136;
    public static final int main_menu_nearby = 0x7f020137;
    public static final int main_menu_text_color = 0x7f020138;
    public static final int main_menu_type = 0x7f020139;
    /**
     * member_icon, at 0x7f02013a, is the last field whose low half still equals its zero-based
     * position (314) in the list.
     */
    public static final int member_icon = 0x7f02013a;
    /**
     * This is the one entry that breaks the count. By name it sits between member_icon
     * (0x7f02013a) and menu_icon (0x7f02013b), yet it holds 0x7f020218, one past xlistview_arrow,
     * the last field in the file. Its number therefore cannot be predicted from where it sits;
     * read it as written.
     */
    public static final int menu_divider = 0x7f020218;
    /**
     * From here to the end of the list, a field's low half is its zero-based position minus one,
     * because menu_divider takes no number from this slot. menu_icon is at position 316 and gets
     * 0x13b, which is 315.
     */
    public static final int menu_icon = 0x7f02013b;
    public static final int mer_address = 0x7f02013c;
    public static final int mer_connected = 0x7f02013d;
    public static final int mer_details_address = 0x7f02013e;
    public static final int mer_details_phone = 0x7f02013f;
    public static final int mer_ding = 0x7f020140;
    public static final int mer_discount = 0x7f020141;
    public static final int mer_history_delete = 0x7f020142;
    public static final int mer_history_delete_pressed = 0x7f020143;
    public static final int mer_history_delete_selector = 0x7f020144;
    public static final int mer_history_icon = 0x7f020145;
    public static final int mer_ico = 0x7f020146;
    public static final int mer_icon = 0x7f020147;
    public static final int mer_icon_pressed = 0x7f020148;
    public static final int mer_indengmanage_checked = 0x7f020149;
    public static final int mer_indengmanage_unchecked = 0x7f02014a;
    public static final int mer_indent_busy = 0x7f02014b;
    public static final int mer_indent_cancel = 0x7f02014c;
    public static final int mer_indent_checked = 0x7f02014d;
    public static final int mer_indent_checkouted = 0x7f02014e;
    public static final int mer_indent_coming = 0x7f02014f;
    public static final int mer_indent_forcheck = 0x7f020150;
    public static final int mer_indent_not_come = 0x7f020151;
    public static final int mer_indent_outtime = 0x7f020152;
    public static final int mer_indent_refuse = 0x7f020153;
    public static final int mer_indentsearch_selector = 0x7f020154;
    public static final int mer_info_open = 0x7f020155;
    public static final int mer_item_right = 0x7f020156;
    public static final int mer_list_current_item_shape = 0x7f020157;
    public static final int mer_list_item = 0x7f020158;
    public static final int mer_list_item_checked = 0x7f020159;
    public static final int mer_location_current = 0x7f02015a;
    public static final int mer_pay = 0x7f02015b;
    public static final int mer_phone = 0x7f02015c;
    public static final int mer_rate = 0x7f02015d;
    public static final int mer_rating = 0x7f02015e;
    public static final int mer_rating_draw = 0x7f02015f;
    public static final int mer_search_edit = 0x7f020160;
    public static final int mer_searchbtn_selector = 0x7f020161;
    public static final int mer_type_mgr_selector = 0x7f020162;
    public static final int mer_unconnected = 0x7f020163;
    public static final int message_read = 0x7f020164;
    public static final int message_unread = 0x7f020165;
    public static final int my_coupon_checbox_check = 0x7f020166;
    public static final int my_coupon_checbox_nocheck = 0x7f020167;
    public static final int my_coupon_checkbox_selector = 0x7f020168;
    public static final int my_home_arrows_white = 0x7f020169;
    public static final int my_home_arrows_yellow = 0x7f02016a;
    public static final int my_home_hint_icon = 0x7f02016b;
    public static final int my_home_paswd = 0x7f02016c;
    public static final int my_home_phone = 0x7f02016d;
    public static final int my_icon_normal = 0x7f02016e;
    public static final int my_icon_selected = 0x7f02016f;
    public static final int my_news = 0x7f020170;
    /**
     * orderstatus1 through orderstatus4 are consecutive, 0x7f020171 through 0x7f020174. Within
     * this run, the digit n in the name gives 0x7f020170 + n for n from 1 to 4. Outside it, the
     * relation does not hold: 0x7f020170 is my_news, and 0x7f020175 is myindent_succeed.
     */
    public static final int mydelivery_detail_orderstatus1 = 0x7f020171;
    public static final int mydelivery_detail_orderstatus2 = 0x7f020172;
    public static final int mydelivery_detail_orderstatus3 = 0x7f020173;
    public static final int mydelivery_detail_orderstatus4 = 0x7f020174;
    public static final int myindent_succeed = 0x7f020175;
    public static final int myrec_list_empty = 0x7f020176;
    public static final int myrec_list_empty2 = 0x7f020177;
    public static final int myrec_new = 0x7f020178;
    public static final int news_item_shape = 0x7f020179;
    public static final int no_coupon = 0x7f02017a;
    public static final int no_risk_icon = 0x7f02017b;
    public static final int none_conn = 0x7f02017c;
    public static final int none_income = 0x7f02017d;
    public static final int none_mer = 0x7f02017e;
    public static final int open_delivery_success = 0x7f02017f;
    public static final int open_delivery_warn_img = 0x7f020180;
    public static final int pay_check = 0x7f020181;
    public static final int pay_fail_icon_prompt = 0x7f020182;
    public static final int pay_help_img = 0x7f020183;
    public static final int pay_indent_sawtooth_bg = 0x7f020184;
    public static final int pay_no_check = 0x7f020185;
    public static final int pay_radio_selector = 0x7f020186;
    public static final int pay_success_icon_prompt = 0x7f020187;
    public static final int payment_77_icon = 0x7f020188;
    public static final int pb_loading = 0x7f020189;
    public static final int phone_icon = 0x7f02018a;
    public static final int pic_wd_count_empty = 0x7f02018b;
    public static final int plus_selector = 0x7f02018c;
    public static final int plus_selector_ = 0x7f02018d;
    public static final int pointer_lottery = 0x7f02018e;
    public static final int pop_window_bg = 0x7f02018f;
    public static final int popularity_icon = 0x7f020190;
    public static final int popup_indent_reason_selector = 0x7f020191;
    public static final int popwin_bg = 0x7f020192;
    public static final int privilege_icon = 0x7f020193;
    public static final int product_list_item_line = 0x7f020194;
    public static final int pwd_icon = 0x7f020195;
    /**
     * The four radio_btn_ fields run from 0x7f020196 to 0x7f020199. grean_pressed sorts before
     * pressed because 'g' comes before 'p', so it sits between default and pressed, and selector
     * takes the last number.
     */
    public static final int radio_btn_default = 0x7f020196;
    public static final int radio_btn_grean_pressed = 0x7f020197;
    public static final int radio_btn_pressed = 0x7f020198;
    public static final int radio_btn_selector = 0x7f020199;
    public static final int radio_item_selector = 0x7f02019a;
    public static final int recommend_phone_selector = 0x7f02019b;
    public static final int red_bg_border_noradius = 0x7f02019c;
    public static final int red_bg_border_radius = 0x7f02019d;
    public static final int red_border_nobody = 0x7f02019e;
    public static final int red_dot = 0x7f02019f;
    public static final int refresh_img = 0x7f0201a0;
    public static final int refresh_img_pressed = 0x7f0201a1;
    public static final int refuse_confirm = 0x7f0201a2;
    public static final int refuse_confirm_pressed = 0x7f0201a3;
    public static final int refuse_confirm_selector = 0x7f0201a4;
    public static final int refuse_edit_icon = 0x7f0201a5;
    public static final int regist_edit_img = 0x7f0201a6;
    public static final int repeal_btn_bg_border_noradius = 0x7f0201a7;
    public static final int repeal_btn_bg_border_radius = 0x7f0201a8;
    public static final int right_bold = 0x7f0201a9;
    public static final int rotary_draw = 0x7f0201aa;
    public static final int rounded_rectangle_white = 0x7f0201ab;
    public static final int rounded_rectangle_white_press = 0x7f0201ac;
    public static final int rounded_rectangle_white_selector = 0x7f0201ad;
    public static final int scroll_line_2 = 0x7f0201ae;
    public static final int scroll_line_3 = 0x7f0201af;
    public static final int search_bg_radius = 0x7f0201b0;
    public static final int search_edit_background = 0x7f0201b1;
    public static final int search_mer_selector = 0x7f0201b2;
    public static final int seat_operation_alert_bg_shape = 0x7f0201b3;
    public static final int seat_opration_alert = 0x7f0201b4;
    public static final int seat_opration_alert_fail = 0x7f0201b5;
    public static final int seat_refresh_btn_selector = 0x7f0201b6;
    /**
     * selected is 0x7f0201b7, and the next field, selector_svcoupon_relocate, is 0x7f0201b8. The
     * two share the prefix "select", but they are separate values.
     */
    public static final int selected = 0x7f0201b7;
    public static final int selector_svcoupon_relocate = 0x7f0201b8;
    public static final int serch_refresh = 0x7f0201b9;
    public static final int serve_icon = 0x7f0201ba;
    public static final int settings_normal = 0x7f0201bb;
    public static final int settings_press = 0x7f0201bc;
    public static final int settings_selector = 0x7f0201bd;
    public static final int share_friend_large_icon = 0x7f0201be;
    public static final int share_icon_default = 0x7f0201bf;
    public static final int share_icon_pressed = 0x7f0201c0;
    public static final int share_icon_selecter = 0x7f0201c1;
    public static final int share_sina_icon = 0x7f0201c2;
    public static final int share_sina_large_icon = 0x7f0201c3;
    public static final int share_sms = 0x7f0201c4;
    public static final int share_success = 0x7f0201c5;
    public static final int share_success_bg = 0x7f0201c6;
    public static final int share_wechat_icon = 0x7f0201c7;
    public static final int share_wechat_large = 0x7f0201c8;
    public static final int share_wifi = 0x7f0201c9;
    public static final int shop_list_divider = 0x7f0201ca;
    public static final int src_lottery_plane = 0x7f0201cb;
    public static final int staff_manager_icon = 0x7f0201cc;
    public static final int sub_selector = 0x7f0201cd;
    public static final int sure_btn_bg_border_noradius = 0x7f0201ce;
    public static final int sure_btn_bg_border_radius = 0x7f0201cf;
    public static final int sure_textcolor_selector = 0x7f0201d0;
    public static final int svcoupon_detail_bg = 0x7f0201d1;
    /**
     * switch_off sorts before switch_on because 'f' comes before 'n', so off is 0x7f0201d2, on is
     * 0x7f0201d3 and switch_selector is 0x7f0201d4. Only spelling ties the lower number to the off
     * name.
     */
    public static final int switch_off = 0x7f0201d2;
    public static final int switch_on = 0x7f0201d3;
    public static final int switch_selector = 0x7f0201d4;
    public static final int team_iocn = 0x7f0201d5;
    public static final int text_selector_black_change_gray = 0x7f0201d6;
    public static final int text_selector_red_change_white = 0x7f0201d7;
    public static final int text_selector_white_change_black = 0x7f0201d8;
    public static final int time = 0x7f0201d9;
    public static final int title_add = 0x7f0201da;
    public static final int title_add_pressed = 0x7f0201db;
    public static final int title_add_selector = 0x7f0201dc;
    public static final int title_arrow_down_write = 0x7f0201dd;
    public static final int title_arrow_left_selector = 0x7f0201de;
    public static final int title_confirm = 0x7f0201df;
    public static final int title_confirm_pressed = 0x7f0201e0;
    public static final int title_confirm_selector = 0x7f0201e1;
    public static final int title_option = 0x7f0201e2;
    public static final int title_option_btn_selector = 0x7f0201e3;
    public static final int title_option_hover = 0x7f0201e4;
    public static final int title_trash_selector = 0x7f0201e5;
    public static final int tittle_right_btn = 0x7f0201e6;
    public static final int top_bg = 0x7f0201e7;
    public static final int trash = 0x7f0201e8;
    public static final int trash_presssed = 0x7f0201e9;
    public static final int type_icon = 0x7f0201ea;
    public static final int type_icon_pressed = 0x7f0201eb;
    public static final int user_info_update_bg = 0x7f0201ec;
    public static final int usercenter_addr = 0x7f0201ed;
    public static final int usercenter_operation_btn_bg = 0x7f0201ee;
    public static final int userinfo_btn_normal = 0x7f0201ef;
    public static final int userinfo_btn_press = 0x7f0201f0;
    public static final int userinfo_btn_selector = 0x7f0201f1;
    public static final int userinfo_item_bg = 0x7f0201f2;
    public static final int verify_phone_icon = 0x7f0201f3;
    /**
     * vip, with no digit, is 0x7f0201f4. It sorts before vip0 because it is a prefix of it, so it
     * sits directly below the numbered run.
     */
    public static final int vip = 0x7f0201f4;
    /**
     * vip0 through vip9 are ten consecutive values, 0x7f0201f5 through 0x7f0201fe, so vip0 + n
     * equals vipn for n from 0 to 9. vip0 - 1 lands on vip, and vip9 + 1 (0x7f0201ff) lands on
     * welcome, so arithmetic that steps outside 0 to 9 still yields a field's value.
     */
    public static final int vip0 = 0x7f0201f5;
    public static final int vip1 = 0x7f0201f6;
    public static final int vip2 = 0x7f0201f7;
    public static final int vip3 = 0x7f0201f8;
    public static final int vip4 = 0x7f0201f9;
    public static final int vip5 = 0x7f0201fa;
    public static final int vip6 = 0x7f0201fb;
    public static final int vip7 = 0x7f0201fc;
    public static final int vip8 = 0x7f0201fd;
    public static final int vip9 = 0x7f0201fe;
    public static final int welcome = 0x7f0201ff;
    public static final int welcome_logo = 0x7f020200;
    public static final int wheel_bg = 0x7f020201;
    public static final int wheel_bg_holo = 0x7f020202;
    public static final int wheel_val = 0x7f020203;
    public static final int wheel_val_holo = 0x7f020204;
    public static final int white_bg_radius = 0x7f020205;
    public static final int white_bottom_round = 0x7f020206;
    public static final int white_button_selector = 0x7f020207;
    /**
     * wifi_1, wifi_2 and wifi_3 take 0x7f020208 through 0x7f02020a. Digits sort before letters, so
     * all three come ahead of wifi_conn_bg at 0x7f02020b.
     */
    public static final int wifi_1 = 0x7f020208;
    public static final int wifi_2 = 0x7f020209;
    public static final int wifi_3 = 0x7f02020a;
    public static final int wifi_conn_bg = 0x7f02020b;
    public static final int wifi_connected = 0x7f02020c;
    public static final int wifi_connecting = 0x7f02020d;
    /**
     * wifi_level_unconn_1 through wifi_level_unconn_4 run from 0x7f02020e to 0x7f020211, so level
     * n gives 0x7f02020d + n for n from 1 to 4. 0x7f02020d itself is wifi_connecting, so n = 0
     * yields that field's value instead.
     */
    public static final int wifi_level_unconn_1 = 0x7f02020e;
    public static final int wifi_level_unconn_2 = 0x7f02020f;
    public static final int wifi_level_unconn_3 = 0x7f020210;
    public static final int wifi_level_unconn_4 = 0x7f020211;
    public static final int wifi_lock_unconn = 0x7f020212;
    public static final int wifi_seek = 0x7f020213;
    public static final int wifi_seek_img = 0x7f020214;
    public static final int wifi_unconnect = 0x7f020215;
    public static final int withdrawdeposit_success = 0x7f020216;
    /**
     * This is the last field in the list and the top of the unbroken run at 0x7f020217. Only
     * menu_divider is higher, at 0x7f020218 (2130838040). The whole set spans 0x7f020000 to
     * 0x7f020218, 537 values for 537 fields, with each number used once.
     */
    public static final int xlistview_arrow = 0x7f020217;
}
