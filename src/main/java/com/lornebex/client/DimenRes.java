/*
 * Holds named int constants, one per name, with no methods and no instance state, and callers read
 * them as static fields. The 168 values form two interleaved ascending runs, 2131230720–2131230827
 * and 2131230828–2131230887. Together they cover that whole range once, with no gap and no repeat.
 * Each field is a constant variable, so the compiler inlines its value into every class that uses
 * it, and a changed number reaches callers only after they are recompiled.
 */
package com.lornebex.client;

/**
 * The class is final and all members are static, so a subclass or an instance adds no behaviour or
 * data.
 */
public final class DimenRes {
    /**
     * The first run starts here at 2131230720. It rises by one for each field in declaration
     * order, skipping the fields that belong to the second run, until wifi_item_height at
     * 2131230827.
     */
    public static final int activity_horizontal_margin = 2131230720;
    public static final int activity_vertical_margin = 2131230721;
    public static final int big_btn_margin = 2131230722;
    public static final int big_margin = 2131230723;
    public static final int big_padding = 2131230724;
    public static final int big_text_size = 2131230725;
    public static final int big_text_size_46 = 2131230726;
    public static final int big_text_size_super = 2131230727;
    public static final int dot_size = 2131230728;
    public static final int guide_dot = 2131230729;
    public static final int indent_tittle = 2131230730;
    public static final int item_height = 2131230731;
    public static final int menu_padding = 2131230732;
    public static final int mer_detail_btn = 2131230733;
    public static final int middle_margin = 2131230734;
    public static final int middle_padding = 2131230735;
    public static final int middle_plus_margin = 2131230736;
    public static final int middle_text_size = 2131230737;
    public static final int middle_text_size_plus = 2131230738;
    public static final int mini_large_text_size = 2131230739;
    public static final int mini_plus_text_size = 2131230740;
    public static final int mini_text_size = 2131230741;
    public static final int mini_text_size_minus = 2131230742;
    /**
     * This field opens the second run at 2131230828, one above the first run's top value of
     * 2131230827. It is declared among first-run fields only because of where its name falls in
     * the order.
     */
    public static final int mini_text_size_px26 = 2131230828;
    /**
     * The first run resumes here at 2131230743, one above mini_text_size_minus at 2131230742. The
     * second-run field between them does not take a slot in this sequence.
     */
    public static final int mini_text_size_super = 2131230743;
    public static final int normal_plus_text_size = 2131230744;
    public static final int normal_text_size = 2131230745;
    public static final int px1 = 2131230746;
    public static final int px10 = 2131230747;
    public static final int px100 = 2131230748;
    /**
     * Names are sorted character by character in ASCII. So px100 precedes px100sp, which precedes
     * px104, and px12 lands after px118 because '1' (49) sorts before '2' (50) at the fourth
     * character.
     */
    public static final int px100sp = 2131230833;
    public static final int px104 = 2131230834;
    public static final int px110 = 2131230749;
    public static final int px110sp = 2131230835;
    public static final int px112 = 2131230750;
    public static final int px116 = 2131230836;
    public static final int px118 = 2131230837;
    public static final int px12 = 2131230751;
    public static final int px120 = 2131230752;
    public static final int px122 = 2131230753;
    public static final int px124 = 2131230754;
    public static final int px13 = 2131230838;
    public static final int px130 = 2131230755;
    public static final int px134 = 2131230839;
    public static final int px135 = 2131230756;
    public static final int px136 = 2131230840;
    public static final int px140 = 2131230757;
    public static final int px142 = 2131230758;
    public static final int px146 = 2131230841;
    public static final int px148 = 2131230842;
    public static final int px15 = 2131230759;
    public static final int px150 = 2131230760;
    public static final int px152 = 2131230761;
    public static final int px154 = 2131230762;
    public static final int px156 = 2131230763;
    public static final int px158 = 2131230764;
    public static final int px16 = 2131230765;
    public static final int px160 = 2131230766;
    public static final int px164 = 2131230843;
    public static final int px166 = 2131230844;
    public static final int px168 = 2131230845;
    public static final int px170 = 2131230767;
    public static final int px176 = 2131230846;
    public static final int px18 = 2131230768;
    public static final int px180 = 2131230769;
    public static final int px185 = 2131230770;
    public static final int px188 = 2131230847;
    public static final int px190 = 2131230848;
    /**
     * The same character-wise ordering puts px2 after px190 and before px20. A shorter name sorts
     * ahead of any longer name that begins with it.
     */
    public static final int px2 = 2131230771;
    public static final int px20 = 2131230772;
    public static final int px200 = 2131230849;
    public static final int px202 = 2131230850;
    public static final int px206 = 2131230773;
    public static final int px210 = 2131230774;
    public static final int px220 = 2131230775;
    public static final int px224 = 2131230776;
    public static final int px226 = 2131230777;
    /**
     * In ASCII order px22sp falls after px226, since '6' (54) is less than 's' (115), and before
     * px23, since '2' is less than '3'. It belongs to the first run, with value 2131230778.
     */
    public static final int px22sp = 2131230778;
    public static final int px23 = 2131230779;
    public static final int px230 = 2131230780;
    public static final int px238 = 2131230781;
    public static final int px24 = 2131230782;
    public static final int px248 = 2131230783;
    public static final int px25 = 2131230784;
    public static final int px255 = 2131230785;
    public static final int px26 = 2131230851;
    public static final int px260 = 2131230786;
    public static final int px262 = 2131230852;
    public static final int px27 = 2131230787;
    public static final int px272 = 2131230853;
    public static final int px28 = 2131230788;
    public static final int px280 = 2131230789;
    public static final int px29 = 2131230854;
    public static final int px293 = 2131230855;
    public static final int px30 = 2131230790;
    public static final int px315 = 2131230856;
    public static final int px32 = 2131230791;
    public static final int px320 = 2131230792;
    public static final int px33 = 2131230857;
    public static final int px330 = 2131230858;
    public static final int px34 = 2131230793;
    public static final int px340 = 2131230794;
    public static final int px352 = 2131230859;
    public static final int px36 = 2131230795;
    public static final int px360 = 2131230860;
    public static final int px38 = 2131230796;
    public static final int px40 = 2131230797;
    public static final int px405 = 2131230861;
    public static final int px42 = 2131230862;
    public static final int px430 = 2131230798;
    public static final int px435 = 2131230799;
    public static final int px44sp = 2131230863;
    public static final int px45 = 2131230800;
    public static final int px46 = 2131230864;
    public static final int px467 = 2131230865;
    public static final int px46sp = 2131230866;
    public static final int px48 = 2131230801;
    public static final int px5 = 2131230802;
    public static final int px50 = 2131230803;
    public static final int px50sp = 2131230867;
    public static final int px52 = 2131230868;
    public static final int px540 = 2131230804;
    public static final int px55 = 2131230869;
    public static final int px56 = 2131230870;
    public static final int px58 = 2131230871;
    public static final int px58sp = 2131230872;
    public static final int px60 = 2131230873;
    public static final int px60sp = 2131230874;
    public static final int px62 = 2131230875;
    public static final int px620 = 2131230805;
    public static final int px63sp = 2131230876;
    public static final int px64 = 2131230877;
    public static final int px66 = 2131230806;
    public static final int px660 = 2131230807;
    public static final int px68 = 2131230878;
    public static final int px70 = 2131230808;
    public static final int px70sp = 2131230879;
    public static final int px75 = 2131230809;
    public static final int px78 = 2131230810;
    public static final int px789 = 2131230880;
    public static final int px78sp = 2131230881;
    public static final int px8 = 2131230811;
    public static final int px80 = 2131230812;
    public static final int px812 = 2131230882;
    public static final int px85 = 2131230813;
    public static final int px88 = 2131230883;
    public static final int px90 = 2131230814;
    public static final int px90sp = 2131230884;
    public static final int px92 = 2131230815;
    public static final int px96 = 2131230816;
    public static final int px98 = 2131230885;
    public static final int smail_margin = 2131230817;
    public static final int smail_padding = 2131230818;
    public static final int smail_plus_padding = 2131230819;
    /**
     * Second-run values rise with the name only loosely. mini_text_size_px26, sup_big_margin,
     * sup_big_text_size_76, text_size_px42 and text_size_px46 take 2131230828–2131230832. The px
     * names that start with px100sp take 2131230833 upward, even though those px fields are
     * declared earlier.
     */
    public static final int sup_big_margin = 2131230829;
    public static final int sup_big_text_size = 2131230820;
    public static final int sup_big_text_size_56 = 2131230821;
    public static final int sup_big_text_size_76 = 2131230830;
    public static final int super_mini_text_size = 2131230822;
    /**
     * The trailing underscore makes this a separate name from super_mini_text_size. The two carry
     * different values, 2131230886 here and 2131230822 there.
     */
    public static final int super_mini_text_size_ = 2131230886;
    public static final int text_size_42 = 2131230823;
    public static final int text_size_px42 = 2131230831;
    public static final int text_size_px46 = 2131230832;
    public static final int textsize_14 = 2131230824;
    public static final int ttf_108px = 2131230825;
    public static final int ttf_68px = 2131230826;
    /**
     * This field holds the top of the whole range, 2131230887, and ends the second run. That run
     * has 60 fields (887 − 828 + 1) and the first has 108 (827 − 720 + 1), which matches the 168
     * fields declared.
     */
    public static final int userinfo_head_size = 2131230887;
    /**
     * This field ends the first run at 2131230827, exactly one below the second run's start.
     */
    public static final int wifi_item_height = 2131230827;

    /**
     * This no-argument constructor yields an object with no fields, because all data here is
     * static.
     */
    public DimenRes() {
    }
}
