/*
 * Mirrors the drawable resource ids of the imported R class as public int constants under the same
 * names, one constant per resource, so callers use DrawableIds.x instead of R.drawable.x and only
 * this class names R. Nothing is computed: each field is assigned once when the class initializes.
 * If the R fields are compile-time constants, javac inlines their values here and into every
 * caller, and those callers must then be recompiled whenever the resources change. The constants
 * are listed in ascending name order, which has no effect on their values.
 */
package unnamed;

import com.qihoo.browser.R;

/**
 * 以 DrawableId 替换R.drawablExxx
 * 
 */
public final class DrawableIds 
{
  /**
   * The right-hand side names a field that R takes from a drawable's resource name, so it can only
   * change together with that resource. The left-hand name is the one callers compile against, so
   * renaming it breaks every use.
   */
  public static final int antholoy_background_selector = R.drawable.antholoy_background_selector;
  public static final int app_icon = R.drawable.app_icon;
  public static final int baofen = R.drawable.baofen;
  public static final int cntv = R.drawable.cntv;
  public static final int costum_progress_bar = R.drawable.costum_progress_bar;
  public static final int custom_toast_bg = R.drawable.custom_toast_bg;
  public static final int funshion = R.drawable.funshion;
  public static final int guide_first_play_tips = R.drawable.guide_first_play_tips;
  public static final int ic_launcher = R.drawable.ic_launcher;
  public static final int icon_56 = R.drawable.icon_56;
  public static final int iqiyi = R.drawable.iqiyi;
  public static final int kumi = R.drawable.kumi;
  public static final int letv = R.drawable.letv;
  public static final int light = R.drawable.light;
  public static final int listview_background_selector = R.drawable.listview_background_selector;
  public static final int loading = R.drawable.loading;
  public static final int m1905 = R.drawable.m1905;
  /**
   * The mfloat_ constants from here to mfloat_shadow_down stay adjacent only because of the name
   * ordering. A new constant with that prefix belongs inside this run to keep the ordering intact.
   */
  public static final int mfloat_button_default_p = R.drawable.mfloat_button_default_p;
  public static final int mfloat_checkbox_white_normal = R.drawable.mfloat_checkbox_white_normal;
  public static final int mfloat_checkbox_white_pressed = R.drawable.mfloat_checkbox_white_pressed;
  public static final int mfloat_dialog_show_application_float_window = R.drawable.mfloat_dialog_show_application_float_window;
  public static final int mfloat_divider = R.drawable.mfloat_divider;
  public static final int mfloat_edittext_logo = R.drawable.mfloat_edittext_logo;
  public static final int mfloat_float_small_pic = R.drawable.mfloat_float_small_pic;
  public static final int mfloat_ic_close = R.drawable.mfloat_ic_close;
  public static final int mfloat_ic_launcher = R.drawable.mfloat_ic_launcher;
  public static final int mfloat_ic_search = R.drawable.mfloat_ic_search;
  public static final int mfloat_ic_up = R.drawable.mfloat_ic_up;
  public static final int mfloat_menubar_back_n = R.drawable.mfloat_menubar_back_n;
  public static final int mfloat_search_view_cursor = R.drawable.mfloat_search_view_cursor;
  public static final int mfloat_shadow_down = R.drawable.mfloat_shadow_down;
  /**
   * mute, mute_normal and mute_pressed are three distinct resources, and the shorter name is not a
   * shorthand for either of the others. nonmute sorts apart from them because 'n' follows 'm'.
   */
  public static final int mute = R.drawable.mute;
  public static final int mute_normal = R.drawable.mute_normal;
  public static final int mute_pressed = R.drawable.mute_pressed;
  public static final int net_source = R.drawable.net_source;
  public static final int nonmute = R.drawable.nonmute;
  public static final int other = R.drawable.other;
  public static final int play_error_icon = R.drawable.play_error_icon;
  /**
   * The thirty-two play_loading_ constants are declared in text order (1, 10, 11, ... 19, 2, 20,
   * ...), not numeric order, and they are separate fields rather than an array. Code that shows
   * them as a sequence must list them itself in the order it wants, since nothing here makes their
   * id values consecutive.
   */
  public static final int play_loading_1 = R.drawable.play_loading_1;
  /**
   * play_loading_10 is the second constant of this run, though it is tenth by number.
   */
  public static final int play_loading_10 = R.drawable.play_loading_10;
  public static final int play_loading_11 = R.drawable.play_loading_11;
  public static final int play_loading_12 = R.drawable.play_loading_12;
  public static final int play_loading_13 = R.drawable.play_loading_13;
  public static final int play_loading_14 = R.drawable.play_loading_14;
  public static final int play_loading_15 = R.drawable.play_loading_15;
  public static final int play_loading_16 = R.drawable.play_loading_16;
  public static final int play_loading_17 = R.drawable.play_loading_17;
  public static final int play_loading_18 = R.drawable.play_loading_18;
  public static final int play_loading_19 = R.drawable.play_loading_19;
  public static final int play_loading_2 = R.drawable.play_loading_2;
  public static final int play_loading_20 = R.drawable.play_loading_20;
  public static final int play_loading_21 = R.drawable.play_loading_21;
  public static final int play_loading_22 = R.drawable.play_loading_22;
  public static final int play_loading_23 = R.drawable.play_loading_23;
  public static final int play_loading_24 = R.drawable.play_loading_24;
  public static final int play_loading_25 = R.drawable.play_loading_25;
  public static final int play_loading_26 = R.drawable.play_loading_26;
  public static final int play_loading_27 = R.drawable.play_loading_27;
  public static final int play_loading_28 = R.drawable.play_loading_28;
  public static final int play_loading_29 = R.drawable.play_loading_29;
  public static final int play_loading_3 = R.drawable.play_loading_3;
  public static final int play_loading_30 = R.drawable.play_loading_30;
  public static final int play_loading_31 = R.drawable.play_loading_31;
  public static final int play_loading_32 = R.drawable.play_loading_32;
  public static final int play_loading_4 = R.drawable.play_loading_4;
  public static final int play_loading_5 = R.drawable.play_loading_5;
  public static final int play_loading_6 = R.drawable.play_loading_6;
  public static final int play_loading_7 = R.drawable.play_loading_7;
  public static final int play_loading_8 = R.drawable.play_loading_8;
  public static final int play_loading_9 = R.drawable.play_loading_9;
  /**
   * play_video_bg comes before player_light_normal because at the fifth character '_' (95) sorts
   * below 'e' (101). Place new names by the same character comparison.
   */
  public static final int play_video_bg = R.drawable.play_video_bg;
  /**
   * An API that takes a drawable id does not check at compile time what kind of resource the int
   * names. A ColorIds or StringIds value passed in its place compiles, and it fails or shows the
   * wrong resource only at run time.
   */
  public static final int player_light_normal = R.drawable.player_light_normal;
  public static final int player_light_pressed = R.drawable.player_light_pressed;
  public static final int player_light_selector = R.drawable.player_light_selector;
  public static final int player_mute_sound_selector = R.drawable.player_mute_sound_selector;
  public static final int player_panel_btton_flash = R.drawable.player_panel_btton_flash;
  public static final int player_panel_btton_noraml = R.drawable.player_panel_btton_noraml;
  public static final int player_panel_btton_pressed = R.drawable.player_panel_btton_pressed;
  public static final int player_panel_btton_selector = R.drawable.player_panel_btton_selector;
  public static final int player_pause_all_normal = R.drawable.player_pause_all_normal;
  public static final int player_pause_all_pressed = R.drawable.player_pause_all_pressed;
  public static final int player_pause_normal = R.drawable.player_pause_normal;
  public static final int player_pause_pressed = R.drawable.player_pause_pressed;
  public static final int player_pause_selector = R.drawable.player_pause_selector;
  public static final int player_play_normal = R.drawable.player_play_normal;
  public static final int player_play_pressed = R.drawable.player_play_pressed;
  public static final int player_playbtn_selector = R.drawable.player_playbtn_selector;
  public static final int player_sound_normal = R.drawable.player_sound_normal;
  public static final int player_sound_pressed = R.drawable.player_sound_pressed;
  public static final int player_sound_selector = R.drawable.player_sound_selector;
  public static final int pps = R.drawable.pps;
  public static final int pptv = R.drawable.pptv;
  public static final int refresh_nomal = R.drawable.refresh_nomal;
  /**
   * Each seekbar_ id depends on its own resource. Deleting one of those resources removes its R
   * field, and this line then stops compiling even if no caller uses the constant.
   */
  public static final int seekbar_bg = R.drawable.seekbar_bg;
  public static final int seekbar_handle_normal = R.drawable.seekbar_handle_normal;
  public static final int seekbar_handle_pressed = R.drawable.seekbar_handle_pressed;
  public static final int seekbar_progress = R.drawable.seekbar_progress;
  public static final int seekbar_progress_drawable = R.drawable.seekbar_progress_drawable;
  public static final int seekbar_second_progress = R.drawable.seekbar_second_progress;
  public static final int seekbar_second_progress_image = R.drawable.seekbar_second_progress_image;
  public static final int seekbar_thumb_selector = R.drawable.seekbar_thumb_selector;
  public static final int selected = R.drawable.selected;
  public static final int sohu = R.drawable.sohu;
  public static final int subtitle_text_selector = R.drawable.subtitle_text_selector;
  public static final int taomi = R.drawable.taomi;
  public static final int tencent = R.drawable.tencent;
  public static final int text_hightlighted_color_selector = R.drawable.text_hightlighted_color_selector;
  public static final int titlebar_back_normal = R.drawable.titlebar_back_normal;
  public static final int titlebar_back_pressed = R.drawable.titlebar_back_pressed;
  public static final int titlebar_selector = R.drawable.titlebar_selector;
  public static final int titlebar_text_selector = R.drawable.titlebar_text_selector;
  public static final int tudou = R.drawable.tudou;
  public static final int website_popupwindow_selector = R.drawable.website_popupwindow_selector;
  public static final int xunlei = R.drawable.xunlei;
  public static final int youku = R.drawable.youku;
  
  
}
