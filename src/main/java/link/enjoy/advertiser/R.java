package link.enjoy.advertiser;

public final class R
{
  public R()
  {
  }

  public static final class attr
  {
    public static final int fontProviderAuthority = 2130772178;
    public static final int fontProviderCerts = 2130772181;
    public static final int fontProviderFetchStrategy = 2130772182;
    public static final int fontProviderFetchTimeout = 2130772183;
    public static final int fontProviderPackage = 2130772179;
    public static final int fontProviderQuery = 2130772180;
    public static final int font = 2130772185;
    public static final int fontStyle = 2130772184;
    public static final int fontWeight = 2130772186;
    public static final int adSize = 2130772002;
    public static final int adSizes = 2130772003;
    public static final int adUnitId = 2130772004;
  }

  public static final class bool
  {
    public static final int abc_action_bar_embed_tabs = 2131296256;
  }

  public static final class color
  {
    public static final int ripple_material_light = 2131361911;
    public static final int secondary_text_default_material_light = 2131361914;
    public static final int primary_text_default_material_dark = 2131361906;
    public static final int secondary_text_default_material_dark = 2131361913;
    public static final int notification_action_color_filter = 2131361792;
    public static final int notification_icon_bg_color = 2131361900;
    public static final int notification_material_background_media_default_color = 2131361901;
  }

  public static final class dimen
  {
    public static final int compat_button_inset_horizontal_material = 2131165283;
    public static final int compat_button_inset_vertical_material = 2131165284;
    public static final int compat_button_padding_horizontal_material = 2131165285;
    public static final int compat_button_padding_vertical_material = 2131165286;
    public static final int compat_control_corner_material = 2131165287;
    public static final int notification_action_text_size = 2131165337;
    public static final int notification_big_circle_margin = 2131165338;
    public static final int notification_content_margin_start = 2131165202;
    public static final int notification_large_icon_height = 2131165339;
    public static final int notification_large_icon_width = 2131165340;
    public static final int notification_main_column_padding_top = 2131165203;
    public static final int notification_media_narrow_margin = 2131165204;
    public static final int notification_right_icon_size = 2131165341;
    public static final int notification_right_side_padding_top = 2131165200;
    public static final int notification_small_icon_background_padding = 2131165342;
    public static final int notification_small_icon_size_as_large = 2131165343;
    public static final int notification_subtext_size = 2131165344;
    public static final int notification_top_pad = 2131165345;
    public static final int notification_top_pad_large_text = 2131165346;
    public static final int notification_action_icon_size = 2131165336;
  }

  public static final class drawable
  {
    public static final int notification_action_background = 2130837734;
    public static final int notification_bg = 2130837735;
    public static final int notification_bg_low = 2130837736;
    public static final int notification_bg_low_normal = 2130837737;
    public static final int notification_bg_low_pressed = 2130837738;
    public static final int notification_bg_normal = 2130837739;
    public static final int notification_bg_normal_pressed = 2130837740;
    public static final int notification_icon_background = 2130837741;
    public static final int notification_template_icon_bg = 2130837782;
    public static final int notification_template_icon_low_bg = 2130837783;
    public static final int notification_tile_bg = 2130837742;
    public static final int notify_panel_notification_icon_bg = 2130837743;
  }

  public static final class id
  {
    public static final int italic = 2131492918;
    public static final int action_container = 2131493181;
    public static final int forever = 2131492917;
    public static final int action0 = 2131493184;
    public static final int icon_group = 2131493198;
    public static final int line3 = 2131492871;
    public static final int text2 = 2131492877;
    public static final int right_icon = 2131493196;
    public static final int status_bar_latest_event_content = 2131493186;
    public static final int action_image = 2131493182;
    public static final int notification_main_column = 2131493190;
    public static final int normal = 2131492881;
    public static final int cancel_action = 2131493185;
    public static final int line1 = 2131492870;
    public static final int icon = 2131492959;
    public static final int notification_background = 2131493195;
    public static final int end_padder = 2131493199;
    public static final int media_actions = 2131493187;
    public static final int title = 2131492878;
    public static final int action_text = 2131493183;
    public static final int time = 2131493192;
    public static final int text = 2131492876;
    public static final int async = 2131492915;
    public static final int blocking = 2131492916;
    public static final int right_side = 2131493191;
    public static final int info = 2131493194;
    public static final int action_divider = 2131493188;
    public static final int chronometer = 2131493193;
    public static final int notification_main_column_container = 2131493189;
    public static final int actions = 2131493197;
  }

  public static final class integer
  {
    public static final int cancel_button_image_alpha = 2131558402;
    public static final int google_play_services_version = 2131558404;
    public static final int status_bar_notification_info_maxnum = 2131558405;
  }

  public static final class layout
  {
    public static final int notification_template_icon_group = 2130968666;
    public static final int notification_template_part_chronometer = 2130968670;
    public static final int notification_action_tombstone = 2130968658;
    public static final int notification_media_action = 2130968659;
    public static final int notification_template_big_media_narrow_custom = 2130968664;
    public static final int notification_media_cancel_action = 2130968660;
    public static final int notification_template_big_media_custom = 2130968662;
    public static final int notification_template_lines_media = 2130968667;
    public static final int notification_template_media = 2130968668;
    public static final int notification_template_big_media_narrow = 2130968663;
    public static final int notification_template_part_time = 2130968671;
    public static final int notification_template_custom_big = 2130968665;
    public static final int notification_template_media_custom = 2130968669;
    public static final int notification_action = 2130968657;
    public static final int notification_template_big_media = 2130968661;
  }

  public static final class string
  {
    public static final int common_google_play_services_unknown_issue = 2131099696;
    public static final int s3 = 2131099708;
    public static final int s4 = 2131099709;
    public static final int s5 = 2131099710;
    public static final int s6 = 2131099711;
    public static final int s7 = 2131099712;
    public static final int s1 = 2131099706;
    public static final int s2 = 2131099707;
    public static final int status_bar_notification_info_overflow = 2131099714;
  }

  public static final class style
  {
    public static final int TextAppearance_Compat_Notification_Info = 2131230855;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131231008;
    public static final int TextAppearance_Compat_Notification_Media = 2131230857;
    public static final int Widget_Compat_NotificationActionContainer = 2131230862;
    public static final int Widget_Compat_NotificationActionText = 2131230863;
    public static final int TextAppearance_Compat_Notification_Time = 2131230858;
    public static final int TextAppearance_Compat_Notification_Title = 2131230860;
    public static final int TextAppearance_Compat_Notification_Info_Media = 2131230856;
    public static final int TextAppearance_Compat_Notification = 2131230854;
    public static final int TextAppearance_Compat_Notification_Title_Media = 2131230861;
    public static final int TextAppearance_Compat_Notification_Line2_Media = 2131231009;
    public static final int TextAppearance_Compat_Notification_Time_Media = 2131230859;
    public static final int Theme_IAPTheme = 2131231027;
  }

  public static final class styleable
  {
    public static final int FontFamilyFont_font = 4;
    public static final int FontFamilyFont_fontStyle = 3;
    public static final int AdsAttrs_adSize = 0;
    public static final int FontFamilyFont_fontWeight = 5;
    public static final int FontFamilyFont_android_fontStyle = 2;
    public static final int[] AdsAttrs = new int[]{2130772002,2130772003,2130772004};
    public static final int FontFamilyFont_android_fontWeight = 1;
    public static final int FontFamily_fontProviderFetchTimeout = 5;
    public static final int AdsAttrs_adUnitId = 2;
    public static final int FontFamily_fontProviderFetchStrategy = 4;
    public static final int[] FontFamilyFont = new int[]{16844082,16844083,16844095,2130772184,2130772185,2130772186};
    public static final int FontFamily_fontProviderPackage = 1;
    public static final int FontFamily_fontProviderCerts = 3;
    public static final int[] FontFamily = new int[]{2130772178,2130772179,2130772180,2130772181,2130772182,2130772183};
    public static final int FontFamily_fontProviderQuery = 2;
    public static final int FontFamilyFont_android_font = 0;
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int AdsAttrs_adSizes = 1;
  }
}
