package co.jp.valvilio.sdtd.analytics.broadcast;

public final class R {
    private R() {
    }

    public static final class attr {

        public static final int font = 0x7f040181;
        public static final int fontProviderAuthority = 0x7f040183;
        public static final int fontProviderCerts = 0x7f040184;

        public static final int fontProviderFetchStrategy = 0x7f040185;
        public static final int fontProviderFetchTimeout = 0x7f040186;
        public static final int fontProviderPackage = 0x7f040187;
        public static final int fontProviderQuery = 0x7f040188;
        public static final int fontStyle = 0x7f04018a;
        public static final int fontWeight = 0x7f04018c;

        private attr() {
        }
    }

    public static final class bool {

        public static final int abc_action_bar_embed_tabs = 0x7f050000;

        private bool() {
        }
    }

    public static final class color {

        public static final int notification_action_color_filter = 0x7f0600e5;
        public static final int notification_icon_bg_color = 0x7f0600e6;
        public static final int notification_material_background_media_default_color = 0x7f0600e7;


        public static final int primary_text_default_material_dark = 0x7f0600f5;

        public static final int ripple_material_light = 0x7f0600fd;
        public static final int secondary_text_default_material_dark = 0x7f0600fe;
        public static final int secondary_text_default_material_light = 0x7f0600ff;

        private color() {
        }
    }

    public static final class dimen {

        public static final int compat_button_inset_horizontal_material = 0x7f070055;
        public static final int compat_button_inset_vertical_material = 0x7f070056;
        public static final int compat_button_padding_horizontal_material = 0x7f070057;

        public static final int compat_button_padding_vertical_material = 0x7f070058;
        public static final int compat_control_corner_material = 0x7f070059;
        public static final int notification_action_icon_size = 0x7f070151;
        public static final int notification_action_text_size = 0x7f070152;
        public static final int notification_big_circle_margin = 0x7f070153;
        public static final int notification_content_margin_start = 0x7f070154;

        public static final int notification_large_icon_height = 0x7f070155;

        public static final int notification_large_icon_width = 0x7f070156;
        public static final int notification_main_column_padding_top = 0x7f070157;
        public static final int notification_media_narrow_margin = 0x7f070158;

        public static final int notification_right_icon_size = 0x7f070159;
        public static final int notification_right_side_padding_top = 0x7f07015a;
        public static final int notification_small_icon_background_padding = 0x7f07015b;

        public static final int notification_small_icon_size_as_large = 0x7f07015c;
        public static final int notification_subtext_size = 0x7f07015d;
        public static final int notification_top_pad = 0x7f07015e;
        public static final int notification_top_pad_large_text = 0x7f07015f;

        private dimen() {
        }
    }

    public static final class drawable {

        public static final int notification_action_background = 0x7f080173;

        public static final int notification_bg = 0x7f080174;
        public static final int notification_bg_low = 0x7f080175;
        public static final int notification_bg_low_normal = 0x7f080176;

        public static final int notification_bg_low_pressed = 0x7f080177;
        public static final int notification_bg_normal = 0x7f080178;
        public static final int notification_bg_normal_pressed = 0x7f080179;

        public static final int notification_icon_background = 0x7f08017a;

        public static final int notification_template_icon_bg = 0x7f08017b;
        public static final int notification_template_icon_low_bg = 0x7f08017c;
        public static final int notification_tile_bg = 0x7f08017d;

        public static final int notify_panel_notification_icon_bg = 0x7f08017e;

        private drawable() {
        }
    }

    public static final class id {

        public static final int action0 = 0x7f090037;

        public static final int action_container = 0x7f09004a;

        public static final int action_divider = 0x7f09004c;
        public static final int action_image = 0x7f09004d;

        public static final int action_text = 0x7f090054;
        public static final int actions = 0x7f090056;
        public static final int async = 0x7f090076;
        public static final int blocking = 0x7f090081;
        public static final int cancel_action = 0x7f09008a;
        public static final int chronometer = 0x7f090099;
        public static final int end_padder = 0x7f090105;
        public static final int forever = 0x7f09011b;
        public static final int icon = 0x7f09018b;
        public static final int icon_group = 0x7f09018c;
        public static final int info = 0x7f090194;
        public static final int italic = 0x7f09019a;
        public static final int line1 = 0x7f0901a5;
        public static final int line3 = 0x7f0901a6;
        public static final int media_actions = 0x7f0901be;
        public static final int normal = 0x7f0901e7;
        public static final int notification_background = 0x7f0901e9;
        public static final int notification_main_column = 0x7f0901ea;
        public static final int notification_main_column_container = 0x7f0901eb;
        public static final int right_icon = 0x7f090232;
        public static final int right_side = 0x7f090233;
        public static final int status_bar_latest_event_content = 0x7f09027a;
        public static final int text = 0x7f090299;
        public static final int text2 = 0x7f09029a;
        public static final int time = 0x7f0902a7;
        public static final int title = 0x7f0902a8;

        private id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 0x7f0a0004;
        public static final int status_bar_notification_info_maxnum = 0x7f0a0015;

        private integer() {
        }
    }

    public static final class layout {

        public static final int notification_action = 0x7f0c0071;

        public static final int notification_action_tombstone = 0x7f0c0072;

        public static final int notification_media_action = 0x7f0c0073;

        public static final int notification_media_cancel_action = 0x7f0c0074;

        public static final int notification_template_big_media = 0x7f0c0075;

        public static final int notification_template_big_media_custom = 0x7f0c0076;

        public static final int notification_template_big_media_narrow = 0x7f0c0077;

        public static final int notification_template_big_media_narrow_custom = 0x7f0c0078;

        public static final int notification_template_custom_big = 0x7f0c0079;

        public static final int notification_template_icon_group = 0x7f0c007a;

        public static final int notification_template_lines_media = 0x7f0c007b;
        public static final int notification_template_media = 0x7f0c007c;

        public static final int notification_template_media_custom = 0x7f0c007d;

        public static final int notification_template_part_chronometer = 0x7f0c007e;

        public static final int notification_template_part_time = 0x7f0c007f;

        private layout() {
        }
    }

    public static final class string {

        public static final int status_bar_notification_info_overflow = 0x7f0f01c6;

        private string() {
        }
    }

    public static final class style {

        public static final int TextAppearance_Compat_Notification = 0x7f100167;

        public static final int TextAppearance_Compat_Notification_Info = 0x7f100168;

        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f100169;

        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f10016a;

        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f10016b;


        public static final int TextAppearance_Compat_Notification_Media = 0x7f10016c;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f10016d;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f10016e;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f10016f;

        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f100170;


        public static final int Widget_Compat_NotificationActionContainer = 0x7f100258;
        public static final int Widget_Compat_NotificationActionText = 0x7f100259;

        private style() {
        }
    }

    public static final class styleable {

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


        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;

        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamily_fontProviderSystemFontFamily = 6;


        public static final int[] FontFamily = {
                0x7f040183, 0x7f040184, 0x7f040185, 0x7f040186,
                0x7f040187, 0x7f040188, 0x7f040189
        };

        public static final int[] FontFamilyFont = {
                0x01010532, 0x01010533, 0x0101053f, 0x0101056f,
                0x01010570, 0x7f040181, 0x7f04018a, 0x7f04018b,
                0x7f04018c, 0x7f0403a7
        };

        private styleable() {
        }
    }
}
