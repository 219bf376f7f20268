package com.telvonix.sdk.official;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.util.ResourceUtils;

/**
 * @PackageName:com.telvonix.sdk.official
 */
public final class R {

    private static int getResId(String name, String type) {
        return ResourceUtils.getResIdByName(type, name);
    }

    private static int[] getStyleableId(String name) {
        try {
            return (int[]) Class.forName(TPFSdk.getInstance().getApplication().getPackageName() + ".R$styleable").getField(name).get(null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static final class anim {

        public static int rotate_anim = getResId("rotate_anim", "anim");
        public static int rotate_anim_2 = getResId("rotate_anim_2", "anim");
    }

    public static final class attr {
    }

    public static final class color {
        public static int white = getResId("white", "color");
        public static int black = getResId("black", "color");
        public static int orange = getResId("orange", "color");
        public static int gray_92 = getResId("gray_92", "color");

        public static int gray_4d = getResId("gray_4d", "color");
        public static int gray_cb = getResId("gray_cb", "color");

        public static int edittext_text_color = getResId("edittext_text_color", "color");
        public static int tip_text_color = getResId("tip_text_color", "color");
        public static int theme_blue = getResId("theme_blue", "color");

        public static int black_title = getResId("black_title", "color");
        public static int protocol_blue = getResId("protocol_blue", "color");
        public static int negative_btn_color = getResId("negative_btn_color", "color");

        public static int gray_8e = getResId("gray_8e", "color");
        public static int black_05 = getResId("black_05", "color");

        public static int black_0a = getResId("black_0a", "color");
        public static int black_0e = getResId("black_0e", "color");
        public static int black_34 = getResId("black_34", "color");
        public static int dark_blue = getResId("dark_blue", "color");
        public static int dialog_background_gray = getResId("dialog_background_gray", "color");
        public static int gray_5a = getResId("gray_5a", "color");
        public static int gray_75 = getResId("gray_75", "color");
        public static int gray_8f = getResId("gray_8f", "color");
        public static int gray_c2 = getResId("gray_c2", "color");
        public static int gray_c5 = getResId("gray_c5", "color");
        public static int gray_d3 = getResId("gray_d3", "color");
        public static int gray_e4 = getResId("gray_e4", "color");
        public static int gray_f4 = getResId("gray_f4", "color");
        public static int gray_line = getResId("gray_line", "color");
        public static int light_blue = getResId("light_blue", "color");

    }

    public static final class dimen {
        public static int dp_193 = getResId("dp_193", "dimen");
        public static int dp_174 = getResId("dp_174", "dimen");
        public static int dp_171 = getResId("dp_171", "dimen");
        public static int dp_154 = getResId("dp_154", "dimen");
        public static int dp_140 = getResId("dp_140", "dimen");
        public static int dp_124 = getResId("dp_124", "dimen");
        public static int dp_115 = getResId("dp_115", "dimen");
        public static int dp_102 = getResId("dp_102", "dimen");
        public static int dp_97 = getResId("dp_97", "dimen");
        public static int dp_84 = getResId("dp_84", "dimen");
        public static int dp_76 = getResId("dp_76", "dimen");
        public static int dp_75 = getResId("dp_75", "dimen");
        public static int dp_74 = getResId("dp_74", "dimen");
        public static int dp_67 = getResId("dp_67", "dimen");
        public static int dp_66 = getResId("dp_66", "dimen");
        public static int dp_63 = getResId("dp_63", "dimen");
        public static int dp_62 = getResId("dp_62", "dimen");
        public static int dp_60 = getResId("dp_60", "dimen");
        public static int dp_59 = getResId("dp_59", "dimen");
        public static int dp_57 = getResId("dp_57", "dimen");
        public static int dp_56 = getResId("dp_56", "dimen");
        public static int dp_55 = getResId("dp_55", "dimen");
        public static int dp_54 = getResId("dp_54", "dimen");
        public static int dp_53 = getResId("dp_53", "dimen");
        public static int dp_52 = getResId("dp_52", "dimen");
        public static int dp_51 = getResId("dp_51", "dimen");
        public static int dp_50 = getResId("dp_50", "dimen");
        public static int dp_49 = getResId("dp_49", "dimen");
        public static int dp_48 = getResId("dp_48", "dimen");
        public static int dp_47 = getResId("dp_47", "dimen");
        public static int dp_46 = getResId("dp_46", "dimen");
        public static int dp_45 = getResId("dp_45", "dimen");
        public static int dp_44 = getResId("dp_44", "dimen");
        public static int dp_43 = getResId("dp_43", "dimen");
        public static int dp_42 = getResId("dp_42", "dimen");
        public static int dp_41 = getResId("dp_41", "dimen");
        public static int dp_40 = getResId("dp_40", "dimen");
        public static int dp_39 = getResId("dp_39", "dimen");
        public static int dp_38 = getResId("dp_38", "dimen");
        public static int dp_37 = getResId("dp_37", "dimen");
        public static int dp_36 = getResId("dp_36", "dimen");
        public static int dp_35 = getResId("dp_35", "dimen");
        public static int dp_34 = getResId("dp_34", "dimen");
        public static int dp_33 = getResId("dp_33", "dimen");
        public static int dp_32 = getResId("dp_32", "dimen");
        public static int dp_31 = getResId("dp_31", "dimen");
        public static int dp_30 = getResId("dp_30", "dimen");
        public static int dp_29 = getResId("dp_29", "dimen");
        public static int dp_28 = getResId("dp_28", "dimen");
        public static int dp_27 = getResId("dp_27", "dimen");
        public static int dp_26 = getResId("dp_26", "dimen");
        public static int dp_25 = getResId("dp_25", "dimen");
        public static int dp_24 = getResId("dp_24", "dimen");
        public static int dp_23 = getResId("dp_23", "dimen");
        public static int dp_22 = getResId("dp_22", "dimen");
        public static int dp_21 = getResId("dp_21", "dimen");
        public static int dp_20 = getResId("dp_20", "dimen");
        public static int dp_19 = getResId("dp_19", "dimen");
        public static int dp_18 = getResId("dp_18", "dimen");
        public static int dp_17 = getResId("dp_17", "dimen");
        public static int dp_16 = getResId("dp_16", "dimen");
        public static int dp_15 = getResId("dp_15", "dimen");
        public static int dp_14 = getResId("dp_14", "dimen");

        public static int dp_13 = getResId("dp_13", "dimen");
        public static int dp_12 = getResId("dp_12", "dimen");
        public static int dp_11 = getResId("dp_11", "dimen");
        public static int dp_10 = getResId("dp_10", "dimen");
        public static int dp_9 = getResId("dp_9", "dimen");
        public static int dp_8 = getResId("dp_8", "dimen");
        public static int dp_7 = getResId("dp_7", "dimen");
        public static int dp_6 = getResId("dp_6", "dimen");
        public static int dp_5 = getResId("dp_5", "dimen");
        public static int dp_4 = getResId("dp_4", "dimen");
        public static int dp_3 = getResId("dp_3", "dimen");
        public static int dp_2 = getResId("dp_2", "dimen");
        public static int dp_478 = getResId("dp_478", "dimen");

        public static int sp_21 = getResId("sp_21", "dimen");
        public static int sp_19 = getResId("sp_19", "dimen");
        public static int sp_18 = getResId("sp_18", "dimen");
        public static int sp_17 = getResId("sp_17", "dimen");
        public static int sp_16 = getResId("sp_16", "dimen");
        public static int sp_15 = getResId("sp_15", "dimen");
        public static int sp_14 = getResId("sp_14", "dimen");
        public static int sp_13 = getResId("sp_13", "dimen");
        public static int sp_12 = getResId("sp_12", "dimen");
        public static int sp_11 = getResId("sp_11", "dimen");
        public static int sp_10 = getResId("sp_10", "dimen");

        public static int sp_26 = getResId("sp_26", "dimen");
        public static int sp_24 = getResId("sp_24", "dimen");

        public static int button_height = getResId("button_height", "dimen");
        public static int button_height_land = getResId("button_height_land", "dimen");
        public static int button_text_size = getResId("button_text_size", "dimen");
        public static int button_text_size_land = getResId("button_text_size_land", "dimen");
        public static int edittext_height = getResId("edittext_height", "dimen");
        public static int edittext_height_land = getResId("edittext_height_land", "dimen");
        public static int edittext_text_size = getResId("edittext_text_size", "dimen");
        public static int edittext_text_size_land = getResId("edittext_text_size_land", "dimen");
        public static int sub_title_text_size = getResId("sub_title_text_size", "dimen");
        public static int sub_title_text_size_land = getResId("sub_title_text_size_land", "dimen");
        public static int title_margin_top = getResId("title_margin_top", "dimen");
        public static int title_margin_top_land = getResId("title_margin_top_land", "dimen");
        public static int title_text_size = getResId("title_text_size", "dimen");
        public static int title_text_size_land = getResId("title_text_size_land", "dimen");
    }

    public static final class drawable {
        public static int tpf_icon_account_login_checked = getResId("tpf_icon_account_login_checked", "drawable");
        public static int tpf_icon_account_login_unchecked = getResId("tpf_icon_account_login_unchecked", "drawable");
        public static int tpf_icon_account_register_checked = getResId("tpf_icon_account_register_checked", "drawable");
        public static int tpf_icon_account_register_unchecked = getResId("tpf_icon_account_register_unchecked", "drawable");
        public static int tpf_icon_alipay = getResId("tpf_icon_alipay", "drawable");
        public static int tpf_icon_arrow_close = getResId("tpf_icon_arrow_close", "drawable");
        public static int tpf_icon_arrow_right = getResId("tpf_icon_arrow_right", "drawable");
        public static int tpf_icon_back = getResId("tpf_icon_back", "drawable");
        public static int tpf_icon_bind_account = getResId("tpf_icon_bind_account", "drawable");
        public static int tpf_icon_checked = getResId("tpf_icon_checked", "drawable");
        public static int tpf_icon_close = getResId("tpf_icon_close", "drawable");
        public static int tpf_icon_customer_service = getResId("tpf_icon_customer_service", "drawable");
        public static int tpf_icon_float_ball = getResId("tpf_icon_float_ball", "drawable");
        public static int tpf_icon_float_ball_hide = getResId("tpf_icon_float_ball_hide", "drawable");
        public static int tpf_icon_help = getResId("tpf_icon_help", "drawable");
        public static int tpf_icon_loading = getResId("tpf_icon_loading", "drawable");
        public static int tpf_icon_passord_manager = getResId("tpf_icon_passord_manager", "drawable");
        public static int tpf_icon_pay_back = getResId("tpf_icon_pay_back", "drawable");
        public static int tpf_icon_pay_success = getResId("tpf_icon_pay_success", "drawable");
        public static int tpf_icon_phone = getResId("tpf_icon_phone", "drawable");
        public static int tpf_icon_phone_number_login_checked = getResId("tpf_icon_phone_number_login_checked", "drawable");
        public static int tpf_icon_phone_number_login_unchecked = getResId("tpf_icon_phone_number_login_unchecked", "drawable");
        public static int tpf_icon_private_policy = getResId("tpf_icon_private_policy", "drawable");
        public static int tpf_icon_real_name = getResId("tpf_icon_real_name", "drawable");
        public static int tpf_icon_real_name_info_warn = getResId("tpf_icon_real_name_info_warn", "drawable");
        public static int tpf_icon_taptap = getResId("tpf_icon_taptap", "drawable");
        public static int tpf_icon_unchecked = getResId("tpf_icon_unchecked", "drawable");
        public static int tpf_icon_user = getResId("tpf_icon_user", "drawable");
        public static int tpf_icon_wechat_pay = getResId("tpf_icon_wechat_pay", "drawable");
        public static int tpf_icon_welcome_account = getResId("tpf_icon_welcome_account", "drawable");
        public static int tpf_icon_welcome_phone = getResId("tpf_icon_welcome_phone", "drawable");
        public static int tpf_pay_btn_checked = getResId("tpf_pay_btn_checked", "drawable");
        public static int tpf_pay_btn_normal = getResId("tpf_pay_btn_normal", "drawable");
        public static int tpf_radiobutton_background_style_1 = getResId("tpf_radiobutton_background_style_1", "drawable");
        public static int tpf_radiobutton_background_style_2 = getResId("tpf_radiobutton_background_style_2", "drawable");
        public static int tpf_radiobutton_background_style_3 = getResId("tpf_radiobutton_background_style_3", "drawable");
        public static int tpf_selector_checkbox_background = getResId("tpf_selector_checkbox_background", "drawable");
        public static int tpf_selector_pay_rb = getResId("tpf_selector_pay_rb", "drawable");
        public static int tpf_ib_back = getResId("tpf_ib_back", "drawable");
        public static int tpf_ib_close = getResId("tpf_ib_close", "drawable");
        public static int tpf_ib_reload = getResId("tpf_ib_reload", "drawable");
        public static int tpf_dialog_background_white_8 = getResId("tpf_dialog_background_white_8", "drawable");
        public static int tpf_icon_password = getResId("tpf_icon_password", "drawable");
        public static int tpf_icon_username = getResId("tpf_icon_username", "drawable");
        public static int tpf_button_background_border_blue_2 = getResId("tpf_button_background_border_blue_2", "drawable");
        public static int tpf_button_background_border_blue_2_1 = getResId("tpf_button_background_border_blue_2_1", "drawable");
        public static int tpf_button_background_border_blue_4 = getResId("tpf_button_background_border_blue_4", "drawable");
        public static int tpf_button_background_border_gray_4 = getResId("tpf_button_background_border_gray_4", "drawable");
        public static int tpf_button_background_gradient_blue_4 = getResId("tpf_button_background_gradient_blue_4", "drawable");
        public static int tpf_checkbox_style = getResId("tpf_checkbox_style", "drawable");
        public static int tpf_shape_gray_line = getResId("tpf_shape_gray_line", "drawable");
        public static int tpf_icon_hide_password = getResId("tpf_icon_hide_password", "drawable");
        public static int tpf_icon_show_password = getResId("tpf_icon_show_password", "drawable");
        public static int tpf_icon_delete_account = getResId("tpf_icon_delete_account", "drawable");
        public static int tpf_edittext_background_border_gray_2 = getResId("tpf_edittext_background_border_gray_2", "drawable");
        public static int tpf_edittext_background_gray_2 = getResId("tpf_edittext_background_gray_2", "drawable");
        public static int tpf_edittext_background_light_gray_2 = getResId("tpf_edittext_background_light_gray_2", "drawable");
        public static int tpf_icon_more_account = getResId("tpf_icon_more_account", "drawable");
        public static int tpf_icon_contact_customer_service = getResId("tpf_icon_contact_customer_service", "drawable");
        public static int tpf_edittext_shape_cursor_color = getResId("tpf_edittext_shape_cursor_color", "drawable");
        public static int tpf_selector_button_background_blue_and_gray_2 = getResId("tpf_selector_button_background_blue_and_gray_2", "drawable");
        public static int tpf_selector_button_text_color = getResId("tpf_selector_button_text_color", "drawable");
        public static int tpf_icon_warn = getResId("tpf_icon_warn", "drawable");
        public static int tpf_icon_more_prefix = getResId("tpf_icon_more_prefix", "drawable");
        public static int tpf_btn_back_bg = getResId("tpf_btn_back_bg", "drawable");

    }

    public static final class id {

        public static  int btn_account_login = getResId("btn_account_login", "id");
        public static  int btn_account_register = getResId("btn_account_register", "id");
        public static  int btn_quick_login = getResId("btn_quick_login", "id");
        public static  int btn_quick_login_2 = getResId("btn_quick_login_2", "id");
        public static  int btn_quick_login_3 = getResId("btn_quick_login_3", "id");
        public static  int btn_real_name_register = getResId("btn_real_name_register", "id");
        public static  int btn_register = getResId("btn_register", "id");
        public static  int btn_skip = getResId("btn_skip", "id");
        public static  int cb_protocol = getResId("cb_protocol", "id");
        public static  int cb_show_password = getResId("cb_show_password", "id");
        public static  int cb_show_password2 = getResId("cb_show_password2", "id");
        public static  int container = getResId("container", "id");
        public static  int et_name = getResId("et_name", "id");
        public static  int et_new_password = getResId("et_new_password", "id");
        public static  int et_new_password2 = getResId("et_new_password2", "id");
        public static  int et_password = getResId("et_password", "id");
        public static  int et_username = getResId("et_username", "id");
        public static  int ib_taptap_login = getResId("ib_taptap_login", "id");
        public static  int iv_back = getResId("iv_back", "id");
        public static  int iv_close = getResId("iv_close", "id");
        public static  int iv_float_ball = getResId("iv_float_ball", "id");
        public static  int iv_help = getResId("iv_help", "id");
        public static  int iv_type = getResId("iv_type", "id");
        public static  int ll_modify_password = getResId("ll_modify_password", "id");
        public static  int ll_title = getResId("ll_title", "id");
        public static  int root = getResId("root", "id");
        public static  int tpf_alipay_rb = getResId("tpf_alipay_rb", "id");
        public static  int tpf_back = getResId("tpf_back", "id");
        public static  int tpf_pay_amount_tv = getResId("tpf_pay_amount_tv", "id");
        public static  int tpf_pay_btn = getResId("tpf_pay_btn", "id");
        public static  int tpf_pay_method_rg = getResId("tpf_pay_method_rg", "id");
        public static  int tpf_pay_product_name_tv = getResId("tpf_pay_product_name_tv", "id");
        public static  int tpf_wechat_pay_rb = getResId("tpf_wechat_pay_rb", "id");
        public static  int tv_account_login_or_register = getResId("tv_account_login_or_register", "id");
        public static  int tv_tips = getResId("tv_tips", "id");
        public static  int tpf_tips_content_tv = getResId("tpf_tips_content_tv", "id");
        public static  int edit_layout = getResId("edit_layout", "id");
        public static  int btn_login = getResId("btn_login", "id");

        public static int btn_get_verify_code = getResId("btn_get_verify_code", "id");
        public static int btn_confirm = getResId("btn_confirm", "id");
        public static int tv_content = getResId("tv_content", "id");
        public static int et_verify_code = getResId("et_verify_code", "id");
        public static int tv_phone_number_login = getResId("tv_phone_number_login", "id");
        public static int et_phone_number = getResId("et_phone_number", "id");
        public static int et_id_card_number = getResId("et_id_card_number", "id");
        public static int ll_phone_number_login_content = getResId("ll_phone_number_login_content", "id");
        public static int btn_phone_number_login = getResId("btn_phone_number_login", "id");
        public static int btn_change_account = getResId("btn_change_account", "id");
        public static int tv_name = getResId("tv_name", "id");
        public static int tv_account = getResId("tv_account", "id");
        public static int tv_user_id = getResId("tv_user_id", "id");
        public static int iv_logo = getResId("iv_logo", "id");
        public static int rl = getResId("rl", "id");
        public static int ll = getResId("ll", "id");
        public static int common_private_policy = getResId("common_private_policy", "id");
        public static int common_contact_customer_service = getResId("common_contact_customer_service", "id");
        public static int common_passord_manager = getResId("common_passord_manager", "id");
        public static int common_real_name = getResId("common_real_name", "id");
        public static int common_bind_account = getResId("common_bind_account", "id");

        public static int et_sp = getResId("et_sp", "id");
        public static int ll_sp = getResId("ll_sp", "id");
        public static int iv_sp = getResId("iv_sp", "id");
        public static int tv_phone_number_prexfix = getResId("tv_phone_number_prexfix", "id");

        public static int divider_line = getResId("divider_line", "id");
        public static int btn_exit = getResId("btn_exit", "id");
        public static int rl_name = getResId("rl_name", "id");
        public static int tv_id_card = getResId("tv_id_card", "id");
        public static int rl_id_card = getResId("rl_id_card", "id");
        public static int btn_bind = getResId("btn_bind", "id");
        public static int tv_protocol = getResId("tv_protocol", "id");
        public static int real_name_info_tips_tv = getResId("real_name_info_tips_tv", "id");
        public static int loading_iv = getResId("loading_iv", "id");
        public static int gif_loading_iv = getResId("gif_loading_iv", "id");
        public static int ll_tab = getResId("ll_tab", "id");
        public static int tv_title = getResId("tv_title", "id");
        public static int ll_tips = getResId("ll_tips", "id");
        public static int rl_use_other_account = getResId("rl_use_other_account", "id");
        public static int button_layout = getResId("button_layout", "id");
        public static int line = getResId("line", "id");
        public static int tv_line = getResId("tv_line", "id");
        public static int ll_content = getResId("ll_content", "id");
        public static int webview = getResId("webview", "id");
        public static int tv_remain_time = getResId("tv_remain_time", "id");
        public static int tv_custom_service_tips = getResId("tv_custom_service_tips", "id");
        public static int ll_bind_phone_tips = getResId("ll_bind_phone_tips", "id");
        public static int ll_online_customer_service = getResId("ll_online_customer_service", "id");
        public static int iv_delete = getResId("iv_delete", "id");
        public static int positive_btn = getResId("positive_btn", "id");
        public static int negative_btn = getResId("negative_btn", "id");
        public static int tv_custom_service_time = getResId("tv_custom_service_time", "id");

        public static int v_line = getResId("v_line", "id");

        public static int cb1 = getResId("cb1", "id");
        public static int cb2 = getResId("cb2", "id");
        public static int cb3 = getResId("cb3", "id");

        public static int lv = getResId("lv", "id");
        public static int edit_text = getResId("edit_text", "id");

        public static int finish_btn = getResId("finish_btn", "id");

        public static int tv = getResId("tv", "id");
        public static int iv = getResId("iv", "id");

        public static int ib_back = getResId("ib_back", "id");
        public static int ib_close = getResId("ib_close", "id");
        public static int ib_reload = getResId("ib_reload", "id");

        public static int tv1 = getResId("tv1", "id");
        public static int tv2 = getResId("tv2", "id");
        public static int tv3 = getResId("tv3", "id");

        public static int iv_login_type = getResId("iv_login_type", "id");
        public static int tv_more_prefix = getResId("tv_more_prefix", "id");

    }

    public static final class layout {

        public static int tpf_dialog_fragment_account_info = getResId("tpf_dialog_fragment_account_info", "layout");
        public static int tpf_dialog_fragment_modify_pwd_by_account = getResId("tpf_dialog_fragment_modify_pwd_by_account", "layout");
        public static int tpf_dialog_fragment_login = getResId("tpf_dialog_fragment_login", "layout");
        public static int tpf_dialog_fragment_login_by_tokenl = getResId("tpf_dialog_fragment_login_by_tokenl", "layout");
        public static int tpf_dialog_fragmentmodify_pwd_by_phone_number = getResId("tpf_dialog_fragmentmodify_pwd_by_phone_number", "layout");
        public static int tpf_dialog_tips = getResId("tpf_dialog_tips", "layout");
        public static int tpf_dialog_fragment_real_name_info = getResId("tpf_dialog_fragment_real_name_info", "layout");
        public static int tpf_dialog_fragment_real_name = getResId("tpf_dialog_fragment_real_name", "layout");
        public static int tpf_dialog_fragment_user_center = getResId("tpf_dialog_fragment_user_center", "layout");

        public static int tpf_common_spinner_layout = getResId("tpf_common_spinner_layout", "layout");
        public static int tpf_spinner_popup_item = getResId("tpf_spinner_popup_item", "layout");
        public static int tpf_spinner_window_layout = getResId("tpf_spinner_window_layout", "layout");

        public static int tpf_dialog_fragment_bind_phone_number = getResId("tpf_dialog_fragment_bind_phone_number", "layout");
        public static int tpf_dialog_fragment_confirm_real_name_info = getResId("tpf_dialog_fragment_confirm_real_name_info", "layout");

        public static int tpf_activity_pay_success = getResId("tpf_activity_pay_success", "layout");
        public static int tpf_activity_custom_service = getResId("tpf_activity_custom_service", "layout");

        public static int tpf_dialog_fragment_no_remain_time = getResId("tpf_dialog_fragment_no_remain_time", "layout");
        public static int tpf_layout_custom_view = getResId("tpf_layout_custom_view", "layout");

        public static int tpf_dialog_fragment_help = getResId("tpf_dialog_fragment_help", "layout");
        public static int tpf_view_float_ball = getResId("tpf_view_float_ball", "layout");

        public static int tpf_dialog_fragment_pay = getResId("tpf_dialog_fragment_pay", "layout");

        public static int tpf_fragment_login_by_account = getResId("tpf_fragment_login_by_account", "layout");
        public static int tpf_fragment_login_by_phone = getResId("tpf_fragment_login_by_phone", "layout");
        public static int tpf_fragment_login_by_taptap = getResId("tpf_fragment_login_by_taptap", "layout");
        public static int tpf_fragment_register = getResId("tpf_fragment_register", "layout");
        public static int tpf_toast_layout = getResId("tpf_toast_layout", "layout");
        public static int tpf_fragment_input_dialog = getResId("tpf_fragment_input_dialog", "layout");
        public static int tpf_progress_layout = getResId("tpf_progress_layout", "layout");


    }

    public static final class string {
        public static int prompt = getResId("prompt", "string");
        public static int account_login = getResId("account_login", "string");
        public static int phone_number_login = getResId("phone_number_login", "string");
        public static int account_register = getResId("account_register", "string");
        public static int account = getResId("account", "string");
        public static int use_other_account = getResId("use_other_account", "string");
        public static int switch_account = getResId("switch_account", "string");
        public static int agree_protocols = getResId("agree_protocols", "string");
        public static int register = getResId("register", "string");
        public static int password_manager = getResId("password_manager", "string");
        public static int modify_password = getResId("modify_password", "string");
        public static int account_info_saved = getResId("account_info_saved", "string");
        public static int quick_login = getResId("quick_login", "string");
        public static int bind_account = getResId("bind_account", "string");
        public static int private_policy = getResId("private_policy", "string");
        public static int account_info = getResId("account_info", "string");
        public static int hint_name = getResId("hint_name", "string");
        public static int hint_username = getResId("hint_username", "string");
        public static int hint_password = getResId("hint_password", "string");
        public static int welcome = getResId("welcome", "string");

        public static int password = getResId("password", "string");
        public static int bind = getResId("bind", "string");
        public static int register_tips = getResId("register_tips", "string");
        public static int hint_password2 = getResId("hint_password2", "string");
        public static int hint_password_again = getResId("hint_password_again", "string");
        public static int hint_input_old_password = getResId("hint_input_old_password", "string");
        public static int modify_password_by_old_password = getResId("modify_password_by_old_password", "string");
        public static int modify_password_by_phone = getResId("modify_password_by_phone", "string");
        public static int tips = getResId("tips", "string");
        public static int bind_phone_number_tips = getResId("bind_phone_number_tips", "string");
        public static int suggest_bind_phone = getResId("suggest_bind_phone", "string");
        public static int real_name_tips = getResId("real_name_tips", "string");
        public static int real_name_over_time_tips = getResId("real_name_over_time_tips", "string");

        public static int need_activation_code = getResId("need_activation_code", "string");
        public static int input_activation_code = getResId("input_activation_code", "string");
        public static int can_contact = getResId("can_contact", "string");
        public static int activation_code_tips = getResId("activation_code_tips", "string");
        public static int real_name = getResId("real_name", "string");
        public static int verify_activation_code = getResId("verify_activation_code", "string");
        public static int verify_activation_code_and_begin_game = getResId("verify_activation_code_and_begin_game", "string");
        public static int anti_addict_minor_login_tips = getResId("anti_addict_minor_login_tips", "string");
        public static int anti_addicted_minor_over_time_tip = getResId("anti_addicted_minor_over_time_tip", "string");
        public static int no_remain_time = getResId("no_remain_time", "string");
        public static int phone_number_prefix = getResId("phone_number_prefix", "string");
        public static int anti_addicted_minor_night_login_tips = getResId("anti_addicted_minor_night_login_tips", "string");
        public static int first_login_minor_tips = getResId("first_login_minor_tips", "string");
        public static int remain_time = getResId("remain_time", "string");
        public static int confirm = getResId("confirm", "string");
        public static int product = getResId("product", "string");
        public static int pay = getResId("pay", "string");
        public static int alipay = getResId("alipay", "string");
        public static int wechat_pay = getResId("wechat_pay", "string");

        public static int login = getResId("login", "string");
        public static int complete = getResId("complete", "string");
        public static int skip = getResId("skip", "string");
        public static int real_name_register = getResId("real_name_register", "string");
        public static int back_game = getResId("back_game", "string");
        public static int real_name_info_tips = getResId("real_name_info_tips", "string");
        public static int real_name_info_can_not_modify_after_setting = getResId("real_name_info_can_not_modify_after_setting", "string");
        public static int real_name_ing_over_time_tips = getResId("real_name_ing_over_time_tips", "string");
        public static int exit_game = getResId("exit_game", "string");

        public static int pay_success = getResId("pay_success", "string");
        public static int user_center = getResId("user_center", "string");
        public static int confirm_content_real_name_ing = getResId("confirm_content_real_name_ing", "string");
        public static int confirm_content_real_name_ed = getResId("confirm_content_real_name_ed", "string");
        public static int real_name_success = getResId("real_name_success", "string");
        public static int get_verify_code = getResId("get_verify_code", "string");
        public static int bind_phone_number = getResId("bind_phone_number", "string");
        public static int confirm_modify = getResId("confirm_modify", "string");
        public static int input_phone_number = getResId("input_phone_number", "string");
        public static int input_verify_code = getResId("input_verify_code", "string");
        public static int hint_ID_card_number = getResId("hint_ID_card_number", "string");
        public static int password_error_more_than_fourth = getResId("password_error_more_than_fourth", "string");
        public static int no_real_name_cannot_pay = getResId("no_real_name_cannot_pay", "string");
        public static int no_real_name_cannot_over_one_hour = getResId("no_real_name_cannot_over_one_hour", "string");
        public static int real_auth_tip = getResId("real_auth_tip", "string");
        public static int work_time = getResId("work_time", "string");
        public static int online_customer_service = getResId("online_customer_service", "string");
        public static int contact_customer_service = getResId("contact_customer_service", "string");
        public static int change_account = getResId("change_account", "string");
        public static int confirm_pay = getResId("confirm_pay", "string");
        public static int id_card = getResId("id_card", "string");
        public static int name = getResId("name", "string");
        public static int register_account = getResId("register_account", "string");
        public static int set_password = getResId("set_password", "string");
    }

    public static final class style {
        public static int MyEditTextStyle = getResId("MyEditTextStyle", "style");
        public static int MyCustomProgressDialogStyle = getResId("MyCustomProgressDialogStyle", "style");

    }
}
