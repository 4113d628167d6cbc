/*
 * Holds a flat table of named int constants and nothing else: there are no methods, no state that
 * changes, and no calls between members. Each field is public, static and final with a literal
 * initializer, so each is a compile-time constant that Java copies into every class that reads it
 * when that class is compiled. Code elsewhere picks a value by field name. The values form one
 * unbroken sequence that rises by one from each field to the next, from 2131296256 at the top to
 * 2131297445 at the bottom, which gives 1190 distinct values.
 */
package com.lornebex.client;

/**
 * Declared final, so it cannot be subclassed. Every member is static, so callers read a value
 * through the class name, as in StringResources.cancel, and there is no instance state to share.
 * Because each value is inlined into its readers at compile time, changing a number here only
 * reaches a reader once that reader is recompiled. Until then it keeps the old number.
 */
public final class StringResources {
  /**
   * First and lowest value in the sequence. Every field's value is 2131296256 plus its position
   * counted from zero. For example, account is the fourth field, so its value is 2131296256 + 3 =
   * 2131296259.
   */
  public static final int about_title = 2131296256;

  public static final int about_titles = 2131296257;

  public static final int accept_and_order = 2131296258;

  public static final int account = 2131296259;

  public static final int account_balance = 2131296260;

  public static final int account_balance_colon = 2131296261;

  public static final int account_msg_change = 2131296262;

  public static final int account_verify_phone = 2131296263;

  public static final int account_verify_phone_immediately = 2131296264;

  public static final int account_verify_phone_prompt = 2131296265;

  public static final int accumulative_consume = 2131296266;

  public static final int accumulative_consume_null = 2131296267;

  public static final int accumulative_null = 2131296268;

  public static final int accumulative_title = 2131296269;

  public static final int act_myrec_income_lable = 2131296270;

  public static final int act_myrec_list_empty = 2131296271;

  public static final int act_myrec_people_lable = 2131296272;

  public static final int act_myrec_spread_qiqi = 2131296273;

  public static final int act_myrec_tip = 2131296274;

  public static final int add_addr = 2131296275;

  public static final int add_address = 2131296276;

  public static final int add_ads_fail = 2131296277;

  public static final int add_ads_fist = 2131296278;

  public static final int add_bank_card = 2131296279;

  public static final int add_bank_card_hint = 2131296280;

  public static final int add_bankcard_success = 2131296281;

  public static final int add_card_btn_text = 2131296282;

  public static final int add_dishes = 2131296283;

  public static final int add_dishes_type = 2131296284;

  public static final int add_new_address = 2131296285;

  public static final int add_staff = 2131296286;

  public static final int add_staff_success_notifi = 2131296287;

  public static final int addr_reminder = 2131296288;

  public static final int address = 2131296289;

  public static final int address_add_success = 2131296290;

  public static final int address_edit_prompt = 2131296291;

  public static final int address_is_loading = 2131296292;

  public static final int address_manage = 2131296293;

  public static final int address_next = 2131296294;

  public static final int address_no_arrive = 2131296295;

  public static final int address_no_arrive_change = 2131296296;

  public static final int address_no_arrive_mer_change = 2131296297;

  public static final int address_no_fount_hint = 2131296298;

  public static final int address_no_fount_prompt = 2131296299;

  public static final int address_ok = 2131296300;

  public static final int address_refresh = 2131296301;

  public static final int advance_pay_success = 2131296302;

  public static final int advance_success = 2131296303;

  public static final int advance_success_money = 2131296304;

  public static final int affirm_indent = 2131296305;

  /**
   * The thirteen fields from ali_cancel through ali_refresh occupy the consecutive block
   * 2131296306 to 2131296318. Counting positions, ali_cancel is field 50, since 2131296256 + 50 =
   * 2131296306.
   */
  public static final int ali_cancel = 2131296306;

  public static final int ali_cancel_install_alipay = 2131296307;

  public static final int ali_cancel_install_msp = 2131296308;

  public static final int ali_confirm_title = 2131296309;

  public static final int ali_content_description_icon = 2131296310;

  public static final int ali_download = 2131296311;

  public static final int ali_download_fail = 2131296312;

  public static final int ali_ensure = 2131296313;

  public static final int ali_install_alipay = 2131296314;

  public static final int ali_install_msp = 2131296315;

  public static final int ali_processing = 2131296316;

  public static final int ali_redo = 2131296317;

  public static final int ali_refresh = 2131296318;

  /**
   * The fourteen fields from alipay through alipay_web_pay_fail run from 2131296319 to 2131296332,
   * directly after the ali_ block. The bare name alipay and the alipay_ names are separate fields
   * with separate values.
   */
  public static final int alipay = 2131296319;

  public static final int alipay_account_freeze = 2131296320;

  public static final int alipay_bound_fail = 2131296321;

  public static final int alipay_bound_new_account = 2131296322;

  public static final int alipay_client_pay = 2131296323;

  public static final int alipay_client_pay_label = 2131296324;

  public static final int alipay_format_error = 2131296325;

  public static final int alipay_indent_pay_fail = 2131296326;

  public static final int alipay_other_error = 2131296327;

  public static final int alipay_remove_bound = 2131296328;

  public static final int alipay_serve_error = 2131296329;

  public static final int alipay_serve_update = 2131296330;

  public static final int alipay_user_stop = 2131296331;

  public static final int alipay_web_pay_fail = 2131296332;

  public static final int all = 2131296333;

  public static final int all_name = 2131296334;

  public static final int all_subbranch = 2131296335;

  public static final int already_choice = 2131296336;

  public static final int already_confirm_guest_no_come = 2131296337;

  public static final int already_confirm_open_seat = 2131296338;

  public static final int already_confirm_reserve = 2131296339;

  public static final int already_confirm_the_check = 2131296340;

  public static final int amount = 2131296341;

  public static final int amount_paid = 2131296342;

  public static final int another_number = 2131296343;

  public static final int app_download_error = 2131296344;

  public static final int app_downloading = 2131296345;

  public static final int app_name = 2131296346;

  public static final int app_update_not = 2131296347;

  public static final int app_update_sure = 2131296348;

  public static final int app_update_tittle = 2131296349;

  public static final int app_version_equal = 2131296350;

  public static final int are_you_want_to_delete_indent = 2131296351;

  public static final int arrive_testing = 2131296352;

  public static final int arrive_time = 2131296353;

  public static final int arrive_time_about = 2131296354;

  public static final int assistant = 2131296355;

  public static final int associating = 2131296356;

  public static final int at_least_pay_type = 2131296357;

  public static final int auth_fial = 2131296358;

  public static final int auth_success = 2131296359;

  public static final int auto_connect = 2131296360;

  public static final int average = 2131296361;

  public static final int avg_price = 2131296362;

  public static final int baidu_key_hint = 2131296363;

  public static final int balance_strike = 2131296364;

  public static final int balance_yuan = 2131296365;

  public static final int been_to_shop = 2131296366;

  public static final int before_the_shop = 2131296367;

  public static final int begin_theatrical = 2131296368;

  public static final int binding_fail = 2131296369;

  public static final int binding_now = 2131296370;

  public static final int binding_success = 2131296371;

  public static final int binding_user = 2131296372;

  public static final int birthday = 2131296373;

  public static final int buy_again = 2131296374;

  public static final int buy_member = 2131296375;

  public static final int buy_time = 2131296376;

  public static final int call = 2131296377;

  public static final int call_back = 2131296378;

  public static final int call_phone = 2131296379;

  public static final int can_balance_money = 2131296380;

  public static final int can_not_delete = 2131296381;

  /**
   * A field at position 126, giving 2131296256 + 126 = 2131296382. The nearby fields
   * cancel_has_blank, cancel_reserve and cancel_save take the next three values, 2131296383 to
   * 2131296385. A prefix shared with cancel does not link their values to it beyond adjacency.
   */
  public static final int cancel = 2131296382;

  public static final int cancel_has_blank = 2131296383;

  public static final int cancel_reserve = 2131296384;

  public static final int cancel_save = 2131296385;

  public static final int card_no = 2131296386;

  public static final int card_no_hint = 2131296387;

  public static final int card_no_warn = 2131296388;

  public static final int card_type = 2131296389;

  public static final int card_type_hint = 2131296390;

  public static final int carder_leng = 2131296391;

  public static final int cardholder = 2131296392;

  public static final int cardholder_hint = 2131296393;

  public static final int cash_coupon = 2131296394;

  public static final int cash_coupon_2 = 2131296395;

  public static final int cash_coupons_money = 2131296396;

  public static final int cash_on_delivery = 2131296397;

  public static final int category = 2131296398;

  public static final int chance_num = 2131296399;

  public static final int chang_phone_fail = 2131296400;

  public static final int chang_phone_success = 2131296401;

  public static final int change_ads_on_map = 2131296402;

  public static final int change_data_success_result = 2131296403;

  public static final int change_paswd = 2131296404;

  public static final int change_phone = 2131296405;

  public static final int change_phone_hint = 2131296406;

  public static final int change_phone_title = 2131296407;

  public static final int change_pwd = 2131296408;

  public static final int check_my_indent = 2131296409;

  public static final int check_network_setting = 2131296410;

  public static final int check_update = 2131296411;

  public static final int choice_coupon = 2131296412;

  public static final int choose_pay_mode = 2131296413;

  public static final int choose_pay_type_please = 2131296414;

  public static final int choose_seat = 2131296415;

  public static final int choose_seat_error = 2131296416;

  public static final int choose_seat_quickly = 2131296417;

  public static final int city = 2131296418;

  public static final int city_list = 2131296419;

  public static final int clean_invoice = 2131296420;

  public static final int click_to_agree = 2131296421;

  public static final int cny_sum = 2131296422;

  public static final int code = 2131296423;

  public static final int collect_fail = 2131296424;

  public static final int collect_success = 2131296425;

  public static final int collection_success = 2131296426;

  public static final int collectors_merchant = 2131296427;

  public static final int comment = 2131296428;

  public static final int company = 2131296429;

  public static final int company_address = 2131296430;

  public static final int company_invoice = 2131296431;

  public static final int company_phone = 2131296432;

  public static final int company_web = 2131296433;

  public static final int compile_indent = 2131296434;

  public static final int complete = 2131296435;

  public static final int con_failure = 2131296436;

  public static final int confirm_ads = 2131296437;

  public static final int confirm_ads_hint = 2131296438;

  public static final int confirm_ads_toast = 2131296439;

  public static final int confirm_delivery = 2131296440;

  public static final int confirm_delivery_pay = 2131296441;

  public static final int confirm_open_seat = 2131296442;

  public static final int confirm_pay = 2131296443;

  public static final int confirm_reserve = 2131296444;

  public static final int confirm_set_wd_pw = 2131296445;

  public static final int confirm_the_check = 2131296446;

  public static final int confirm_title = 2131296447;

  public static final int confirm_withdraw_deposit = 2131296448;

  public static final int connect = 2131296449;

  public static final int connect_errerr_to_agconnect = 2131296450;

  public static final int connect_success_wifi = 2131296451;

  public static final int connect_wifi = 2131296452;

  public static final int connected = 2131296453;

  public static final int consignee = 2131296454;

  public static final int consume_title = 2131296455;

  public static final int consume_title_null = 2131296456;

  public static final int consumption_total = 2131296457;

  public static final int contains_takeout_money = 2131296458;

  public static final int continue_book = 2131296459;

  public static final int continue_pay = 2131296460;

  public static final int continue_pay_time_limit = 2131296461;

  public static final int could_no_find_file = 2131296462;

  public static final int coupon_buy_label = 2131296463;

  public static final int coupon_is_arrive = 2131296464;

  public static final int coupon_is_arrive_prompt_mer = 2131296465;

  public static final int coupon_no_item = 2131296466;

  public static final int coupon_no_item_buy = 2131296467;

  public static final int coupon_number = 2131296468;

  public static final int coupon_use_by_online = 2131296469;

  public static final int coupon_use_rule = 2131296470;

  public static final int coupon_value_balance = 2131296471;

  public static final int coupon_value_buy = 2131296472;

  public static final int coupon_value_face_money = 2131296473;

  public static final int coupon_value_go_to_use = 2131296474;

  public static final int coupon_value_list_money = 2131296475;

  public static final int coupon_value_list_owner = 2131296476;

  public static final int coupon_value_list_restmoney = 2131296477;

  public static final int coupon_value_look_coupon = 2131296478;

  public static final int coupon_value_mer = 2131296479;

  public static final int coupon_value_mer_face = 2131296480;

  public static final int coupon_value_pay_success = 2131296481;

  public static final int coupon_value_shop_name = 2131296482;

  public static final int coupons_2 = 2131296483;

  public static final int coupons_detail = 2131296484;

  public static final int coupons_end_time = 2131296485;

  public static final int current_city = 2131296486;

  public static final int current_state = 2131296487;

  public static final int current_state_confirm = 2131296488;

  public static final int current_state_no_confirm = 2131296489;

  public static final int current_versions = 2131296490;

  public static final int customer_service_phone = 2131296491;

  public static final int data_error = 2131296492;

  public static final int data_error_try = 2131296493;

  public static final int date = 2131296494;

  public static final int date_has_no_time = 2131296495;

  public static final int date_no_choose = 2131296496;

  public static final int day = 2131296497;

  public static final int deal_close = 2131296498;

  public static final int deal_indent_success = 2131296499;

  public static final int deal_success = 2131296500;

  public static final int default_order = 2131296501;

  public static final int del_payment_record = 2131296502;

  public static final int delete = 2131296503;

  public static final int delete_bank_card = 2131296504;

  public static final int delete_fail = 2131296505;

  public static final int delete_has_blank = 2131296506;

  public static final int delete_indent_success = 2131296507;

  public static final int delete_product_success = 2131296508;

  public static final int delete_record = 2131296509;

  public static final int delete_reserve = 2131296510;

  public static final int delete_staff_notifi = 2131296511;

  public static final int delete_success = 2131296512;

  public static final int deliver = 2131296513;

  public static final int delivery = 2131296514;

  public static final int delivery_add_menu = 2131296515;

  public static final int delivery_address = 2131296516;

  public static final int delivery_indent_time = 2131296517;

  public static final int delivery_list = 2131296518;

  public static final int delivery_man_location = 2131296519;

  public static final int delivery_manage = 2131296520;

  public static final int delivery_menu_name = 2131296521;

  public static final int delivery_notice = 2131296522;

  public static final int delivery_notice_hint = 2131296523;

  public static final int delivery_open_success = 2131296524;

  public static final int delivery_open_success_prompt = 2131296525;

  public static final int delivery_radius = 2131296526;

  public static final int delivery_radius_hint = 2131296527;

  public static final int delivery_radius_warn = 2131296528;

  public static final int delivery_search = 2131296529;

  public static final int delivery_search_hint = 2131296530;

  public static final int delivery_search_history_clear = 2131296531;

  public static final int delivery_serve = 2131296532;

  public static final int delivery_serve_prompt = 2131296533;

  public static final int delivery_setting = 2131296534;

  public static final int delivery_team = 2131296535;

  public static final int delivery_team_prompt = 2131296536;

  public static final int delivery_type = 2131296537;

  public static final int deliverying = 2131296538;

  public static final int deposit = 2131296539;

  public static final int deposit_colon = 2131296540;

  public static final int deposit_none = 2131296541;

  public static final int did_no_open_indent = 2131296542;

  public static final int disable_coupon = 2131296543;

  public static final int discount = 2131296544;

  public static final int discount_amount = 2131296545;

  public static final int dispose_success = 2131296546;

  public static final int distance = 2131296547;

  public static final int do_not_order = 2131296548;

  public static final int drag_the_map = 2131296549;

  public static final int edit_ads = 2131296550;

  public static final int enter_ads_fist = 2131296551;

  public static final int enter_change_customer_name = 2131296552;

  public static final int enter_change_customer_num = 2131296553;

  public static final int enter_change_customer_phone = 2131296554;

  public static final int enter_change_date = 2131296555;

  public static final int enter_change_time = 2131296556;

  public static final int enter_customer_name = 2131296557;

  public static final int enter_customer_phone = 2131296558;

  public static final int enter_feedback_text = 2131296559;

  public static final int enter_phone = 2131296560;

  public static final int enter_refuse_reason = 2131296561;

  public static final int enter_valid_people_num = 2131296562;

  /**
   * The fifteen evaluate_delivery_ fields occupy 2131296563 through 2131296577. Names that differ
   * only by a trailing digit, such as evaluate_delivery_taste1 and evaluate_delivery_taste2, are
   * still distinct constants one apart in value.
   */
  public static final int evaluate_delivery_attitude = 2131296563;

  public static final int evaluate_delivery_attitude1 = 2131296564;

  public static final int evaluate_delivery_attitude2 = 2131296565;

  public static final int evaluate_delivery_attitude3 = 2131296566;

  public static final int evaluate_delivery_speed = 2131296567;

  public static final int evaluate_delivery_speed1 = 2131296568;

  public static final int evaluate_delivery_speed2 = 2131296569;

  public static final int evaluate_delivery_spped3 = 2131296570;

  public static final int evaluate_delivery_taste = 2131296571;

  public static final int evaluate_delivery_taste1 = 2131296572;

  public static final int evaluate_delivery_taste2 = 2131296573;

  public static final int evaluate_delivery_taste3 = 2131296574;

  public static final int evaluate_delivery_title = 2131296575;

  public static final int evaluate_delivery_words_hint = 2131296576;

  public static final int evaluate_delivery_words_limit = 2131296577;

  public static final int evaluation = 2131296578;

  public static final int excuse_delivery_money = 2131296579;

  public static final int excuse_delivery_money_hint = 2131296580;

  public static final int excuse_delivery_money_warn = 2131296581;

  public static final int exit_confirm = 2131296582;

  public static final int expenses = 2131296583;

  public static final int favorable_info = 2131296584;

  public static final int feed_thank_hint = 2131296585;

  public static final int feedback = 2131296586;

  public static final int feedback_colon = 2131296587;

  public static final int feedback_hint = 2131296588;

  public static final int fetus_info = 2131296589;

  public static final int figure_init = 2131296590;

  public static final int file_name = 2131296591;

  public static final int file_number = 2131296592;

  public static final int filter_list_fail = 2131296593;

  public static final int find_free_wifi = 2131296594;

  public static final int find_pwd = 2131296595;

  public static final int find_wd_pw = 2131296596;

  public static final int find_wifi = 2131296597;

  public static final int fold = 2131296598;

  public static final int fold_title = 2131296599;

  /**
   * forget_passwrd and forget_pwd are two separate constants with values 2131296600 and
   * 2131296601. Code that compares against one of them with == will not match the other.
   */
  public static final int forget_passwrd = 2131296600;

  public static final int forget_pwd = 2131296601;

  public static final int free_open = 2131296602;

  public static final int free_wifi_label = 2131296603;

  public static final int general = 2131296604;

  public static final int get_auth_code = 2131296605;

  public static final int get_code_fail = 2131296606;

  public static final int get_contacts_error = 2131296607;

  public static final int get_data_error = 2131296608;

  public static final int get_data_fail = 2131296609;

  public static final int get_dataing = 2131296610;

  public static final int get_date_list_error = 2131296611;

  public static final int get_help = 2131296612;

  public static final int get_location = 2131296613;

  public static final int get_lock = 2131296614;

  public static final int get_mer_and_key = 2131296615;

  public static final int get_mer_key_fail_back = 2131296616;

  public static final int get_mer_key_success_data_error = 2131296617;

  public static final int get_mer_key_success_json_error = 2131296618;

  public static final int get_mer_location_fail = 2131296619;

  public static final int get_near_mer = 2131296620;

  public static final int get_near_mer_number = 2131296621;

  public static final int get_person_list_error = 2131296622;

  public static final int get_phone_error = 2131296623;

  public static final int get_phone_none = 2131296624;

  public static final int get_service_ip_fail = 2131296625;

  public static final int get_time_list_error = 2131296626;

  public static final int get_wifi_outh = 2131296627;

  public static final int go_get_coupon = 2131296628;

  public static final int go_pay = 2131296629;

  public static final int go_salse = 2131296630;

  public static final int go_to_login = 2131296631;

  public static final int go_to_pay = 2131296632;

  public static final int guest_info = 2131296633;

  public static final int guest_is_come = 2131296634;

  public static final int guest_name = 2131296635;

  public static final int guest_not_store = 2131296636;

  public static final int guest_settle_accounts = 2131296637;

  public static final int guest_store = 2131296638;

  public static final int guest_telphone = 2131296639;

  public static final int hand_on_other_guest = 2131296640;

  public static final int has_img_or_not = 2131296641;

  public static final int has_no_delivery = 2131296642;

  public static final int has_no_more = 2131296643;

  public static final int has_no_paswd = 2131296644;

  public static final int has_no_paswd_hint = 2131296645;

  public static final int has_not_wifi = 2131296646;

  public static final int has_or_no_connect_other = 2131296647;

  public static final int has_or_no_mer_connection = 2131296648;

  public static final int has_pwd_relogin = 2131296649;

  public static final int have = 2131296650;

  public static final int highest = 2131296651;

  public static final int highest_use = 2131296652;

  public static final int hint = 2131296653;

  public static final int history_order = 2131296654;

  public static final int home_average = 2131296655;

  public static final int home_more = 2131296656;

  public static final int home_open_wifi = 2131296657;

  public static final int home_page = 2131296658;

  public static final int home_search = 2131296659;

  public static final int home_shre_coupon_title = 2131296660;

  public static final int home_shre_coupon_title_prompt = 2131296661;

  public static final int homepage = 2131296662;

  public static final int human_resources_manage = 2131296663;

  public static final int i_want_recommend = 2131296664;

  public static final int illegal_character = 2131296665;

  public static final int img_size = 2131296666;

  public static final int immediate_delivery = 2131296667;

  public static final int immediate_use = 2131296668;

  public static final int in_ex_all = 2131296669;

  public static final int in_ex_detail = 2131296670;

  public static final int in_ex_detail_2 = 2131296671;

  public static final int include_delivery_price = 2131296672;

  public static final int income = 2131296673;

  public static final int indent_confirm_merchant = 2131296674;

  public static final int indent_detail = 2131296675;

  public static final int indent_manage = 2131296676;

  public static final int indent_no = 2131296677;

  public static final int indent_num = 2131296678;

  public static final int indent_search = 2131296679;

  public static final int indent_search_inllegal = 2131296680;

  public static final int indent_status = 2131296681;

  public static final int indent_sum = 2131296682;

  public static final int indent_sunccess_no_come = 2131296683;

  public static final int indent_time = 2131296684;

  public static final int indent_try_again = 2131296685;

  public static final int indent_type = 2131296686;

  public static final int init_data_error = 2131296687;

  public static final int init_time = 2131296688;

  public static final int input_get_auth_code = 2131296689;

  public static final int input_last_name_label = 2131296690;

  public static final int input_password = 2131296691;

  public static final int input_phone_number = 2131296692;

  public static final int input_reseve_phone_label = 2131296693;

  public static final int install = 2131296694;

  public static final int instructions = 2131296695;

  public static final int instructions_date = 2131296696;

  public static final int instructions_help = 2131296697;

  public static final int instructions_rule = 2131296698;

  public static final int into_this_shop = 2131296699;

  public static final int intro = 2131296700;

  public static final int intro_label_1 = 2131296701;

  public static final int introduce = 2131296702;

  public static final int invoice_info = 2131296703;

  public static final int invoice_title = 2131296704;

  public static final int invoice_type = 2131296705;

  public static final int is_binding = 2131296706;

  public static final int is_binding_by_other = 2131296707;

  public static final int is_confirm_come = 2131296708;

  public static final int is_current_mer = 2131296709;

  public static final int is_or_no_mer_connection = 2131296710;

  public static final int issue_date = 2131296711;

  public static final int item_count = 2131296712;

  public static final int kilometre = 2131296713;

  public static final int lack_request_parameter = 2131296714;

  public static final int last_name = 2131296715;

  public static final int later_inform_result = 2131296716;

  public static final int later_look_indent_result = 2131296717;

  public static final int later_tell_indent_result = 2131296718;

  public static final int leave = 2131296719;

  public static final int leave_title = 2131296720;

  public static final int load_fail_click_refresh = 2131296721;

  public static final int loading = 2131296722;

  public static final int loading_coupon_data_please = 2131296723;

  public static final int loading_phone = 2131296724;

  public static final int loading_please = 2131296725;

  public static final int loca_city = 2131296726;

  public static final int location_refresh = 2131296727;

  public static final int lock_other_product = 2131296728;

  public static final int log_save = 2131296729;

  public static final int login = 2131296730;

  public static final int login_again = 2131296731;

  public static final int login_error = 2131296732;

  public static final int login_success = 2131296733;

  public static final int login_success_syntony = 2131296734;

  public static final int login_syntony_has_or_no = 2131296735;

  public static final int logout = 2131296736;

  public static final int look_cause = 2131296737;

  public static final int look_fail = 2131296738;

  public static final int look_member_error = 2131296739;

  public static final int look_my_indent_list = 2131296740;

  public static final int look_nearby_delivery = 2131296741;

  public static final int look_nearby_delivery_info = 2131296742;

  public static final int lottery_bingo_share = 2131296743;

  public static final int lottery_bingo_share_to_get = 2131296744;

  public static final int lottery_bingo_text = 2131296745;

  public static final int lottery_bingo_text1 = 2131296746;

  public static final int lottery_bingo_text2 = 2131296747;

  public static final int lottery_fail = 2131296748;

  public static final int lottery_no_num = 2131296749;

  public static final int lottery_nopass = 2131296750;

  public static final int lottery_noreward = 2131296751;

  public static final int lottery_num = 2131296752;

  public static final int lottery_numless = 2131296753;

  public static final int lottery_set_pass = 2131296754;

  public static final int lv_member_status = 2131296755;

  public static final int lv_privileges = 2131296756;

  public static final int manage_ads = 2131296757;

  public static final int manager_my_mer = 2131296758;

  public static final int max_offset = 2131296759;

  public static final int maxmium_rated_passenger = 2131296760;

  public static final int meal_time = 2131296761;

  public static final int member_card = 2131296762;

  public static final int member_card_introduce = 2131296763;

  public static final int member_detail = 2131296764;

  public static final int member_discount_message = 2131296765;

  public static final int menber_manage = 2131296766;

  public static final int mer_assessment = 2131296767;

  public static final int mer_assessment_title = 2131296768;

  public static final int mer_auth_pass_time = 2131296769;

  public static final int mer_bui_id_is_null = 2131296770;

  public static final int mer_choice_all_mer = 2131296771;

  public static final int mer_choice_area = 2131296772;

  public static final int mer_choice_order = 2131296773;

  public static final int mer_choice_type = 2131296774;

  public static final int mer_deliver = 2131296775;

  public static final int mer_deliver_resting = 2131296776;

  public static final int mer_delivery_was_open = 2131296777;

  public static final int mer_detail = 2131296778;

  public static final int mer_detail_no_collect_text1 = 2131296779;

  public static final int mer_detail_no_collect_text2 = 2131296780;

  public static final int mer_detail_no_collect_text3 = 2131296781;

  public static final int mer_detail_no_order_text10 = 2131296782;

  public static final int mer_detail_no_order_text11 = 2131296783;

  public static final int mer_detail_no_order_text3 = 2131296784;

  public static final int mer_detail_no_order_text5 = 2131296785;

  public static final int mer_detail_no_order_text7 = 2131296786;

  public static final int mer_detail_no_order_text8 = 2131296787;

  public static final int mer_detail_no_order_text9 = 2131296788;

  public static final int mer_discount_info = 2131296789;

  public static final int mer_fav = 2131296790;

  public static final int mer_for_dilivery_is_null = 2131296791;

  public static final int mer_has_not_img = 2131296792;

  public static final int mer_indent_eating = 2131296793;

  public static final int mer_indent_is_cancel = 2131296794;

  public static final int mer_indent_is_refuse = 2131296795;

  public static final int mer_indent_no_come = 2131296796;

  public static final int mer_indent_pass = 2131296797;

  public static final int mer_indent_settled = 2131296798;

  public static final int mer_indent_wait = 2131296799;

  public static final int mer_list = 2131296800;

  public static final int mer_list_none_conn = 2131296801;

  public static final int mer_main_address = 2131296802;

  public static final int mer_main_btn_loading = 2131296803;

  public static final int mer_main_lv_loading = 2131296804;

  public static final int mer_main_lv_loadingbottom = 2131296805;

  public static final int mer_main_order_btn = 2131296806;

  public static final int mer_main_phone = 2131296807;

  public static final int mer_manager = 2131296808;

  public static final int mer_menu = 2131296809;

  public static final int mer_no_open_takeout = 2131296810;

  public static final int mer_no_open_time = 2131296811;

  public static final int mer_order_discount = 2131296812;

  public static final int mer_order_recommended = 2131296813;

  public static final int mer_order_type = 2131296814;

  public static final int mer_price = 2131296815;

  public static final int mer_prodouct_manager = 2131296816;

  public static final int mer_product = 2131296817;

  public static final int mer_sales = 2131296818;

  public static final int mer_search = 2131296819;

  public static final int mer_search_no_Prompt = 2131296820;

  public static final int mer_search_no_try = 2131296821;

  public static final int mer_search_success_find = 2131296822;

  public static final int mer_search_success_indent = 2131296823;

  public static final int mer_search_title = 2131296824;

  public static final int mer_synthesize = 2131296825;

  public static final int mer_takeout_search = 2131296826;

  public static final int merchant = 2131296827;

  public static final int merchant_indent_accept = 2131296828;

  public static final int merchant_indent_block = 2131296829;

  public static final int merchant_indent_cancel = 2131296830;

  public static final int merchant_indent_delete = 2131296831;

  public static final int merchant_indent_nocancel = 2131296832;

  public static final int merchant_indent_send = 2131296833;

  /**
   * The fourteen mermber_ fields run from 2131296834 at mermber_birthday to 2131296847 at
   * mermber_toast_time_second, in the order listed.
   */
  public static final int mermber_birthday = 2131296834;

  public static final int mermber_birthday_hint = 2131296835;

  public static final int mermber_commit = 2131296836;

  public static final int mermber_info = 2131296837;

  public static final int mermber_message_info = 2131296838;

  public static final int mermber_name_hint = 2131296839;

  public static final int mermber_sex = 2131296840;

  public static final int mermber_sex_man = 2131296841;

  public static final int mermber_sex_woman = 2131296842;

  public static final int mermber_telephone = 2131296843;

  public static final int mermber_toast_message_info = 2131296844;

  public static final int mermber_toast_message_success = 2131296845;

  public static final int mermber_toast_time_get = 2131296846;

  public static final int mermber_toast_time_second = 2131296847;

  public static final int min_consumption = 2131296848;

  public static final int minimum_prict = 2131296849;

  public static final int minus_money = 2131296850;

  /**
   * The middle of the table: position 595 of 1190, so its value is 2131296256 + 595 = 2131296851.
   * The 595 fields above it and the 594 below it each differ from it by their distance in the
   * listing.
   */
  public static final int modification_address = 2131296851;

  public static final int modify_wd_pw = 2131296852;

  public static final int monetary = 2131296853;

  public static final int money_yuan = 2131296854;

  public static final int month = 2131296855;

  public static final int more_privilege = 2131296856;

  public static final int ms = 2131296857;

  public static final int my = 2131296858;

  public static final int my_bank_card = 2131296859;

  public static final int my_coupons = 2131296860;

  public static final int my_decide = 2131296861;

  public static final int my_delivery = 2131296862;

  public static final int my_indent = 2131296863;

  public static final int my_indent_detail_loading = 2131296864;

  public static final int my_info = 2131296865;

  public static final int my_info_change_fail = 2131296866;

  public static final int my_info_no_change = 2131296867;

  public static final int my_location = 2131296868;

  public static final int my_membership_card = 2131296869;

  public static final int my_news = 2131296870;

  public static final int my_recommend = 2131296871;

  public static final int my_take_out = 2131296872;

  public static final int my_wifi_manage = 2131296873;

  /**
   * The twenty-three mydelivery_detail_ fields span 2131296874 through 2131296896. The count
   * checks as 2131296896 − 2131296874 + 1 = 23, which matches the number of declarations from here
   * to mydelivery_detail_zhifubao_pay.
   */
  public static final int mydelivery_detail_account_pay = 2131296874;

  public static final int mydelivery_detail_cancel_order_confirm = 2131296875;

  public static final int mydelivery_detail_cancel_order_no = 2131296876;

  public static final int mydelivery_detail_cancel_title = 2131296877;

  public static final int mydelivery_detail_complain_phone = 2131296878;

  public static final int mydelivery_detail_complain_title = 2131296879;

  public static final int mydelivery_detail_confirm_geted = 2131296880;

  public static final int mydelivery_detail_deliveryman = 2131296881;

  public static final int mydelivery_detail_evaluate = 2131296882;

  public static final int mydelivery_detail_evaluate_attitude = 2131296883;

  public static final int mydelivery_detail_evaluate_goods = 2131296884;

  public static final int mydelivery_detail_evaluate_speed = 2131296885;

  public static final int mydelivery_detail_order_accepted = 2131296886;

  public static final int mydelivery_detail_order_completed = 2131296887;

  public static final int mydelivery_detail_order_notevaluated = 2131296888;

  public static final int mydelivery_detail_order_ongoing = 2131296889;

  public static final int mydelivery_detail_order_start = 2131296890;

  public static final int mydelivery_detail_reminder = 2131296891;

  public static final int mydelivery_detail_reminder_fail = 2131296892;

  public static final int mydelivery_detail_reminder_success = 2131296893;

  public static final int mydelivery_detail_weixin_pay = 2131296894;

  public static final int mydelivery_detail_yinlian_pay = 2131296895;

  public static final int mydelivery_detail_zhifubao_pay = 2131296896;

  public static final int mymembercard = 2131296897;

  public static final int name = 2131296898;

  public static final int name_hint = 2131296899;

  public static final int nearby = 2131296900;

  public static final int nearby_be_wifi = 2131296901;

  public static final int nearby_mer_pay = 2131296902;

  public static final int nearby_mer_value = 2131296903;

  public static final int need_invoice = 2131296904;

  public static final int need_to_conn = 2131296905;

  public static final int need_to_pay = 2131296906;

  public static final int net_break = 2131296907;

  public static final int net_error_try_to_login = 2131296908;

  public static final int networking_failure = 2131296909;

  public static final int new_phone = 2131296910;

  public static final int next_ji_can = 2131296911;

  public static final int nickname = 2131296912;

  public static final int nickname_hint = 2131296913;

  public static final int no_add_addr = 2131296914;

  public static final int no_assign_wifi = 2131296915;

  public static final int no_choose_seat = 2131296916;

  public static final int no_conn = 2131296917;

  public static final int no_data = 2131296918;

  public static final int no_item = 2131296919;

  public static final int no_manager_mer = 2131296920;

  public static final int no_manager_rights = 2131296921;

  public static final int no_mobile_method = 2131296922;

  public static final int no_more_data = 2131296923;

  public static final int no_need = 2131296924;

  public static final int no_need_deposit = 2131296925;

  public static final int no_net_connection = 2131296926;

  public static final int no_news = 2131296927;

  public static final int no_open_takeout = 2131296928;

  public static final int no_purchase = 2131296929;

  public static final int no_show = 2131296930;

  public static final int no_suitable_seat = 2131296931;

  public static final int no_takeout_adrr = 2131296932;

  public static final int no_updated = 2131296933;

  public static final int non_payment = 2131296934;

  public static final int non_statement = 2131296935;

  public static final int none = 2131296936;

  public static final int none_delivery1 = 2131296937;

  public static final int none_delivery2 = 2131296938;

  public static final int none_delivery_go_btn_text = 2131296939;

  public static final int none_deposit = 2131296940;

  public static final int none_member_card_record = 2131296941;

  public static final int none_order = 2131296942;

  public static final int none_repast_cancle = 2131296943;

  public static final int not = 2131296944;

  public static final int not_and_drag_the_map = 2131296945;

  public static final int not_available = 2131296946;

  public static final int not_available_more_info = 2131296947;

  public static final int not_bank_card = 2131296948;

  public static final int not_delivery_time = 2131296949;

  public static final int not_expend = 2131296950;

  public static final int not_income = 2131296951;

  public static final int not_staff = 2131296952;

  public static final int not_withdraw_deposit_pwd = 2131296953;

  public static final int nothing = 2131296954;

  public static final int now_order = 2131296955;

  public static final int num_format = 2131296956;

  public static final int number = 2131296957;

  public static final int number_colon = 2131296958;

  public static final int old_phone_number = 2131296959;

  public static final int open_delivery = 2131296960;

  public static final int open_delivery_hint = 2131296961;

  public static final int open_delivery_warn = 2131296962;

  public static final int open_provide_other_fetus = 2131296963;

  public static final int open_sevev_delivery = 2131296964;

  public static final int open_sevev_delivery_success = 2131296965;

  public static final int operation = 2131296966;

  public static final int operation_fail = 2131296967;

  public static final int operation_succeed = 2131296968;

  public static final int operation_success = 2131296969;

  public static final int order = 2131296970;

  public static final int order_date = 2131296971;

  public static final int order_manage = 2131296972;

  public static final int order_time = 2131296973;

  public static final int order_time_2 = 2131296974;

  public static final int orders = 2131296975;

  public static final int other_state = 2131296976;

  public static final int overtime = 2131296977;

  public static final int overuse_coupon_hint = 2131296978;

  public static final int packing_charges = 2131296979;

  public static final int pass_seven_buy = 2131296980;

  public static final int pass_seven_indent = 2131296981;

  public static final int pass_seven_pay = 2131296982;

  public static final int password_hint = 2131296983;

  public static final int paused = 2131296984;

  public static final int pay = 2131296985;

  public static final int pay_arrive_back = 2131296986;

  public static final int pay_back_least_money = 2131296987;

  public static final int pay_back_money = 2131296988;

  public static final int pay_bone_buy = 2131296989;

  public static final int pay_chose = 2131296990;

  public static final int pay_comfirm = 2131296991;

  public static final int pay_confirm_bye_waiter = 2131296992;

  public static final int pay_congratulation = 2131296993;

  public static final int pay_constitute = 2131296994;

  public static final int pay_contains = 2131296995;

  public static final int pay_could_not_use_continue = 2131296996;

  public static final int pay_could_not_use_coupon = 2131296997;

  public static final int pay_coupon_already_got = 2131296998;

  public static final int pay_coupon_already_got_phone = 2131296999;

  /**
   * The value 2131297000 falls here at position 744, since 2131296256 + 744 = 2131297000. It
   * follows the same rule of one per field as every other entry.
   */
  public static final int pay_coupon_already_got_time = 2131297000;

  public static final int pay_coupon_to_partner = 2131297001;

  public static final int pay_current_mer_no_open_pay = 2131297002;

  public static final int pay_current_no_back = 2131297003;

  public static final int pay_deposit = 2131297004;

  public static final int pay_detail = 2131297005;

  public static final int pay_enter_money_first = 2131297006;

  public static final int pay_fail = 2131297007;

  public static final int pay_fail_try_to_other_way = 2131297008;

  public static final int pay_get_coupon = 2131297009;

  public static final int pay_get_coupon_free = 2131297010;

  public static final int pay_get_coupon_success = 2131297011;

  public static final int pay_get_coupon_text = 2131297012;

  public static final int pay_get_enter_money_first = 2131297013;

  public static final int pay_hint = 2131297014;

  public static final int pay_indent_fail = 2131297015;

  public static final int pay_indent_result = 2131297016;

  public static final int pay_indent_title = 2131297017;

  public static final int pay_info_coupon = 2131297018;

  public static final int pay_info_enter_moeny = 2131297019;

  public static final int pay_info_pay_online = 2131297020;

  public static final int pay_info_select_mer = 2131297021;

  public static final int pay_info_step = 2131297022;

  public static final int pay_info_title = 2131297023;

  public static final int pay_is_unfinished = 2131297024;

  public static final int pay_manage = 2131297025;

  public static final int pay_mer_no_back = 2131297026;

  public static final int pay_mer_no_connect = 2131297027;

  public static final int pay_money = 2131297028;

  public static final int pay_now = 2131297029;

  public static final int pay_number = 2131297030;

  public static final int pay_phone = 2131297031;

  public static final int pay_predetermine_success = 2131297032;

  public static final int pay_prompt = 2131297033;

  public static final int pay_record = 2131297034;

  public static final int pay_remark = 2131297035;

  public static final int pay_rule = 2131297036;

  public static final int pay_select_mer_first = 2131297037;

  public static final int pay_send_coupon_prompt = 2131297038;

  public static final int pay_success = 2131297039;

  public static final int pay_success_thanks_support = 2131297040;

  public static final int pay_success_time = 2131297041;

  public static final int pay_success_title = 2131297042;

  public static final int pay_successd = 2131297043;

  public static final int pay_sure = 2131297044;

  public static final int pay_temporarily = 2131297045;

  public static final int pay_the_bill = 2131297046;

  public static final int pay_type = 2131297047;

  public static final int pay_unfinished = 2131297048;

  public static final int pay_use_arrive_money = 2131297049;

  public static final int pay_use_coupon_konw = 2131297050;

  public static final int pay_use_coupon_prompt = 2131297051;

  public static final int pay_use_coupon_role = 2131297052;

  public static final int pay_use_immediately = 2131297053;

  public static final int pay_value_coupon_no_back = 2131297054;

  public static final int pay_way = 2131297055;

  public static final int pay_way_cash = 2131297056;

  public static final int pay_way_has_colon = 2131297057;

  public static final int pay_way_multi_choic = 2131297058;

  public static final int pay_way_on = 2131297059;

  public static final int pay_win_percent = 2131297060;

  public static final int payer = 2131297061;

  public static final int payer_label = 2131297062;

  public static final int payment_amount = 2131297063;

  public static final int payment_off = 2131297064;

  public static final int payment_type = 2131297065;

  public static final int paymented = 2131297066;

  public static final int per_capita_money = 2131297067;

  public static final int per_capita_not_available = 2131297068;

  public static final int person = 2131297069;

  public static final int person_invoice = 2131297070;

  public static final int person_number = 2131297071;

  public static final int person_title = 2131297072;

  public static final int phone = 2131297073;

  public static final int phone2 = 2131297074;

  public static final int phone_colon = 2131297075;

  public static final int phone_hint = 2131297076;

  public static final int phone_hint_error = 2131297077;

  public static final int phone_num = 2131297078;

  public static final int phone_num_error = 2131297079;

  public static final int picture = 2131297080;

  public static final int plaease_tell_sale_message = 2131297081;

  public static final int please_input_correct_mobile = 2131297082;

  public static final int please_input_indent_code = 2131297083;

  public static final int please_pay_message = 2131297084;

  public static final int please_pay_or_abolish = 2131297085;

  public static final int please_wait = 2131297086;

  public static final int popularity = 2131297087;

  public static final int popularity_prompt = 2131297088;

  public static final int position = 2131297089;

  public static final int position_colon = 2131297090;

  public static final int position_name = 2131297091;

  public static final int position_none_choose = 2131297092;

  public static final int postage = 2131297093;

  public static final int postage_and_packing_fee = 2131297094;

  public static final int postage_and_packing_fee_hint = 2131297095;

  public static final int postage_free = 2131297096;

  public static final int predict_need_minute = 2131297097;

  public static final int prepare_log_number = 2131297098;

  public static final int price_format = 2131297099;

  public static final int price_format_error = 2131297100;

  public static final int price_two_decimals = 2131297101;

  public static final int privilege = 2131297102;

  public static final int product_add = 2131297103;

  public static final int product_add_kind = 2131297104;

  public static final int product_delete_leave = 2131297105;

  public static final int product_delete_more = 2131297106;

  public static final int product_delete_zero = 2131297107;

  public static final int product_is_null = 2131297108;

  public static final int product_item_is_null = 2131297109;

  public static final int product_manage = 2131297110;

  public static final int product_name = 2131297111;

  public static final int product_price = 2131297112;

  public static final int product_reminder_1 = 2131297113;

  public static final int product_reminder_2 = 2131297114;

  public static final int product_rename = 2131297115;

  public static final int product_rename_hint = 2131297116;

  public static final int product_rmb = 2131297117;

  public static final int product_save = 2131297118;

  public static final int product_search = 2131297119;

  public static final int product_search_hint = 2131297120;

  public static final int product_sure = 2131297121;

  public static final int prompt_current_error = 2131297122;

  public static final int prompt_newpwd_noinput = 2131297123;

  public static final int prompt_no_phonenum = 2131297124;

  public static final int prompt_pwd_nocomfirm = 2131297125;

  public static final int prompt_pwd_noinput = 2131297126;

  public static final int prompt_pwd_nothesame = 2131297127;

  public static final int prompt_pwd_wrongformat = 2131297128;

  /**
   * The four pull_to_refresh_ fields hold 2131297129, 2131297130, 2131297131 and 2131297132, in
   * the order pull, refreshing, release, tap.
   */
  public static final int pull_to_refresh_pull_label = 2131297129;

  public static final int pull_to_refresh_refreshing_label = 2131297130;

  public static final int pull_to_refresh_release_label = 2131297131;

  public static final int pull_to_refresh_tap_label = 2131297132;

  public static final int purchase = 2131297133;

  public static final int pwd_asterisk = 2131297134;

  public static final int pwd_error = 2131297135;

  public static final int pwd_input_passwrod = 2131297136;

  public static final int pwd_input_passwrod_current = 2131297137;

  public static final int pwd_input_passwrod_length = 2131297138;

  public static final int pwd_input_passwrod_success = 2131297139;

  public static final int pwd_input_passwrod_title = 2131297140;

  public static final int pwd_input_repeat_passwrod = 2131297141;

  public static final int pwd_input_telphone_code = 2131297142;

  public static final int pwd_next_step = 2131297143;

  public static final int qiqi_pay = 2131297144;

  public static final int quick_location = 2131297145;

  public static final int quit = 2131297146;

  public static final int rates = 2131297147;

  public static final int real_pay = 2131297148;

  public static final int reason = 2131297149;

  public static final int receive_from = 2131297150;

  public static final int receive_pay = 2131297151;

  public static final int rechoose = 2131297152;

  public static final int recipients = 2131297153;

  public static final int recommend_merchant = 2131297154;

  public static final int record_details = 2131297155;

  public static final int release_lock = 2131297156;

  public static final int reloading = 2131297157;

  public static final int remark = 2131297158;

  public static final int remind = 2131297159;

  public static final int remove_collect = 2131297160;

  public static final int request_fail_try = 2131297161;

  public static final int request_serve_success = 2131297162;

  public static final int reserve_indent_success = 2131297163;

  public static final int reserve_money = 2131297164;

  public static final int reserve_title = 2131297165;

  public static final int reserver = 2131297166;

  public static final int resume_edit = 2131297167;

  public static final int retain_two_decimals = 2131297168;

  public static final int return_merchant = 2131297169;

  public static final int rotary_draw = 2131297170;

  public static final int router_auth_fail = 2131297171;

  public static final int rule_get_fail = 2131297172;

  public static final int salse = 2131297173;

  public static final int save_sure = 2131297174;

  public static final int saved = 2131297175;

  public static final int sclect_indent_num = 2131297176;

  public static final int search_product_from = 2131297177;

  public static final int search_result = 2131297178;

  public static final int seat = 2131297179;

  public static final int seat_no_arrive_time = 2131297180;

  public static final int seat_no_hold_people = 2131297181;

  public static final int seat_transfer_to_other = 2131297182;

  public static final int seat_was_reserve = 2131297183;

  public static final int see_takeout_nearby = 2131297184;

  public static final int seek_wifi_label = 2131297185;

  public static final int select_address = 2131297186;

  public static final int select_all = 2131297187;

  public static final int select_bankcard = 2131297188;

  public static final int select_can_pay_mer = 2131297189;

  public static final int select_city = 2131297190;

  public static final int select_coupon_effect = 2131297191;

  public static final int select_data = 2131297192;

  public static final int select_date = 2131297193;

  public static final int select_from_camera = 2131297194;

  public static final int select_from_gallery = 2131297195;

  public static final int select_other_address = 2131297196;

  public static final int select_pay_way = 2131297197;

  public static final int select_people_num = 2131297198;

  public static final int select_phone_contacts = 2131297199;

  public static final int select_product_category = 2131297200;

  public static final int select_product_name = 2131297201;

  public static final int select_product_price = 2131297202;

  public static final int select_seat_date = 2131297203;

  public static final int select_seat_person = 2131297204;

  public static final int select_seat_time = 2131297205;

  public static final int select_target_addr = 2131297206;

  public static final int select_time = 2131297207;

  public static final int send_data_ing = 2131297208;

  public static final int send_sms_prompt = 2131297209;

  public static final int send_sms_success = 2131297210;

  public static final int send_succees = 2131297211;

  public static final int send_the_price = 2131297212;

  public static final int send_the_price_hint = 2131297213;

  public static final int send_the_price_warn = 2131297214;

  public static final int sending = 2131297215;

  public static final int serve_start = 2131297216;

  public static final int service_card = 2131297217;

  public static final int service_hot_line = 2131297218;

  public static final int service_hotline = 2131297219;

  public static final int service_start_login = 2131297220;

  public static final int set_pswd_first = 2131297221;

  public static final int set_wd_pw = 2131297222;

  public static final int setting_bank = 2131297223;

  public static final int setting_bank_card = 2131297224;

  public static final int setting_pswd_first = 2131297225;

  public static final int setting_pswd_hint = 2131297226;

  public static final int setting_pwd = 2131297227;

  public static final int settings = 2131297228;

  public static final int settle_account = 2131297229;

  public static final int settle_accounts = 2131297230;

  public static final int settlement = 2131297231;

  public static final int settlement_amount = 2131297232;

  public static final int settlement_total = 2131297233;

  public static final int seven_coupon = 2131297234;

  public static final int seven_coupon_sum = 2131297235;

  public static final int seven_pay = 2131297236;

  public static final int sex_title_colon = 2131297237;

  public static final int share = 2131297238;

  public static final int share_coupon_balance = 2131297239;

  public static final int share_coupon_most_get = 2131297240;

  public static final int share_fial = 2131297241;

  public static final int share_give_up = 2131297242;

  public static final int share_looking_coupon = 2131297243;

  public static final int share_residue_num = 2131297244;

  public static final int share_success = 2131297245;

  public static final int share_text_hint = 2131297246;

  public static final int share_to = 2131297247;

  public static final int share_to_colon = 2131297248;

  public static final int share_to_friend = 2131297249;

  public static final int share_to_no_sms = 2131297250;

  public static final int share_to_sina = 2131297251;

  public static final int share_to_sms = 2131297252;

  public static final int share_to_sms_fail = 2131297253;

  public static final int share_to_terrace = 2131297254;

  public static final int share_to_weixin = 2131297255;

  public static final int share_wifi_prompt = 2131297256;

  public static final int share_wifi_send_coupon = 2131297257;

  public static final int shipping_fee = 2131297258;

  public static final int shop_list = 2131297259;

  public static final int shop_school = 2131297260;

  public static final int shopping_cart = 2131297261;

  public static final int shoppingcart_add_success = 2131297262;

  public static final int shoppingcart_empty_go = 2131297263;

  public static final int shoppingcart_empty_text = 2131297264;

  public static final int show_coupons = 2131297265;

  public static final int shre_coupon_free_prompt = 2131297266;

  public static final int shre_coupon_free_to_friend = 2131297267;

  public static final int shut_coupons = 2131297268;

  public static final int sir = 2131297269;

  public static final int size = 2131297270;

  public static final int spending = 2131297271;

  public static final int staff_list = 2131297272;

  public static final int staff_manage = 2131297273;

  public static final int start = 2131297274;

  public static final int start_send_log_file = 2131297275;

  public static final int start_send_operation_log = 2131297276;

  public static final int storage_insufficient = 2131297277;

  public static final int store_value_coupon_act_title = 2131297278;

  public static final int store_value_coupon_manage = 2131297279;

  public static final int strike_balance = 2131297280;

  public static final int subscribe = 2131297281;

  public static final int sum_coupon_select_money = 2131297282;

  public static final int sure = 2131297283;

  public static final int sure_has_blank = 2131297284;

  public static final int sure_is_come_and_open = 2131297285;

  /**
   * The twelve svcoupon_detail_ fields occupy 2131297286 through 2131297297. The buy_ group comes
   * first with seven values, then svcoupon_detail_title, then the use_ group with four.
   */
  public static final int svcoupon_detail_buy_buy = 2131297286;

  public static final int svcoupon_detail_buy_explain = 2131297287;

  public static final int svcoupon_detail_buy_howuse = 2131297288;

  public static final int svcoupon_detail_buy_need = 2131297289;

  public static final int svcoupon_detail_buy_other = 2131297290;

  public static final int svcoupon_detail_buy_uselimit = 2131297291;

  public static final int svcoupon_detail_buy_validtime = 2131297292;

  public static final int svcoupon_detail_title = 2131297293;

  public static final int svcoupon_detail_use_balance = 2131297294;

  public static final int svcoupon_detail_use_bui = 2131297295;

  public static final int svcoupon_detail_use_need = 2131297296;

  public static final int svcoupon_detail_use_use = 2131297297;

  public static final int tab_category = 2131297298;

  public static final int table_number = 2131297299;

  public static final int takeout_detail = 2131297300;

  public static final int takeout_free = 2131297301;

  public static final int takeout_no_rice = 2131297302;

  public static final int takeout_ok = 2131297303;

  public static final int takeout_right_now = 2131297304;

  public static final int takeout_send_need = 2131297305;

  public static final int takeout_total = 2131297306;

  public static final int takeout_total_food = 2131297307;

  public static final int takeout_total_food_need = 2131297308;

  public static final int tally_circle = 2131297309;

  public static final int tally_order = 2131297310;

  public static final int thread_destroy = 2131297311;

  public static final int time = 2131297312;

  public static final int time_no_choose = 2131297313;

  public static final int time_out_choose_other_time = 2131297314;

  public static final int time_pass_change_time = 2131297315;

  public static final int title_lottery = 2131297316;

  public static final int title_lottery_info = 2131297317;

  public static final int to_pay = 2131297318;

  public static final int trade_close = 2131297319;

  public static final int trade_finish = 2131297320;

  public static final int trading_data = 2131297321;

  public static final int transaction_time = 2131297322;

  public static final int try_to_conn_wifi = 2131297323;

  public static final int type_add = 2131297324;

  public static final int type_item_is_null = 2131297325;

  public static final int type_mgr = 2131297326;

  public static final int un_collection_success = 2131297327;

  public static final int unavailable_current_network = 2131297328;

  public static final int unavailable_current_network_check = 2131297329;

  public static final int underway = 2131297330;

  public static final int unknow = 2131297331;

  public static final int ununited = 2131297332;

  public static final int upay_hint = 2131297333;

  public static final int update = 2131297334;

  public static final int update_fail = 2131297335;

  public static final int update_info = 2131297336;

  public static final int update_location_fail = 2131297337;

  public static final int update_success = 2131297338;

  public static final int upgrade_istop = 2131297339;

  public static final int upgrade_need = 2131297340;

  public static final int upgrade_need_null = 2131297341;

  public static final int upload_fail = 2131297342;

  public static final int usable_coupon_number = 2131297343;

  public static final int use_coupon_price = 2131297344;

  public static final int use_defalut = 2131297345;

  public static final int use_is_over = 2131297346;

  public static final int use_no_over = 2131297347;

  public static final int use_range_common = 2131297348;

  public static final int use_range_merchant = 2131297349;

  public static final int use_range_send = 2131297350;

  public static final int use_range_value = 2131297351;

  public static final int use_rule = 2131297352;

  public static final int use_value_price = 2131297353;

  public static final int user_agreement = 2131297354;

  public static final int user_agreement1 = 2131297355;

  public static final int user_balance = 2131297356;

  public static final int user_indent_edit_hint = 2131297357;

  public static final int user_indent_phone_num = 2131297358;

  public static final int user_indent_refuse_menber = 2131297359;

  public static final int user_indent_refuse_phone = 2131297360;

  public static final int user_indent_refuse_seccess = 2131297361;

  public static final int user_indent_refuse_time = 2131297362;

  public static final int user_indent_seccess = 2131297363;

  public static final int user_indent_state_expired = 2131297364;

  public static final int user_mer_input_byself = 2131297365;

  public static final int user_mer_input_hint = 2131297366;

  public static final int user_mer_no_content = 2131297367;

  public static final int user_mer_no_shop = 2131297368;

  public static final int user_mer_refuse_reason = 2131297369;

  public static final int user_news_check_shop = 2131297370;

  public static final int user_news_details = 2131297371;

  public static final int user_news_show_ding = 2131297372;

  public static final int user_phone = 2131297373;

  public static final int value_coupon_buytitle = 2131297374;

  public static final int value_coupon_manage = 2131297375;

  public static final int value_coupon_order = 2131297376;

  public static final int value_coupon_pay_discount = 2131297377;

  public static final int value_coupon_pay_method = 2131297378;

  public static final int value_coupon_pay_money = 2131297379;

  public static final int version_too_low = 2131297380;

  public static final int view_notification = 2131297381;

  public static final int visualization_fetus = 2131297382;

  public static final int wait_confirm = 2131297383;

  public static final int wait_receiving = 2131297384;

  public static final int waiter_manage = 2131297385;

  public static final int wanna_delivery = 2131297386;

  public static final int want_to_clean_msg = 2131297387;

  public static final int was_open_city = 2131297388;

  /**
   * The thirteen wd_ fields span 2131297389 through 2131297401, and wd_pwd_input_passwrod closes
   * the block. The name wd_coount0 sits between wd_coount and wd_coount0_title, taking 2131297391.
   */
  public static final int wd_add_money = 2131297389;

  public static final int wd_coount = 2131297390;

  public static final int wd_coount0 = 2131297391;

  public static final int wd_coount0_title = 2131297392;

  public static final int wd_coount_add_up = 2131297393;

  public static final int wd_coount_empty = 2131297394;

  public static final int wd_coount_income = 2131297395;

  public static final int wd_coount_money = 2131297396;

  public static final int wd_coount_title = 2131297397;

  public static final int wd_detail_title = 2131297398;

  public static final int wd_income_money = 2131297399;

  public static final int wd_income_omoney = 2131297400;

  public static final int wd_pwd_input_passwrod = 2131297401;

  public static final int web = 2131297402;

  public static final int wechat_no_install = 2131297403;

  public static final int wechat_no_support = 2131297404;

  public static final int wifi_is_open = 2131297405;

  public static final int wifi_label = 2131297406;

  public static final int wifi_scan = 2131297407;

  /**
   * The thirteen wifi_state_ fields hold the consecutive values 2131297408 through 2131297420. As
   * constant expressions they can serve as case labels, and since no value repeats anywhere in the
   * table, a switch over any set of these fields compiles without duplicate labels.
   */
  public static final int wifi_state_auth_fail = 2131297408;

  public static final int wifi_state_authed = 2131297409;

  public static final int wifi_state_authing = 2131297410;

  public static final int wifi_state_connected = 2131297411;

  public static final int wifi_state_connecting = 2131297412;

  public static final int wifi_state_disabled = 2131297413;

  public static final int wifi_state_disabling = 2131297414;

  public static final int wifi_state_disconnected = 2131297415;

  public static final int wifi_state_disconnecting = 2131297416;

  public static final int wifi_state_enabled = 2131297417;

  public static final int wifi_state_enabling = 2131297418;

  public static final int wifi_state_error = 2131297419;

  public static final int wifi_state_scanning = 2131297420;

  public static final int will_come = 2131297421;

  public static final int withdraw_deposit_fail = 2131297422;

  public static final int withdraw_deposit_hint = 2131297423;

  public static final int withdraw_deposit_manager = 2131297424;

  public static final int withdraw_deposit_ok = 2131297425;

  public static final int withdraw_deposit_pwd = 2131297426;

  public static final int withdraw_deposit_success = 2131297427;

  public static final int withhold_hint = 2131297428;

  public static final int write_address = 2131297429;

  public static final int write_remark = 2131297430;

  public static final int x_discount = 2131297431;

  /**
   * The six xlistview_ fields run from 2131297432 to 2131297437. Footer names come before header
   * names, following the order of declaration.
   */
  public static final int xlistview_footer_hint_normal = 2131297432;

  public static final int xlistview_footer_hint_ready = 2131297433;

  public static final int xlistview_header_hint_loading = 2131297434;

  public static final int xlistview_header_hint_normal = 2131297435;

  public static final int xlistview_header_hint_ready = 2131297436;

  public static final int xlistview_header_last_time = 2131297437;

  public static final int yet_confirm = 2131297438;

  public static final int your_name = 2131297439;

  public static final int your_nearby_ads = 2131297440;

  public static final int your_pay_unfinished = 2131297441;

  /**
   * yuan and yuans are separate constants with the adjacent values 2131297442 and 2131297443.
   */
  public static final int yuan = 2131297442;

  public static final int yuans = 2131297443;

  public static final int zero_risk = 2131297444;

  /**
   * Last and highest value, at position 1189: 2131296256 + 1189 = 2131297445, which confirms a
   * total of 1190 fields. It is below the int maximum of 2147483647 by 2147483647 − 2131297445 =
   * 16186202, so the sequence stays well inside int range.
   */
  public static final int zero_risk_prompt = 2131297445;
}
