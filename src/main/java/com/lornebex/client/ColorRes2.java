/*
 * Holds named int constants and nothing else, with no methods and no per-instance state, so
 * callers read them as static fields such as ColorRes2.white. The 148 values together fill the
 * range 2131165184 to 2131165331 with no gap, and each value appears once, so no two names share a
 * number. Each field is a static final int with a constant initializer, which makes it a Java
 * constant variable. The compiler copies its value into every class that reads it, so changing a
 * number only reaches callers once they are recompiled.
 */
package com.lornebex.client;

/**
 * The class is final and every field is static, so subclassing or instance state adds nothing; all
 * data lives in the constants below.
 */
public final class ColorRes2 {
    /**
     * This is the low end of the range, 2131165184. From here values rise by exactly one per field
     * in declaration order down to tab_select: a06black at 2131165184 plus 124 steps gives
     * tab_select at 2131165308.
     */
    public static final int a06black = 2131165184;
    public static final int a30white = 2131165185;
    public static final int a408f9396 = 2131165186;
    public static final int a40white = 2131165187;
    public static final int a50ff6508 = 2131165188;
    public static final int a70000000 = 2131165189;
    public static final int a85m323232 = 2131165190;
    public static final int ali_TextColorBlack = 2131165191;
    public static final int ali_TextColorGray = 2131165192;
    public static final int ali_TextColorWhite = 2131165193;
    public static final int ali_ToastBgColor = 2131165194;
    public static final int ali_bgColor = 2131165195;
    public static final int ali_btnColor = 2131165196;
    public static final int ali_dialog_tiltle_blue = 2131165197;
    public static final int ali_downLoadBackFocus = 2131165198;
    public static final int ali_downLoadBackNomal = 2131165199;
    public static final int ali_downLoadBackPressed = 2131165200;
    public static final int ali_downLoadTextNomal = 2131165201;
    public static final int ali_downLoadTextPressed = 2131165202;
    public static final int ali_secondbtntextColor = 2131165203;
    public static final int ali_textColorforCheckBox = 2131165204;
    public static final int ali_textColorforItemTitle = 2131165205;
    public static final int background = 2131165206;
    public static final int bge0ff = 2131165207;
    public static final int black = 2131165208;
    public static final int black_010101 = 2131165209;
    public static final int black_282828 = 2131165210;
    public static final int black_323232 = 2131165211;
    public static final int black_percent40 = 2131165212;
    public static final int blue = 2131165213;
    /**
     * Fields are declared in ASCII order of their names, and uppercase letters sort before
     * lowercase ones. That is why cA89250, cF8F8DB and cFBAB2B come before cfafafa here.
     */
    public static final int cA89250 = 2131165214;
    public static final int cF8F8DB = 2131165215;
    public static final int cFBAB2B = 2131165216;
    public static final int cfafafa = 2131165217;
    public static final int control_text = 2131165218;
    public static final int ctiy_background = 2131165219;
    public static final int delete_btn_bg = 2131165220;
    public static final int delete_btn_bg_press = 2131165221;
    public static final int dialg_title_tv = 2131165222;
    public static final int divider = 2131165223;
    public static final int foreground = 2131165224;
    public static final int gray = 2131165225;
    public static final int gray_2d2d2d = 2131165226;
    public static final int gray_d2d2d2 = 2131165227;
    public static final int gray_plus = 2131165228;
    public static final int gray_pressed = 2131165229;
    public static final int green = 2131165230;
    public static final int green_normal = 2131165231;
    public static final int green_press = 2131165232;
    public static final int grey_efefef = 2131165233;
    public static final int guide = 2131165234;
    public static final int input_control_bg = 2131165235;
    public static final int input_control_hint_text = 2131165236;
    public static final int input_refuse_item = 2131165237;
    public static final int item_del_bg = 2131165238;
    public static final int last_merchant_tv = 2131165239;
    public static final int list_item_pressed = 2131165240;
    /**
     * The same ASCII ordering holds: comparing the third character gives '2' (50) before 'F' (70)
     * before 'e' (101), so m22bb5f, m2F93C4 and m2e2e2e appear in this order.
     */
    public static final int m22bb5f = 2131165241;
    public static final int m2F93C4 = 2131165242;
    public static final int m2e2e2e = 2131165243;
    public static final int m3196c8 = 2131165244;
    public static final int m323232 = 2131165245;
    public static final int m3399cc = 2131165246;
    public static final int m34670b = 2131165247;
    public static final int m3daee3 = 2131165248;
    public static final int m74c159 = 2131165249;
    public static final int m8b8b8b = 2131165250;
    public static final int m8c8c8c = 2131165251;
    public static final int m8f9396 = 2131165252;
    public static final int m9dd886 = 2131165253;
    public static final int mFFB11B = 2131165254;
    public static final int main_menu_noselect_text = 2131165255;
    public static final int main_white = 2131165256;
    public static final int mb4b4b4 = 2131165257;
    public static final int mbebebe = 2131165258;
    public static final int mc5a238 = 2131165259;
    public static final int mc66b96 = 2131165260;
    public static final int mc8c8c8 = 2131165261;
    public static final int mcbcbcb = 2131165262;
    public static final int mdddddd = 2131165263;
    public static final int me0e0e0 = 2131165264;
    public static final int meb4b3a = 2131165265;
    public static final int menu_bg = 2131165266;
    public static final int mer_choices = 2131165267;
    public static final int mer_choices_divider = 2131165268;
    public static final int mer_image_frame = 2131165269;
    public static final int mer_main_time = 2131165270;
    public static final int mer_name_tv = 2131165271;
    public static final int mf24330 = 2131165272;
    public static final int mf43636 = 2131165273;
    public static final int mf5f5f5 = 2131165274;
    public static final int mf74739 = 2131165275;
    public static final int mf7ff7b = 2131165276;
    public static final int mf8f8d8 = 2131165277;
    public static final int mf8f8f8 = 2131165278;
    public static final int mff6508 = 2131165279;
    public static final int mfffb86 = 2131165280;
    public static final int mfffc02 = 2131165281;
    public static final int mymemer_id = 2131165282;
    public static final int new_msg_tv = 2131165283;
    public static final int orange = 2131165284;
    public static final int orange_hui = 2131165285;
    public static final int orange_normal = 2131165286;
    public static final int orange_press = 2131165287;
    public static final int overdue_describe_tv = 2131165288;
    public static final int overdue_title_tv = 2131165289;
    public static final int phone_number = 2131165290;
    public static final int popup_bg = 2131165291;
    public static final int product_list_bg = 2131165292;
    public static final int product_list_text = 2131165293;
    public static final int pure_black = 2131165294;
    public static final int red_ff5f5f = 2131165295;
    public static final int red_merManageitem = 2131165296;
    public static final int red_normal = 2131165297;
    public static final int red_press = 2131165298;
    public static final int repeal_btn_bg_enable = 2131165299;
    public static final int repeal_btn_bg_press = 2131165300;
    public static final int shop_main_addr = 2131165301;
    public static final int shop_main_time = 2131165302;
    public static final int shop_num = 2131165303;
    public static final int sub_black = 2131165304;
    public static final int sure_btn_bg_enable = 2131165305;
    public static final int sure_btn_bg_press = 2131165306;
    public static final int tab_bg = 2131165307;
    public static final int tab_select = 2131165308;
    /**
     * These two fields break the one-per-line step. They sit here by name, since "te" sorts before
     * "ti", but they carry the top two values of the range, 2131165330 and 2131165331. Name order
     * and value order therefore differ at this point.
     */
    public static final int text_color_blcak_gray_select = 2131165330;
    public static final int text_color_blue_gray_select = 2131165331;
    /**
     * The value sequence resumes here at 2131165309, one above tab_select's 2131165308. It
     * continues upward by one per field through yellow_b59e59.
     */
    public static final int time_select_tv = 2131165309;
    public static final int title_background = 2131165310;
    public static final int title_background_gray = 2131165311;
    public static final int transparent = 2131165312;
    public static final int useless = 2131165313;
    public static final int user_mer_indent_orange = 2131165314;
    public static final int welcome_back = 2131165315;
    public static final int wheel_no_select = 2131165316;
    public static final int wheel_select = 2131165317;
    public static final int wheel_title = 2131165318;
    public static final int white = 2131165319;
    public static final int white_percent12 = 2131165320;
    public static final int white_percent50 = 2131165321;
    public static final int white_percent70 = 2131165322;
    public static final int wifi_connected = 2131165323;
    public static final int wifi_explain = 2131165324;
    public static final int wifi_main_item_label = 2131165325;
    public static final int wifi_seek_bottom_bg = 2131165326;
    public static final int wifi_seek_min_tv = 2131165327;
    public static final int wifi_ununited = 2131165328;
    /**
     * This field closes the resumed run at 2131165329, which is 21 fields after time_select_tv.
     * The three runs, 125 plus 21 plus 2 fields, cover 148 consecutive values, so the first number
     * above the block is 2131165332.
     */
    public static final int yellow_b59e59 = 2131165329;

    /**
     * This public no-argument constructor builds an object with no fields. Since every member is
     * static, an instance carries nothing that reading ColorRes2 directly does not already give.
     */
    public ColorRes2() {
    }
}
