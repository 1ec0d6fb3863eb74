/*
 * Mirrors Android resource IDs as compile-time int constants, grouped by resource type into nested
 * holder classes: one style, plus the app's strings, layouts, view IDs and drawables. Each value
 * follows the platform's 0xPPTTEEEE layout: the top byte 0x7f marks the app's own package, the
 * next byte gives the type and the low 16 bits give the entry. Every constant in one nested class
 * shares the same type byte. A value only resolves to the intended resource while it matches the
 * resource table packaged with the app; otherwise Resources lookups fail or return a different
 * entry.
 */
package com.calnorex;

/**
 * Final and stateless, so it cannot be subclassed and serves only as a namespace, read as
 * ResourceIds.StringIds.name and so on.
 */
public final class ResourceIds {

    /**
     * Style entries carry type byte 0x0a, and this holder has a single constant.
     */
    public static final class StyleIds {
        /**
         * 0x7f0a0000 splits into package 0x7f, type 0x0a and entry 0.
         */
        public static final int Corner_Dialog_Theme = 0x7f0a0000;
    }

    /**
     * String IDs share type byte 0x09. Entries rise in declaration order but skip values (0x0003
     * jumps to 0x0006, then to 0x0008), so a new constant cannot be derived by incrementing the
     * last one; it has to be taken from the packaged resource table.
     */
    public static final class StringIds {
        public static final int action_describe_credit = 0x7f090000;
        public static final int action_describe_gift = 0x7f090001;
        public static final int action_describe_pay = 0x7f090002;
        public static final int ad_not_ready = 0x7f090003;
        public static final int applovin_key = 0x7f090006;
        public static final int coins_describe = 0x7f090008;
        public static final int coins_not_enough = 0x7f090009;
        /**
         * The commit_* strings run without gaps from 0x000a to 0x0012. They pair an empty-input
         * tip with an explain text for each of the gift, mobile and pay kinds, plus shared
         * confirm, failure and success tips.
         */
        public static final int commit_confirm_tips = 0x7f09000a;
        public static final int commit_failure_tips = 0x7f09000b;
        public static final int commit_gift_empty_tips = 0x7f09000c;
        public static final int commit_gift_explain = 0x7f09000d;
        public static final int commit_mobile_empty_tips = 0x7f09000e;
        public static final int commit_mobile_explain = 0x7f09000f;
        public static final int commit_pay_empty_tips = 0x7f090010;
        public static final int commit_pay_explain = 0x7f090011;
        public static final int commit_success_tips = 0x7f090012;
        public static final int electronic_gift_card = 0x7f090015;
        /**
         * The edit hints come in pairs of a confirm hint and a plain hint for the same three
         * kinds: gift at 0x0016/0x0017, mobile at 0x001b/0x001c and pay at 0x0021/0x0022.
         */
        public static final int gift_edit_confirm_hint = 0x7f090016;
        public static final int gift_edit_hint = 0x7f090017;
        public static final int internal_error = 0x7f090019;
        public static final int mail_box = 0x7f09001a;
        public static final int mobile_edit_confirm_hint = 0x7f09001b;
        public static final int mobile_edit_hint = 0x7f09001c;
        public static final int mobile_recharge = 0x7f09001d;
        public static final int money_transfer = 0x7f09001e;
        public static final int network_error = 0x7f09001f;
        public static final int pay_edit_confirm_hint = 0x7f090021;
        public static final int pay_edit_hint = 0x7f090022;
        public static final int sign_in_days = 0x7f090025;
        public static final int sign_in_tips = 0x7f090026;
        /**
         * This is entry 0x0028 (40), the highest string entry defined in this holder.
         */
        public static final int turntable_run_of_out = 0x7f090028;
    }

    /**
     * Layout IDs use type byte 0x07, the kind of ID that LayoutInflater.inflate and setContentView
     * take.
     */
    public static final class LayoutIds {
        /**
         * The activity layouts occupy entries 0 through 4 consecutively, and the reward-tips
         * dialog layout takes entry 5.
         */
        public static final int activity_commit = 0x7f070000;
        public static final int activity_loading = 0x7f070001;
        public static final int activity_sign_in = 0x7f070002;
        public static final int activity_turntable = 0x7f070003;
        public static final int activity_withdraw = 0x7f070004;
        public static final int dialog_reward_tips = 0x7f070005;
        /**
         * The native-ad rectangle layouts come in two families of four sizes each, where the
         * numeric suffix is the only name difference. The first family runs 0x000b to 0x000e and
         * the second 0x000f to 0x0012, so picking a layout means choosing both family and size.
         */
        public static final int native_ad_facebook_rectangle_250 = 0x7f07000b;
        public static final int native_ad_facebook_rectangle_300 = 0x7f07000c;
        public static final int native_ad_facebook_rectangle_350 = 0x7f07000d;
        public static final int native_ad_facebook_rectangle_400 = 0x7f07000e;
        public static final int native_ad_mopub_rectangle_250 = 0x7f07000f;
        public static final int native_ad_mopub_rectangle_300 = 0x7f070010;
        public static final int native_ad_mopub_rectangle_350 = 0x7f070011;
        public static final int native_ad_mopub_rectangle_400 = 0x7f070012;
        /**
         * The small native-ad layout directly follows the rectangle sets at 0x0013; entries then
         * jump to 0x0023 for the item and title views.
         */
        public static final int native_ad_small = 0x7f070013;
        public static final int view_sign_item = 0x7f070023;
        public static final int view_title = 0x7f070024;
        public static final int view_way_card = 0x7f070025;
        public static final int view_withdraw_item = 0x7f070026;
    }

    /**
     * View IDs use type byte 0x05 and are looked up with findViewById inside whichever inflated
     * layout holds them. The name view_title appears both here and in LayoutIds but denotes two
     * different resources, 0x7f050066 and 0x7f070024, told apart only by the type byte.
     */
    public static final class ViewIds {
        public static final int activity_loading_icon = 0x7f050006;
        public static final int activity_loading_tips = 0x7f050007;
        public static final int btn_back = 0x7f05000c;
        public static final int btn_check_in = 0x7f05000d;
        public static final int btn_commit = 0x7f05000e;
        public static final int btn_double = 0x7f05000f;
        public static final int btn_spin = 0x7f050010;
        public static final int dialog_btn_close = 0x7f050018;
        public static final int dialog_content = 0x7f050019;
        public static final int dialog_title = 0x7f05001a;
        public static final int et_input_account = 0x7f05001d;
        public static final int et_input_confirm = 0x7f05001e;
        public static final int fl_turn = 0x7f050022;
        public static final int include_title = 0x7f050027;
        public static final int ll_ad_container = 0x7f05002f;
        public static final int ll_card_container = 0x7f050030;
        public static final int ll_content_parent = 0x7f050031;
        public static final int ll_sign_tips = 0x7f050032;
        public static final int ll_transfer_container = 0x7f050033;
        public static final int ll_view_reward_days = 0x7f050034;
        public static final int ll_withdraw_container = 0x7f050035;
        /**
         * The native_* view IDs form one consecutive block of six entries, 0x0037 to 0x003c, for
         * the name, call-to-action, icon, main image, privacy icon and title parts.
         */
        public static final int native_ad_name = 0x7f050037;
        public static final int native_call_Action = 0x7f050038;
        public static final int native_icon_image = 0x7f050039;
        public static final int native_main_image = 0x7f05003a;
        public static final int native_privacy_information_icon_image = 0x7f05003b;
        public static final int native_title = 0x7f05003c;
        public static final int rl_card_container = 0x7f050045;
        public static final int rl_cart_parent = 0x7f050046;
        public static final int rl_parent = 0x7f050047;
        public static final int rl_title_parent = 0x7f050048;
        /**
         * The tv_* IDs run without gaps from 0x0053 to 0x0061, so every ID in that range belongs
         * to this group.
         */
        public static final int tv_action_describe = 0x7f050053;
        public static final int tv_coins = 0x7f050054;
        public static final int tv_coins_amount = 0x7f050055;
        public static final int tv_coins_describe = 0x7f050056;
        public static final int tv_current_day = 0x7f050057;
        public static final int tv_days = 0x7f050058;
        public static final int tv_days_title = 0x7f050059;
        public static final int tv_describe = 0x7f05005a;
        public static final int tv_explain = 0x7f05005b;
        public static final int tv_gold_amount = 0x7f05005c;
        public static final int tv_money_amount = 0x7f05005d;
        public static final int tv_money_unit = 0x7f05005e;
        public static final int tv_no_tips = 0x7f05005f;
        public static final int tv_tips = 0x7f050060;
        public static final int tv_title = 0x7f050061;
        public static final int view_icon = 0x7f050062;
        public static final int view_light = 0x7f050063;
        public static final int view_reward_days = 0x7f050064;
        public static final int view_selected = 0x7f050065;
        public static final int view_title = 0x7f050066;
    }

    /**
     * Drawable IDs use type byte 0x04, the kind of ID that getDrawable and setImageResource
     * accept.
     */
    public static final class DrawableIds {
        public static final int bg_ad_icon_corner = 0x7f04000d;
        public static final int bg_ad_rectangle_corner = 0x7f04000e;
        public static final int bg_ad_rectangle_main_corner = 0x7f04000f;
        public static final int bg_dialog_corner = 0x7f040010;
        public static final int bg_edit_commit_corner = 0x7f040011;
        public static final int ic_ad_action = 0x7f040013;
        public static final int ic_ad_flag = 0x7f040014;
        public static final int ic_ad_flag_small = 0x7f040015;
        public static final int ic_ad_privacy = 0x7f040016;
        public static final int ic_back_black = 0x7f040017;
        public static final int ic_back_white = 0x7f040018;
        /**
         * The ic_card_* colour variants (0x0019 to 0x0020) and the ic_commit_card_* variants
         * (0x0023 to 0x0028) share colour names. However, the commit family has no plain or white
         * entry, so a lookup by colour from the first family to the second has no target for
         * ic_card or ic_card_white.
         */
        public static final int ic_card = 0x7f040019;
        public static final int ic_card_black = 0x7f04001a;
        public static final int ic_card_blue = 0x7f04001b;
        public static final int ic_card_brown = 0x7f04001c;
        public static final int ic_card_green = 0x7f04001d;
        public static final int ic_card_mazarine = 0x7f04001e;
        public static final int ic_card_puce = 0x7f04001f;
        public static final int ic_card_white = 0x7f040020;
        public static final int ic_coins_bg = 0x7f040021;
        public static final int ic_commit_amazon = 0x7f040022;
        public static final int ic_commit_card_black = 0x7f040023;
        public static final int ic_commit_card_blue = 0x7f040024;
        public static final int ic_commit_card_brown = 0x7f040025;
        public static final int ic_commit_card_green = 0x7f040026;
        public static final int ic_commit_card_mazarine = 0x7f040027;
        public static final int ic_commit_card_puce = 0x7f040028;
        public static final int ic_commit_pay_ovo = 0x7f040029;
        public static final int ic_commit_pay_paytm = 0x7f04002a;
        public static final int ic_commit_paypal = 0x7f04002b;
        public static final int ic_commit_phone = 0x7f04002c;
        public static final int ic_commit_tel_airtel = 0x7f04002d;
        public static final int ic_commit_tel_telkomsel = 0x7f04002e;
        public static final int ic_dialog_tip_light = 0x7f04002f;
        public static final int ic_dialog_tips_bg = 0x7f040030;
        public static final int ic_dialog_tips_close = 0x7f040031;
        public static final int ic_dialog_tips_double = 0x7f040032;
        public static final int ic_dialog_tips_title = 0x7f040033;
        public static final int ic_dialog_tips_video = 0x7f040034;
        public static final int ic_loading = 0x7f040035;
        public static final int ic_pay_amazon = 0x7f040036;
        public static final int ic_pay_ovo = 0x7f040037;
        public static final int ic_pay_paypal = 0x7f040038;
        public static final int ic_pay_paytm = 0x7f040039;
        /**
         * The ic_sign_* drawables fill 0x003a to 0x0047 without gaps. They cover enabled and
         * un-enabled check-in buttons, plus checked and unchecked marks in normal and big sizes.
         */
        public static final int ic_sign_bg = 0x7f04003a;
        public static final int ic_sign_calendar = 0x7f04003b;
        public static final int ic_sign_check_in = 0x7f04003c;
        public static final int ic_sign_check_in_big = 0x7f04003d;
        public static final int ic_sign_check_in_enable = 0x7f04003e;
        public static final int ic_sign_check_in_un_enable = 0x7f04003f;
        public static final int ic_sign_coins = 0x7f040040;
        public static final int ic_sign_days = 0x7f040041;
        public static final int ic_sign_light = 0x7f040042;
        public static final int ic_sign_selected = 0x7f040043;
        public static final int ic_sign_tips = 0x7f040044;
        public static final int ic_sign_title = 0x7f040045;
        public static final int ic_sign_un_check_in = 0x7f040046;
        public static final int ic_sign_un_check_in_big = 0x7f040047;
        public static final int ic_tel_airtel = 0x7f040048;
        public static final int ic_tel_telkomsel = 0x7f040049;
        /**
         * The ic_turan_* entries form one consecutive block from 0x004a to 0x0052.
         */
        public static final int ic_turan_cash = 0x7f04004a;
        public static final int ic_turan_circle = 0x7f04004b;
        public static final int ic_turan_coin = 0x7f04004c;
        public static final int ic_turan_play = 0x7f04004d;
        public static final int ic_turan_play_ad = 0x7f04004e;
        public static final int ic_turan_special_effects = 0x7f04004f;
        public static final int ic_turan_start_unpress = 0x7f040050;
        public static final int ic_turan_title = 0x7f040051;
        public static final int ic_turan_view_bg = 0x7f040052;
        public static final int ic_withdraw_coins = 0x7f040053;
        public static final int ic_withdraw_commit_enable = 0x7f040054;
        public static final int ic_withdraw_commit_un_enable = 0x7f040055;
        /**
         * The selector entries sit at 0x0064 and 0x0065, well past the ic_ block that ends at
         * 0x0055.
         */
        public static final int selector_sign_check_in = 0x7f040064;
        public static final int selector_withdraw_commit = 0x7f040065;
    }

}
