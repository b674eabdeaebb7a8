package com.pelvinex.mobileEnablement.displayCard;

public final class R {

    public static final class anim {
        public static int vsu_delay_idle_hide = 2130772014;
        public static int vsu_slide_in_right = 2130772015;
        public static int vsu_slide_out_left = 2130772016;

        private anim() {
        }
    }

    public static final class attr {
        public static int vsuAllowCopy = 2130970160;
        public static int vsuInstantValidation = 2130970161;

        private attr() {
        }
    }

    public static final class color {
        public static int threeds_stepup_background_color = 2131100763;
        public static int vsu_alert_dialog_button_color = 2131100779;
        public static int vsu_cards_divider_background = 2131100780;
        public static int vsu_contact_us_color = 2131100784;
        public static int vsu_continue_button_disabled_color = 2131100785;
        public static int vsu_dark_red = 2131100786;
        public static int vsu_default_bg_color = 2131100787;
        public static int vsu_default_hyperlink_color = 2131100788;
        public static int vsu_default_label_text_color = 2131100789;
        public static int vsu_dodger_blue = 2131100790;
        public static int vsu_enter_code_hint_text_color = 2131100791;
        public static int vsu_grey_22 = 2131100792;
        public static int vsu_grey_73 = 2131100793;
        public static int vsu_grey_76 = 2131100794;
        public static int vsu_grey_F9 = 2131100795;
        public static int vsu_primary_background_text_color = 2131100796;
        public static int vsu_text_color_on_white_background = 2131100797;
        public static int vsu_white = 2131100798;

        private color() {
        }
    }

    public static final class dimen {
        public static int vsuButtonCornerRadius = 2131166145;
        public static int vsuButtonHeight = 2131166146;
        public static int vsuButtonIconPadding = 2131166147;
        public static int vsuButtonIconSize = 2131166148;
        public static int vsuButtonMargin = 2131166149;
        public static int vsuButtonSeparation = 2131166150;
        public static int vsuButtonTextSize = 2131166151;
        public static int vsuDialogTitleTextSize = 2131166152;
        public static int vsuFloatingActionButtonSize = 2131166153;
        public static int vsu_alert_dialog_custom_view_text_view_margin = 2131166154;
        public static int vsu_global_font_xlarge = 2131166155;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int threeds_stepup_ic_arrow_back = 2131231427;
        public static int vsu_color_cursor = 2131231433;
        public static int vsu_cursor = 2131231434;
        public static int vsu_gradient_divider = 2131231435;
        public static int vsu_ic_arrow_back = 2131231436;
        public static int vsu_ic_arrow_right = 2131231437;
        public static int vsu_ic_error = 2131231438;
        public static int vsu_ic_full_arrow_white_right = 2131231439;
        public static int vsu_ic_refresh_send_code = 2131231440;
        public static int vsu_otp_edit_text_bottom_line_default = 2131231441;
        public static int vsu_otp_edit_text_bottom_line_focused = 2131231442;
        public static int vsu_selector_otp_edit_text_bottom_line = 2131231443;

        private drawable() {
        }
    }

    public static final class id {
        public static int contractTextView = 2131296455;
        public static int fragment_container = 2131296573;
        public static int pbLoading = 2131296819;
        public static int progress_bar = 2131296837;
        public static int threesds_stepup_spinner_navigation_back = 2131297189;
        public static int threesds_stepup_spinner_progress_loading = 2131297190;
        public static int vsuCardOwnerMethodGroup = 2131297244;
        public static int vsuCardView = 2131297245;
        public static int vsuCodeVerificationEditText = 2131297246;
        public static int vsuCodeVerificationTitle = 2131297247;
        public static int vsuContactMethodDesc = 2131297248;
        public static int vsuContactMethodDividerView = 2131297249;
        public static int vsuContactMethodImgArrow = 2131297250;
        public static int vsuContactMethodTitle = 2131297251;
        public static int vsuContactMethodView = 2131297252;
        public static int vsuContactMethodViewEmail = 2131297253;
        public static int vsuContactMethodViewPhone = 2131297254;
        public static int vsuContactOptionsContainer = 2131297255;
        public static int vsuContinueButton = 2131297256;
        public static int vsuEnterCodeDescription = 2131297257;
        public static int vsuEnterCodeTextField = 2131297258;
        public static int vsuLeftNavigation = 2131297259;
        public static int vsuSendAnotherCodeButton = 2131297260;
        public static int vsuTextMethodsTitle = 2131297261;
        public static int vsuVerifyIdentityDescription = 2131297262;
        public static int webview = 2131297267;

        private id() {
        }
    }

    public static final class layout {
        public static int threesds_stepup_layout_activity_spinner = 2131493171;
        public static int vsu_activity_base = 2131493173;
        public static int vsu_activity_legal_webview_layout = 2131493174;
        public static int vsu_contact_methods = 2131493175;
        public static int vsu_fragment_cardowner_code_verification = 2131493176;
        public static int vsu_fragment_cardowner_verification_method = 2131493177;

        private layout() {
        }
    }

    public static final class string {
        public static int vsu_bt_cancel = 2131886436;
        public static int vsu_bt_dismiss = 2131886437;
        public static int vsu_bt_i_agree = 2131886438;
        public static int vsu_bt_ok = 2131886439;
        public static int vsu_card_cbp_verify_email = 2131886440;
        public static int vsu_card_cbp_verify_text = 2131886441;
        public static int vsu_card_mup_alert_phone_number_dialog_message = 2131886442;
        public static int vsu_card_mup_alert_phone_number_dialog_message_with_link = 2131886443;
        public static int vsu_card_mup_alert_phone_number_dialog_title = 2131886444;
        public static int vsu_card_otp_verify_screen_description = 2131886445;
        public static int vsu_card_otp_verify_screen_title = 2131886446;
        public static int vsu_card_send_verification_code_to = 2131886447;
        public static int vsu_continue = 2131886448;
        public static int vsu_dialog_message_with_link = 2131886449;
        public static int vsu_empty_string = 2131886450;
        public static int vsu_enter_code = 2131886451;
        public static int vsu_enter_code_desc = 2131886452;
        public static int vsu_enter_code_error = 2131886453;
        public static int vsu_generic_error = 2131886454;
        public static int vsu_hint_code = 2131886455;
        public static int vsu_new_line = 2131886456;
        public static int vsu_no_network_error = 2131886457;
        public static int vsu_otp_code_length_error = 2131886458;
        public static int vsu_otp_verification_failed = 2131886459;
        public static int vsu_sdk_locale = 2131886460;
        public static int vsu_send_another_code = 2131886461;
        public static int vsu_server_email_contact = 2131886462;
        public static int vsu_server_number_contact = 2131886463;

        private string() {
        }
    }

    public static final class style {
        public static int vsuAppCompatAlertDialogStyle = 2131952939;
        public static int vsuAppTheme_NoActionBar = 2131952940;
        public static int vsuCardViewButtonStyle = 2131952941;
        public static int vsuCardViewStyle = 2131952942;
        public static int vsuCoreEditText = 2131952943;
        public static int vsuCoreTextInputLayoutErrorStyle = 2131952944;
        public static int vsuCoreTextInputLayoutLabelStyle = 2131952945;
        public static int vsuCoreTextInputLayoutStyle = 2131952946;
        public static int vsuDialogWindowStyle_AppCompatAlertDialog = 2131952947;
        public static int vsuFeatureEditText = 2131952948;
        public static int vsuGradientBackgroundWhite = 2131952949;
        public static int vsuGradientDividerStyle = 2131952950;
        public static int vsuNormalMarginStartEnd = 2131952951;
        public static int vsuTextAppearance_AppCompatAlertDialog = 2131952952;

        private style() {
        }
    }

    public static final class styleable {
        public static int VsuCoreEditText_vsuAllowCopy = 0;
        public static int VsuCoreEditText_vsuInstantValidation = 1;
        public static int[] VsuCoreEditText = {2130970160, 2130970161};

        private styleable() {
        }
    }

    public static final class transition {
        public static int vsu_fade = 2132082690;
        public static int vsu_slide_right = 2132082691;

        private transition() {
        }
    }

    private R() {
    }
}
