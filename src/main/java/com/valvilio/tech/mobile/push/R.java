package com.valvilio.tech.mobile.push;

public final class R {
    private R() {}

    public static final class array {
        private array() {}

        public static final int push_campaignChannelData = 2130903043;
        public static final int push_invalidChannelData1 = 2130903044;
        public static final int push_invalidChannelData2 = 2130903045;
        public static final int push_personalChannelData = 2130903046;
    }

    public static final class attr {
        private attr() {}

        public static final int buttonSize = 2130968700;
        public static final int circleCrop = 2130968759;
        public static final int colorScheme = 2130968798;
        public static final int font = 2130968961;
        public static final int fontProviderAuthority = 2130968963;
        public static final int fontProviderCerts = 2130968964;
        public static final int fontProviderFetchStrategy = 2130968965;
        public static final int fontProviderFetchTimeout = 2130968966;
        public static final int fontProviderPackage = 2130968967;
        public static final int fontProviderQuery = 2130968968;
        public static final int fontStyle = 2130968970;
        public static final int fontWeight = 2130968972;
        public static final int imageAspectRatio = 2130969012;
        public static final int imageAspectRatioAdjust = 2130969013;
        public static final int scopeUris = 2130969307;
    }

    public static final class bool {
        private bool() {}

        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        private color() {}

        public static final int common_google_signin_btn_text_dark = 2131099723;
        public static final int common_google_signin_btn_text_dark_default = 2131099724;
        public static final int common_google_signin_btn_text_dark_disabled = 2131099725;
        public static final int common_google_signin_btn_text_dark_focused = 2131099726;
        public static final int common_google_signin_btn_text_dark_pressed = 2131099727;
        public static final int common_google_signin_btn_text_light = 2131099728;
        public static final int common_google_signin_btn_text_light_default = 2131099729;
        public static final int common_google_signin_btn_text_light_disabled = 2131099730;
        public static final int common_google_signin_btn_text_light_focused = 2131099731;
        public static final int common_google_signin_btn_text_light_pressed = 2131099732;
        public static final int common_google_signin_btn_tint = 2131099733;
        public static final int notification_action_color_filter = 2131099877;
        public static final int notification_icon_bg_color = 2131099878;
        public static final int notification_material_background_media_default_color = 2131099879;
        public static final int primary_text_default_material_dark = 2131099893;
        public static final int ripple_material_light = 2131099901;
        public static final int secondary_text_default_material_dark = 2131099902;
        public static final int secondary_text_default_material_light = 2131099903;
    }

    public static final class dimen {
        private dimen() {}

        public static final int compat_button_inset_horizontal_material = 2131165269;
        public static final int compat_button_inset_vertical_material = 2131165270;
        public static final int compat_button_padding_horizontal_material = 2131165271;
        public static final int compat_button_padding_vertical_material = 2131165272;
        public static final int compat_control_corner_material = 2131165273;
        public static final int notification_action_icon_size = 2131165521;
        public static final int notification_action_text_size = 2131165522;
        public static final int notification_big_circle_margin = 2131165523;
        public static final int notification_content_margin_start = 2131165524;
        public static final int notification_large_icon_height = 2131165525;
        public static final int notification_large_icon_width = 2131165526;
        public static final int notification_main_column_padding_top = 2131165527;
        public static final int notification_media_narrow_margin = 2131165528;
        public static final int notification_right_icon_size = 2131165529;
        public static final int notification_right_side_padding_top = 2131165530;
        public static final int notification_small_icon_background_padding = 2131165531;
        public static final int notification_small_icon_size_as_large = 2131165532;
        public static final int notification_subtext_size = 2131165533;
        public static final int notification_top_pad = 2131165534;
        public static final int notification_top_pad_large_text = 2131165535;
    }

    public static final class drawable {
        private drawable() {}

        public static final int common_full_open_on_phone = 2131230984;
        public static final int common_google_signin_btn_icon_dark = 2131230985;
        public static final int common_google_signin_btn_icon_dark_focused = 2131230986;
        public static final int common_google_signin_btn_icon_dark_normal = 2131230987;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131230988;
        public static final int common_google_signin_btn_icon_disabled = 2131230989;
        public static final int common_google_signin_btn_icon_light = 2131230990;
        public static final int common_google_signin_btn_icon_light_focused = 2131230991;
        public static final int common_google_signin_btn_icon_light_normal = 2131230992;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131230993;
        public static final int common_google_signin_btn_text_dark = 2131230994;
        public static final int common_google_signin_btn_text_dark_focused = 2131230995;
        public static final int common_google_signin_btn_text_dark_normal = 2131230996;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131230997;
        public static final int common_google_signin_btn_text_disabled = 2131230998;
        public static final int common_google_signin_btn_text_light = 2131230999;
        public static final int common_google_signin_btn_text_light_focused = 2131231000;
        public static final int common_google_signin_btn_text_light_normal = 2131231001;
        public static final int common_google_signin_btn_text_light_normal_background = 2131231002;
        public static final int googleg_disabled_color_18 = 2131231026;
        public static final int googleg_standard_color_18 = 2131231027;
        public static final int notification_action_background = 2131231091;
        public static final int notification_bg = 2131231092;
        public static final int notification_bg_low = 2131231093;
        public static final int notification_bg_low_normal = 2131231094;
        public static final int notification_bg_low_pressed = 2131231095;
        public static final int notification_bg_normal = 2131231096;
        public static final int notification_bg_normal_pressed = 2131231097;
        public static final int notification_icon_background = 2131231098;
        public static final int notification_template_icon_bg = 2131231099;
        public static final int notification_template_icon_low_bg = 2131231100;
        public static final int notification_tile_bg = 2131231101;
        public static final int notify_panel_notification_icon_bg = 2131231102;
    }

    public static final class id {
        private id() {}

        public static final int action0 = 2131296311;
        public static final int action_container = 2131296330;
        public static final int action_divider = 2131296332;
        public static final int action_image = 2131296333;
        public static final int action_text = 2131296340;
        public static final int actions = 2131296342;
        public static final int adjust_height = 2131296348;
        public static final int adjust_width = 2131296349;
        public static final int async = 2131296374;
        public static final int auto = 2131296375;
        public static final int blocking = 2131296385;
        public static final int cancel_action = 2131296394;
        public static final int chronometer = 2131296409;
        public static final int dark = 2131296437;
        public static final int end_padder = 2131296517;
        public static final int forever = 2131296539;
        public static final int icon = 2131296651;
        public static final int icon_group = 2131296652;
        public static final int icon_only = 2131296653;
        public static final int info = 2131296660;
        public static final int italic = 2131296666;
        public static final int light = 2131296676;
        public static final int line1 = 2131296677;
        public static final int line3 = 2131296678;
        public static final int media_actions = 2131296702;
        public static final int none = 2131296742;
        public static final int normal = 2131296743;
        public static final int notification_background = 2131296745;
        public static final int notification_main_column = 2131296746;
        public static final int notification_main_column_container = 2131296747;
        public static final int right_icon = 2131296818;
        public static final int right_side = 2131296819;
        public static final int standard = 2131296878;
        public static final int status_bar_latest_event_content = 2131296890;
        public static final int text = 2131296921;
        public static final int text2 = 2131296922;
        public static final int time = 2131296935;
        public static final int title = 2131296936;
        public static final int wide = 2131297005;
    }

    public static final class integer {
        private integer() {}

        public static final int cancel_button_image_alpha = 2131361796;
        public static final int google_play_services_version = 2131361800;
        public static final int status_bar_notification_info_maxnum = 2131361813;
    }

    public static final class layout {
        private layout() {}

        public static final int notification_action = 2131492977;
        public static final int notification_action_tombstone = 2131492978;
        public static final int notification_media_action = 2131492979;
        public static final int notification_media_cancel_action = 2131492980;
        public static final int notification_template_big_media = 2131492981;
        public static final int notification_template_big_media_custom = 2131492982;
        public static final int notification_template_big_media_narrow = 2131492983;
        public static final int notification_template_big_media_narrow_custom = 2131492984;
        public static final int notification_template_custom_big = 2131492985;
        public static final int notification_template_icon_group = 2131492986;
        public static final int notification_template_lines_media = 2131492987;
        public static final int notification_template_media = 2131492988;
        public static final int notification_template_media_custom = 2131492989;
        public static final int notification_template_part_chronometer = 2131492990;
        public static final int notification_template_part_time = 2131492991;
    }

    public static final class string {
        private string() {}

        public static final int analytics_core__version = 2131689563;
        public static final int common_google_play_services_enable_button = 2131689597;
        public static final int common_google_play_services_enable_text = 2131689598;
        public static final int common_google_play_services_enable_title = 2131689599;
        public static final int common_google_play_services_install_button = 2131689600;
        public static final int common_google_play_services_install_text = 2131689601;
        public static final int common_google_play_services_install_title = 2131689602;
        public static final int common_google_play_services_notification_channel_name = 2131689603;
        public static final int common_google_play_services_notification_ticker = 2131689604;
        public static final int common_google_play_services_unknown_issue = 2131689605;
        public static final int common_google_play_services_unsupported_text = 2131689606;
        public static final int common_google_play_services_update_button = 2131689607;
        public static final int common_google_play_services_update_text = 2131689608;
        public static final int common_google_play_services_update_title = 2131689609;
        public static final int common_google_play_services_updating_text = 2131689610;
        public static final int common_google_play_services_wear_update_text = 2131689611;
        public static final int common_open_on_phone = 2131689612;
        public static final int common_signin_button_text = 2131689613;
        public static final int common_signin_button_text_long = 2131689614;
        public static final int core__version = 2131689627;
        public static final int fcm_fallback_notification_channel_label = 2131689741;
        public static final int push__version = 2131689901;
        public static final int status_bar_notification_info_overflow = 2131689926;
    }

    public static final class style {
        private style() {}

        public static final int TextAppearance_Compat_Notification = 2131755367;
        public static final int TextAppearance_Compat_Notification_Info = 2131755368;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131755369;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755370;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131755371;
        public static final int TextAppearance_Compat_Notification_Media = 2131755372;
        public static final int TextAppearance_Compat_Notification_Time = 2131755373;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131755374;
        public static final int TextAppearance_Compat_Notification_Title = 2131755375;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131755376;
        public static final int Widget_Compat_NotificationActionContainer = 2131755608;
        public static final int Widget_Compat_NotificationActionText = 2131755609;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] FontFamily = { 2130968963, 2130968964, 2130968965, 2130968966, 2130968967,
                2130968968, 2130968969 };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamily_fontProviderSystemFontFamily = 6;
        public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130968961,
                2130968970, 2130968971, 2130968972, 2130969511 };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int[] LoadingImageView = { 2130968759, 2130969012, 2130969013 };
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] SignInButton = { 2130968700, 2130968798, 2130969307 };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
