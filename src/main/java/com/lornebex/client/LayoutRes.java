/*
 * Holds one int constant per layout resource, so code can name a layout when inflating views or
 * setting content. Each value packs three parts in the platform's resource-ID format: the top byte
 * 0x7f for the app package, the next byte 0x03 for the layout type, and the low 16 bits for the
 * entry index. The fields are static final ints set from literals, which makes them compile-time
 * constants that Java copies into every class reading them. A changed value therefore only reaches
 * classes rebuilt against it, and every value must match the packaged resource table or a lookup
 * gets a different layout or none.
 */
package com.lornebex.client;

/** R file.
<br/>First value: {@code 0x7f030000 /about_introduction}
*/
public final class LayoutRes {
      /**
       * Entry index 0, found by removing the package and type bits: 0x7f030000 minus 0x7f030000 is
       * 0. The same value printed in decimal, as logs and debuggers show it, is 2130903040. The
       * top bit is clear, so every constant here is a positive int, and sorting them as ints keeps
       * hex order.
       */
      public static final int about_introduction = 0x7f030000;
      public static final int account_change_phone = 0x7f030001;
      public static final int account_verify_phone_dialog = 0x7f030002;
      public static final int act_box = 0x7f030003;
      /**
       * From the first field down to the last, each value is exactly one more than the field above
       * it, so entry index equals declaration position. Here 0x7f030004 gives entry 4 and is the
       * fifth field. This holds for this class only, since the style constants break the pattern.
       */
      public static final int act_delivery_search = 0x7f030004;
      public static final int act_evaluate_delivery = 0x7f030005;
      public static final int act_homepage_new = 0x7f030006;
      public static final int act_lottery = 0x7f030007;
      public static final int act_member_info = 0x7f030008;
      public static final int act_member_introduce = 0x7f030009;
      /**
       * These three fields are separate entries: 10 (0x0a), 11 (0x0b) and 12 (0x0c). A shared name
       * prefix links them only in spelling. Each must be looked up by its own constant, and
       * passing one where another is expected loads a different layout with no compile error.
       */
      public static final int act_mer_product_list = 0x7f03000a;
      public static final int act_mer_product_list_body = 0x7f03000b;
      public static final int act_mer_product_list_footer = 0x7f03000c;
      public static final int act_mer_product_search_list = 0x7f03000d;
      public static final int act_mer_sub = 0x7f03000e;
      public static final int act_mer_type_mgr = 0x7f03000f;
      public static final int act_modify_pwd = 0x7f030010;
      public static final int act_mydelivery_detail = 0x7f030011;
      public static final int act_myrecommend_list = 0x7f030012;
      public static final int act_pay_choose_mer_list = 0x7f030013;
      public static final int act_set_pwd = 0x7f030014;
      public static final int act_shoppingcart = 0x7f030015;
      public static final int act_svcoupon_detail_buy = 0x7f030016;
      public static final int act_svcoupon_detail_use = 0x7f030017;
      public static final int act_svcoupon_list = 0x7f030018;
      /**
       * 0x7f030019 has low 16 bits 0x0019, which is 25, so this is layout entry 25. In decimal the
       * whole value is 2130903040 + 25 = 2130903065. This is how to match a decimal ID from a
       * stack trace to a field here.
       */
      public static final int act_wd_count = 0x7f030019;
      public static final int act_wd_count_detail = 0x7f03001a;
      public static final int act_wd_password = 0x7f03001b;
      public static final int add_address_button = 0x7f03001c;
      public static final int add_bank_card = 0x7f03001d;
      public static final int add_bankcard_button = 0x7f03001e;
      public static final int address_manage = 0x7f03001f;
      public static final int address_manage_item = 0x7f030020;
      public static final int address_map = 0x7f030021;
      public static final int address_map_item = 0x7f030022;
      public static final int affirm_indent = 0x7f030023;
      public static final int ali_alipay = 0x7f030024;
      public static final int ali_alipay_title = 0x7f030025;
      public static final int ali_dialog_alert = 0x7f030026;
      public static final int bankcard_item = 0x7f030027;
      public static final int bankcard_list_dialog = 0x7f030028;
      public static final int bankcard_list_item = 0x7f030029;
      /**
       * Entry 0x2a (42). Because every field is a distinct compile-time constant, any set of them
       * can serve as case labels in one switch without a duplicate-label error. If two values were
       * ever made equal by hand, such a switch would stop compiling.
       */
      public static final int buy_value_coupon = 0x7f03002a;
      public static final int categorization_item = 0x7f03002b;
      public static final int categorization_type = 0x7f03002c;
      public static final int choose_hint = 0x7f03002d;
      public static final int choose_info = 0x7f03002e;
      public static final int choose_seat = 0x7f03002f;
      public static final int city_container = 0x7f030030;
      public static final int city_item = 0x7f030031;
      public static final int confirm_delivery = 0x7f030032;
      public static final int confirm_delivery_item = 0x7f030033;
      public static final int coupon_layout = 0x7f030034;
      public static final int coupon_value_buy_success = 0x7f030035;
      /**
       * Entries 0x36 (54) and 0x37 (55) sit next to each other but are unrelated ints. No
       * arithmetic on a layout ID, such as adding one to reach a neighbour, is backed by anything
       * but this particular ordering.
       */
      public static final int day_item_pop_layout = 0x7f030036;
      public static final int day_pop_layout = 0x7f030037;
      public static final int delivery_man_location = 0x7f030038;
      public static final int delivery_mer_list = 0x7f030039;
      public static final int delivery_open = 0x7f03003a;
      public static final int delivery_open_success = 0x7f03003b;
      public static final int delivery_pay_success_cash = 0x7f03003c;
      public static final int delivery_setting = 0x7f03003d;
      public static final int dialog_indent_detail_listitem = 0x7f03003e;
      public static final int ding_dialog = 0x7f03003f;
      public static final int ding_layout = 0x7f030040;
      public static final int dlg_check = 0x7f030041;
      /**
       * Layout entry 66 (0x42). It differs from the view ID IdRes.bingo (0x7f050000) in the type
       * byte, 0x03 against 0x05. A lookup that expects a view ID must get the IdRes value, not
       * this one.
       */
      public static final int dlg_lottery_bingo = 0x7f030042;
      public static final int dlg_lottery_nopass = 0x7f030043;
      public static final int dlg_lottery_numless = 0x7f030044;
      public static final int dlg_prompt = 0x7f030045;
      public static final int dlg_takeout_rice = 0x7f030046;
      public static final int dlg_web = 0x7f030047;
      public static final int download_dialog = 0x7f030048;
      public static final int edit_address = 0x7f030049;
      public static final int edt_reson = 0x7f03004a;
      /**
       * 0x7f03004b ends in 0x004b, which is 75, and this is the 76th field, which fits the
       * one-per-field rule. Its decimal form is 2130903115.
       */
      public static final int exit = 0x7f03004b;
      public static final int f_list_myindent = 0x7f03004c;
      public static final int f_list_withdrawdeposit = 0x7f03004d;
      public static final int f_mer_info = 0x7f03004e;
      public static final int f_mer_list = 0x7f03004f;
      public static final int f_mer_main = 0x7f030050;
      public static final int f_tab_header = 0x7f030051;
      /**
       * Entry 82 (0x52). Editing this literal by hand does not move or rename the layout. It only
       * makes the constant point at whatever the resource table holds at the new index, if
       * anything.
       */
      public static final int feedback = 0x7f030052;
      public static final int generalize_by_contacts = 0x7f030053;
      public static final int guide_layout = 0x7f030054;
      public static final int guide_layout_img_item = 0x7f030055;
      public static final int guide_layout_item = 0x7f030056;
      public static final int home_page_layout = 0x7f030057;
      public static final int homepage_bui_img_item = 0x7f030058;
      public static final int in_ex_item = 0x7f030059;
      public static final int income_expenses_detail = 0x7f03005a;
      public static final int indent_detail_list_order = 0x7f03005b;
      public static final int indent_manage_option_pop = 0x7f03005c;
      public static final int invoice = 0x7f03005d;
      public static final int invoice_footer = 0x7f03005e;
      public static final int invoice_item = 0x7f03005f;
      public static final int item_delivery_search_grid = 0x7f030060;
      /**
       * Entry 97 (0x61). A reference must use the field name exactly as declared here, because
       * Java resolves constants by name and any other spelling fails to compile.
       */
      public static final int item_group_shoppingcart_list = 0x7f030061;
      public static final int item_member_log = 0x7f030062;
      public static final int item_member_lv = 0x7f030063;
      public static final int item_mer_type_mgr = 0x7f030064;
      public static final int item_myrec_list = 0x7f030065;
      public static final int item_pay_choose_mer = 0x7f030066;
      public static final int item_product = 0x7f030067;
      public static final int item_shoppingcart_list = 0x7f030068;
      /**
       * Entries 104 (0x68) and 105 (0x69) belong to two distinct layouts, item_shoppingcart_list
       * and its has_bottom variant. Code that picks between them, for example per row, has to
       * branch on which constant it passes.
       */
      public static final int item_shoppingcart_list_has_bottom = 0x7f030069;
      public static final int item_svcoupon = 0x7f03006a;
      public static final int item_svcoupon_bui = 0x7f03006b;
      public static final int item_svcoupon_last = 0x7f03006c;
      public static final int item_takeout_item = 0x7f03006d;
      public static final int item_takeout_item_simple = 0x7f03006e;
      public static final int item_takeout_type = 0x7f03006f;
      public static final int item_vp_product_item = 0x7f030070;
      public static final int item_wd_count = 0x7f030071;
      public static final int item_wd_count_detail = 0x7f030072;
      public static final int iv_type_advertisement = 0x7f030073;
      public static final int layout_frag_box = 0x7f030074;
      public static final int loading_dialog_blue = 0x7f030075;
      /**
       * 0x76 (118) belongs to loading_diaolg, while the field above, loading_dialog_blue, is 0x75
       * (117). The name must be used exactly as it stands.
       */
      public static final int loading_diaolg = 0x7f030076;
      public static final int login = 0x7f030077;
      public static final int login_main = 0x7f030078;
      public static final int maintabs = 0x7f030079;
      public static final int member_grade_buy = 0x7f03007a;
      public static final int member_grade_buy_container = 0x7f03007b;
      public static final int mer_assessment = 0x7f03007c;
      public static final int mer_delivery_list_item = 0x7f03007d;
      public static final int mer_delivery_list_search = 0x7f03007e;
      public static final int mer_delivery_order_list_item = 0x7f03007f;
      public static final int mer_indent_manage = 0x7f030080;
      public static final int mer_indent_manage_choice = 0x7f030081;
      public static final int mer_indent_manage_ding = 0x7f030082;
      public static final int mer_indent_manage_view = 0x7f030083;
      /**
       * Entry 132 (0x84). Because the value is inlined into callers, removing or renaming this
       * field breaks compilation of the sources that use it. Classes already built keep using the
       * old number.
       */
      public static final int mer_indent_manage_view_detail = 0x7f030084;
      public static final int mer_indent_view_seat_selected_popup = 0x7f030085;
      public static final int mer_list_item = 0x7f030086;
      public static final int mer_list_search = 0x7f030087;
      public static final int mer_list_search_history_item = 0x7f030088;
      public static final int mer_main_list_item = 0x7f030089;
      public static final int mer_main_show_dialog = 0x7f03008a;
      public static final int mer_pay_manage_item = 0x7f03008b;
      public static final int mer_pay_manage_list = 0x7f03008c;
      public static final int mer_people_birthday = 0x7f03008d;
      public static final int mer_people_register_info = 0x7f03008e;
      public static final int mer_popup_view = 0x7f03008f;
      /**
       * Entry 144 (0x90). Its low 16 bits equal those of other resource types at index 144, so
       * only the 0x03 type byte marks this value as a layout.
       */
      public static final int mer_product_list = 0x7f030090;
      public static final int mer_rating_list_item = 0x7f030091;
      public static final int mer_search_popupview = 0x7f030092;
      public static final int mer_search_result = 0x7f030093;
      public static final int mer_share_dialog = 0x7f030094;
      public static final int merchant_location_map = 0x7f030095;
      public static final int my_bank_card_list = 0x7f030096;
      public static final int my_card_bag_list_item = 0x7f030097;
      public static final int my_card_bag_main = 0x7f030098;
      public static final int my_coupon_detail = 0x7f030099;
      public static final int my_delivery = 0x7f03009a;
      public static final int my_delivery_item = 0x7f03009b;
      public static final int my_member = 0x7f03009c;
      public static final int my_take_out_detail = 0x7f03009d;
      public static final int my_take_out_detail_item = 0x7f03009e;
      public static final int mycoupon_list_item = 0x7f03009f;
      /**
       * Entry 160 (0xa0), one past mycoupon_list_item at 0x9f (159). In decimal the value is
       * 2130903200.
       */
      public static final int mycoupon_selected_item = 0x7f0300a0;
      public static final int mydelivery_coupon_list_item = 0x7f0300a1;
      public static final int myindent_fragment_main = 0x7f0300a2;
      public static final int myindent_list_item_new = 0x7f0300a3;
      public static final int myindent_pay_bill = 0x7f0300a4;
      public static final int myindent_pay_reserve_fail = 0x7f0300a5;
      public static final int myindent_pay_reserve_success = 0x7f0300a6;
      public static final int network_load_prompt = 0x7f0300a7;
      public static final int pay_confirm = 0x7f0300a8;
      public static final int pay_main = 0x7f0300a9;
      public static final int pay_success = 0x7f0300aa;
      public static final int pay_way_container = 0x7f0300ab;
      /**
       * Entry 172 (0xac). The name pay_way_dialog_tiem is the identifier callers must use, exactly
       * as declared.
       */
      public static final int pay_way_dialog_tiem = 0x7f0300ac;
      public static final int pay_way_item = 0x7f0300ad;
      public static final int payment_item = 0x7f0300ae;
      public static final int pop_mer_product_search = 0x7f0300af;
      public static final int pop_prompt = 0x7f0300b0;
      public static final int popup_indent_manage_detail = 0x7f0300b1;
      public static final int popup_list_item = 0x7f0300b2;
      public static final int popup_list_item_2 = 0x7f0300b3;
      public static final int product_edit = 0x7f0300b4;
      public static final int product_item = 0x7f0300b5;
      public static final int product_type_item = 0x7f0300b6;
      public static final int product_type_list = 0x7f0300b7;
      /**
       * 0xb8 is 184, and this field sits at position 184 counting from 0. Adding a field by hand
       * with the next free index, 0xf7, would not create a layout unless the resource table holds
       * that entry.
       */
      public static final int pull_to_refresh_header = 0x7f0300b8;
      public static final int recommend_phone = 0x7f0300b9;
      public static final int recommend_phone_item = 0x7f0300ba;
      public static final int record_details = 0x7f0300bb;
      public static final int record_details_two = 0x7f0300bc;
      public static final int record_main_list_item = 0x7f0300bd;
      public static final int reserve_exit_dialog = 0x7f0300be;
      public static final int reserve_indent_layout_commit = 0x7f0300bf;
      public static final int reserve_indent_layout_paid_result = 0x7f0300c0;
      public static final int reserve_indent_success = 0x7f0300c1;
      public static final int reserve_indent_success_wait = 0x7f0300c2;
      public static final int seat_operation_alert = 0x7f0300c3;
      /**
       * Entry 196 (0xc4). Any code that stores a layout ID, for example in saved state, keeps this
       * exact int, so changing the literal later makes the stored values point elsewhere.
       */
      public static final int select_image_way = 0x7f0300c4;
      public static final int select_phone_dialog = 0x7f0300c5;
      public static final int select_phone_item = 0x7f0300c6;
      public static final int select_send_time_dialog = 0x7f0300c7;
      public static final int settings = 0x7f0300c8;
      public static final int share = 0x7f0300c9;
      public static final int share_already_get_coupon_dialog = 0x7f0300ca;
      public static final int share_got_coupon_dialog = 0x7f0300cb;
      public static final int share_pop = 0x7f0300cc;
      public static final int share_tpye_item = 0x7f0300cd;
      public static final int share_type_container = 0x7f0300ce;
      /**
       * Entry 207 (0xcf). This value is a layout ID like the others here and must go to calls that
       * take a layout.
       */
      public static final int slide_view_merge = 0x7f0300cf;
      public static final int staff_add = 0x7f0300d0;
      public static final int staff_list_head_item = 0x7f0300d1;
      public static final int staff_list_staff_item = 0x7f0300d2;
      public static final int staff_main = 0x7f0300d3;
      public static final int staff_update = 0x7f0300d4;
      public static final int sub_item_member_log = 0x7f0300d5;
      public static final int titlelayout = 0x7f0300d6;
      public static final int tv_takeout_type = 0x7f0300d7;
      public static final int type_item = 0x7f0300d8;
      public static final int updateloading = 0x7f0300d9;
      /**
       * Entry 218 (0xda). The int is an ID only; holding it allocates or loads nothing until a
       * caller asks the platform for the resource.
       */
      public static final int user_indent_management_item = 0x7f0300da;
      public static final int user_info_update = 0x7f0300db;
      public static final int user_main = 0x7f0300dc;
      public static final int user_mer_indent_detail = 0x7f0300dd;
      public static final int user_mer_main = 0x7f0300de;
      public static final int user_news = 0x7f0300df;
      public static final int user_news_item = 0x7f0300e0;
      public static final int user_news_item_show = 0x7f0300e1;
      public static final int user_product_list = 0x7f0300e2;
      public static final int user_shop_list = 0x7f0300e3;
      public static final int user_shop_list_item = 0x7f0300e4;
      /**
       * Entry 229 (0xe5). In decimal it is 2130903269, printed as a plain int wherever an ID is
       * logged.
       */
      public static final int value_coupon_buy_detail = 0x7f0300e5;
      public static final int value_coupon_manage = 0x7f0300e6;
      public static final int value_coupon_manage_item = 0x7f0300e7;
      public static final int value_coupon_manage_item2 = 0x7f0300e8;
      public static final int value_coupon_merinfo_item = 0x7f0300e9;
      public static final int view_clearable_edittext = 0x7f0300ea;
      public static final int welcome = 0x7f0300eb;
      public static final int wheel_holo_layout = 0x7f0300ec;
      public static final int wheelview_layout = 0x7f0300ed;
      /**
       * Entry 238 (0xee). Together with the fields around it, it keeps the unbroken one-per-field
       * sequence that runs to the end of the class.
       */
      public static final int wifi_connect_enctrypt_dialog = 0x7f0300ee;
      public static final int wifi_hot_item = 0x7f0300ef;
      public static final int wifi_main = 0x7f0300f0;
      public static final int wifi_seek = 0x7f0300f1;
      public static final int withdraw_deposit = 0x7f0300f2;
      public static final int withdraw_deposit_layout = 0x7f0300f3;
      public static final int wx_pay_result = 0x7f0300f4;
      public static final int xlistview_footer = 0x7f0300f5;
      /**
       * The last field has entry 0xf6, which is 246. So 247 fields fill entries 0 to 246 with no
       * gap and no repeat, far below the 0xffff that the 16-bit entry field allows.
       */
      public static final int xlistview_header = 0x7f0300f6;
}
